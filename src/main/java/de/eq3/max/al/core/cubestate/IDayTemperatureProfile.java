/*
 * Declares one weekday's temperature schedule as a list of switch points. Profiles can be ordered
 * against each other through Comparable.
 */
package de.eq3.max.al.core.cubestate;

import java.util.List;

public interface IDayTemperatureProfile extends Comparable<IDayTemperatureProfile> {

    public abstract List<ITemperatureProfileSwitchPoint> getSwitchPoints();

    public abstract void setSwitchPoints( List<ITemperatureProfileSwitchPoint> entries );
    
    public abstract List<ITemperatureProfileSwitchPoint> getSwitchPointsNormalized();

    public abstract DayOfWeek getDayOfWeek();
    
    public abstract void setDayOfWeek(DayOfWeek dayOfWeek);
    
    /**
     * Takes an hour and returns the switch point for it.
     */
    public abstract ITemperatureProfileSwitchPoint switchPointAt(int hour);
}
