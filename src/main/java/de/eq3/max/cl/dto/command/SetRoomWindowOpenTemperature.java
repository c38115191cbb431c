package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.validator.constraints.Range;

/**
 * Sets the window open temperature of a room.
 */
@XmlRootElement
public class SetRoomWindowOpenTemperature extends ClientCommand {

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

    /**
     * @return the temperature
     */
    public double getTemperature() {
        return temperature;
    }

    /**
     * @param temperature the temperature to set
     */
    public void setTemperature(final double temperature) {
        this.temperature = temperature;
    }

    @Range(min = 0, max = 20)
    private int roomId;
    private double temperature;
}
