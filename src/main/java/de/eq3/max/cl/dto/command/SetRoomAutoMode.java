package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.validator.constraints.Range;

/**
 * Switches a room into auto mode (the week temperature profile rules).
 */
@XmlRootElement
public class SetRoomAutoMode extends ClientCommand {

    /**
     * @return the roomId
     */
    public int getRoomId() {
        return roomId;
    }

    /**
     * @param roomId the roomId to set
     */
    public void setRoomId(final int roomId) {
        this.roomId = roomId;
    }

    @Range(min = 0, max = 20)
    private int roomId;
}
