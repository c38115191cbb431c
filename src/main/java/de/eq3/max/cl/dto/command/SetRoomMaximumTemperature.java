package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sets the maximum temperature of a room (4.5 to 30.5).
 */
@XmlRootElement
public class SetRoomMaximumTemperature extends AbstractRoomWithTemperatureClientCommand {
}
