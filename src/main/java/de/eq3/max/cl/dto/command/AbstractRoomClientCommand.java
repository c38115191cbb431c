package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlTransient;

import org.hibernate.validator.constraints.Range;

/**
 * A command for one room; twin of the core's AbstractRoomClientCommand.
 */
@XmlTransient
public abstract class AbstractRoomClientCommand extends ClientCommand {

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
