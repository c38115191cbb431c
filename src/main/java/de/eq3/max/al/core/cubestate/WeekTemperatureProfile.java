/*
 * A week schedule kept as a list of day profiles, each found by its DayOfWeek rather than by list
 * position. getDayTemperatureProfile appends a new DayTemperatureProfile for a missing day, so
 * reading can grow the list. equals compares list sizes, then each day by DayOfWeek, so list order
 * does not matter. Validation expects exactly seven entries.
 */
package de.eq3.max.al.core.cubestate;

import java.util.ArrayList;
import java.util.List;

import javax.validation.Valid;
import javax.validation.constraints.Size;

import org.apache.commons.lang.builder.ToStringBuilder;

public class WeekTemperatureProfile implements IWeekTemperatureProfile {
    @Size(min = 7, max = 7)
    @Valid
    private List<IDayTemperatureProfile> dayTemperatureProfiles = new ArrayList<>();

    @Override
    public IDayTemperatureProfile getDayTemperatureProfile(DayOfWeek dayOfWeek) {
        IDayTemperatureProfile day = dayTemperatureProfile(dayTemperatureProfiles, dayOfWeek);
        if (day != null) {
            return day;
        }
        DayTemperatureProfile dayTemperatureProfile = new DayTemperatureProfile(dayOfWeek);
        dayTemperatureProfiles.add(dayTemperatureProfile);
        return dayTemperatureProfile;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof IWeekTemperatureProfile) {
            IWeekTemperatureProfile other = (IWeekTemperatureProfile) obj;
            if (getDayTemperatureProfiles().size() != other.getDayTemperatureProfiles().size()) {
                return false;
            }
            for (DayOfWeek dayOfWeek : DayOfWeek.values()) {
                IDayTemperatureProfile profile = dayTemperatureProfile(getDayTemperatureProfiles(), dayOfWeek);
                IDayTemperatureProfile otherProfile = dayTemperatureProfile(other.getDayTemperatureProfiles(), dayOfWeek);
                if (profile == null || otherProfile == null) {
                    return false;
                }
                if (!profile.equals(otherProfile)) {
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /** The day from the list; null when it is missing (getDayTemperatureProfile then adds it, equals does not). */
    private static IDayTemperatureProfile dayTemperatureProfile(List<IDayTemperatureProfile> days, DayOfWeek dayOfWeek) {
        for (IDayTemperatureProfile day : days) {
            if (dayOfWeek.equals(day.getDayOfWeek())) {
                return day;
            }
        }
        return null;
    }

    @Override
    public void setDayTemperatureProfiles(List<IDayTemperatureProfile> dayTemperatureProfiles) {
        this.dayTemperatureProfiles = dayTemperatureProfiles;
    }

    @Override
    public List<IDayTemperatureProfile> getDayTemperatureProfiles() {
        return dayTemperatureProfiles;
    }

    @Override
    public String toString() {
        return new ToStringBuilder(this)
                .append("dayTemperatureProfiles", dayTemperatureProfiles)
                .toString();
    }
}
