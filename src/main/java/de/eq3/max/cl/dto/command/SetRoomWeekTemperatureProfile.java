package de.eq3.max.cl.dto.command;

import de.eq3.max.cl.dto.WeekTemperatureProfile;

import javax.validation.Valid;
import javax.xml.bind.annotation.XmlRootElement;

import org.hibernate.validator.constraints.Range;

/**
 * Sets the week temperature profile of a room.
 */
@XmlRootElement
public class SetRoomWeekTemperatureProfile extends ClientCommand {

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
     * @return the weekTemperatureProfile
     */
    public WeekTemperatureProfile getWeekTemperatureProfile() {
        return weekTemperatureProfile;
    }

    /**
     * @param weekTemperatureProfile the weekTemperatureProfile to set
     */
    public void setWeekTemperatureProfile(final WeekTemperatureProfile weekTemperatureProfile) {
        this.weekTemperatureProfile = weekTemperatureProfile;
    }

    /**
     * @return the overwrite
     */
    public boolean isOverwrite() {
        return overwrite;
    }

    /**
     * @param overwrite the overwrite to set
     */
    public void setOverwrite(final boolean overwrite) {
        this.overwrite = overwrite;
    }

    @Range(min = 0, max = 20)
    private int roomId;
    @Valid
    private WeekTemperatureProfile weekTemperatureProfile;
    private boolean overwrite;
}
