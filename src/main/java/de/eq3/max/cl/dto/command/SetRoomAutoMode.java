package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

/**
 * Switches a room into auto mode (the week temperature profile rules).
 */
@XmlRootElement
public class SetRoomAutoMode extends AbstractRoomClientCommand {
}
