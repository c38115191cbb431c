package de.eq3.max.cl.dto.command;

import java.util.Date;

import javax.validation.constraints.Future;
import javax.validation.constraints.NotNull;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.validator.constraints.Range;

/**
 * Switches a room to the given set point temperature until the given date.
 */
@XmlRootElement
public class SetRoomTemporaryMode extends ClientCommand {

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

    /**
     * @return the date
     */
    public Date getDate() {
        return date;
    }

    /**
     * @param date the date to set
     */
    public void setDate(final Date date) {
        this.date = date;
    }

    @Range(min = 0, max = 20)
    private int roomId;
    private double temperature;
    @Future
    @NotNull
    private Date date;
}
