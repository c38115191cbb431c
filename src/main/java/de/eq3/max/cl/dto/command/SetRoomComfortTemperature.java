package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sets the comfort temperature of a room.
 */
@XmlRootElement
public class SetRoomComfortTemperature extends AbstractRoomWithTemperatureClientCommand {
}
