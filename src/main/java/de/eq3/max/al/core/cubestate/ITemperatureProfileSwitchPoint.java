/*
 * Switch points are sorted by compareTo in a TreeSet when DayTemperatureProfile normalizes a day.
 * Points that compare equal are dropped there, and the last point's stop Calendar is reset to
 * midnight in place.
 */
package de.eq3.max.al.core.cubestate;

import java.util.Calendar;

public interface ITemperatureProfileSwitchPoint extends
        Comparable<ITemperatureProfileSwitchPoint> {

    // -----------------
    // public operations
    // -----------------

    public abstract Calendar getStop();

    public abstract void setStop(Calendar stop);

    public abstract ITemperature getTemperature();

    public abstract void setTemperature(ITemperature temperature);

}
