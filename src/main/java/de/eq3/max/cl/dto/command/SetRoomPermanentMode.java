package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Switches a room permanently to the given set point temperature.
 */
@XmlRootElement
public class SetRoomPermanentMode extends AbstractRoomWithTemperatureClientCommand {
}
