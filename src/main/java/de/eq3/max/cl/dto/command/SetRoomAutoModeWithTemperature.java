package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Switches a room into auto mode with the given set point temperature until the next switch point.
 */
@XmlRootElement
public class SetRoomAutoModeWithTemperature extends AbstractRoomWithTemperatureClientCommand {
}
