package de.eq3.max.cl.dto.command;

import de.eq3.max.cl.dto.WeekTemperatureProfile;

import javax.validation.Valid;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * Sets the week temperature profile of a room.
 */
@XmlRootElement
public class SetRoomWeekTemperatureProfile extends AbstractRoomClientCommand {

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

    @Valid
    private WeekTemperatureProfile weekTemperatureProfile;
    private boolean overwrite;
}
