package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sets the window open temperature of a room.
 */
@XmlRootElement
public class SetRoomWindowOpenTemperature extends AbstractRoomWithTemperatureClientCommand {
}
