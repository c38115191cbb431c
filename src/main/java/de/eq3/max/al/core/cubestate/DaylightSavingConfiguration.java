/*
 * Holds one daylight-saving transition that cannot be changed: only the constructor sets the
 * fields, and the no-argument constructor leaves them null or 0. equals and hashCode work by
 * reflection over the fields, so two instances are equal exactly when name, month, day, hour and
 * offset all match. A newly added field joins the comparison without further code.
 */
package de.eq3.max.al.core.cubestate;

import org.apache.commons.lang.builder.EqualsBuilder;
import org.apache.commons.lang.builder.HashCodeBuilder;

/** Beginn der Winter- bzw. Sommerzeit, wie der Cube ihn in seiner Konfiguration hält. */
public class DaylightSavingConfiguration {

    private String name;
    private int month;
    private DayOfWeek dayOfWeek;
    private int hour;
    private int utcOffset;

    public DaylightSavingConfiguration() {
    }

    public DaylightSavingConfiguration(String name, int month, DayOfWeek dayOfWeek, int hour, int utcOffset) {
        this.name = name;
        this.month = month;
        this.dayOfWeek = dayOfWeek;
        this.hour = hour;
        this.utcOffset = utcOffset;
    }

    public String getName() {
        return name;
    }

    public int getMonth() {
        return month;
    }

    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    public int getHour() {
        return hour;
    }

    public int getUtcOffset() {
        return utcOffset;
    }

    @Override
    public boolean equals(Object obj) {
        return EqualsBuilder.reflectionEquals(this, obj);
    }

    @Override
    public int hashCode() {
        return HashCodeBuilder.reflectionHashCode(this);
    }
}
