/*
 * Carries a week of day temperature profiles as one list, read and replaced whole through its
 * accessors.
 */
package de.eq3.max.cl.dto;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;

public class WeekTemperatureProfile {

    public List<DayTemperatureProfile> getDayTemperatureProfiles() {
        return dayTemperatureProfiles;
    }

    public void setDayTemperatureProfiles(final List<DayTemperatureProfile> dayTemperatureProfiles) {
        this.dayTemperatureProfiles = dayTemperatureProfiles;
    }

    /**
     * Validation requires exactly seven entries and also checks each day, so the initial empty
     * list fails.
     */
    @Valid
    @Size(min = 7, max = 7)
    private List<DayTemperatureProfile> dayTemperatureProfiles = new ArrayList<DayTemperatureProfile>();

}
