package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sets the eco temperature of a room.
 */
@XmlRootElement
public class SetRoomEcoTemperature extends AbstractRoomWithTemperatureClientCommand {
}
