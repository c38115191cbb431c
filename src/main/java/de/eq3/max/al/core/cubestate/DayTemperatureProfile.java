package de.eq3.max.al.core.cubestate;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedList;
import java.util.List;
import java.util.TreeSet;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;
import javax.validation.constraints.Size;

import org.apache.commons.lang.builder.ToStringBuilder;

/**
 * Describes a day temperature profile.
 */
public class DayTemperatureProfile implements IDayTemperatureProfile {
    @Size(min = 1, max = 13)
    @Valid
    private List<ITemperatureProfileSwitchPoint> switchPoints = new ArrayList<>();

    @NotNull
    private DayOfWeek dayOfWeek;

    /**
     * default constructor
     */
    public DayTemperatureProfile() {}
    
    /**
     * constructor setting the controlled day
     * @param dayOfWeek
     */
    public DayTemperatureProfile(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }
    
    @Override
    public int hashCode() {
        // TODO hashcode?!
        return 1;
    }
        
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof DayTemperatureProfile) {
            DayTemperatureProfile other = (DayTemperatureProfile)obj;

            // Verify day-of-week
            if ((dayOfWeek == null) || (!dayOfWeek.equals(other.dayOfWeek))) {
                return false;
            }
            // switchpoint lists must be the same size
            List<ITemperatureProfileSwitchPoint> otherEntries = other.getSwitchPoints();
            if (switchPoints.size() != otherEntries.size()) {
                return false;
            }
            // normalized copies, to allow comparison with other representations
            List<ITemperatureProfileSwitchPoint> l1 = getSwitchPointsNormalized();
            List<ITemperatureProfileSwitchPoint> l2 = other.getSwitchPointsNormalized();
            
            // Check every item to be equal
            for (int i=0; i<l1.size(); i++) {
                if (!l1.get(i).equals(l2.get(i))) {
                    // found a difference
                    return false;
                }
            }
            return true;
        }
        return false;
    }

    /**
     * Tell the day temperature profile the day it controls.
     * @param dayOfWeek One of the days of week.
     */
    @Override
    public void setDayOfWeek(DayOfWeek dayOfWeek) {
        this.dayOfWeek = dayOfWeek;
    }

    /**
     * Retrieve the day the temperature profile controls.
     * @return the day of week that is controlled.
     */
    @Override
    public DayOfWeek getDayOfWeek() {
        return dayOfWeek;
    }

    /**
     * Replaces the switchpoints with the given list.
     */
    @Override
    public void setSwitchPoints(List<ITemperatureProfileSwitchPoint> entries) {
        switchPoints = entries;
    }

    /**
     * @return List with switchpoints
     */
    @Override
    public List<ITemperatureProfileSwitchPoint> getSwitchPoints() {
        return switchPoints;
    }

    /**
     * @param hour Hour of day (between 0 and 23)
     * @return switchpoint that is valid at that hour.
     */
    @Override
    public ITemperatureProfileSwitchPoint switchPointAt(int hour) {
        for (ITemperatureProfileSwitchPoint p : getSwitchPointsNormalized()) {
            int hourOfDay = p.getStop().get(Calendar.HOUR_OF_DAY);
            if ( (hourOfDay > hour) || (hourOfDay == 0) ) {
                return p;
            }
        }
        throw new IllegalArgumentException("No SwitchPoint at: " + hour);
    }

    /**
     * Returns the timetable as a list of temperature profile switchpoints. 
     * The caller of this method gets a 'normalized' timetable:
     * The last entry will contain stop time 00:00, and this is corrected
     * if necessary.
     * 
     * @return sorted day timetable
     */
    @Override
    public List<ITemperatureProfileSwitchPoint> getSwitchPointsNormalized() {
        // Empty lists cause the normalization procedure to fail
        if (switchPoints.isEmpty()) {
            return switchPoints;
        }
        // Check the last entry for 00:00
        TreeSet<ITemperatureProfileSwitchPoint> treeset = new TreeSet<>(switchPoints);
        LinkedList<ITemperatureProfileSwitchPoint> result = new LinkedList<>(treeset);
        Calendar stop = result.getLast().getStop();
        if (stop.get(Calendar.HOUR_OF_DAY)!=0 || stop.get(Calendar.MINUTE)!=0) {
            // The last stop time is not midnight : correct it
            stop.set(Calendar.HOUR_OF_DAY,0);
            stop.set(Calendar.MINUTE,0);
        }
        return result;
    }

    /**
     * Compare with another DayTemperatureProfile: equal profiles give 0, else
     * compare day values.
     */
    @Override
    public int compareTo(IDayTemperatureProfile other) {
        if (equals(other)) {
            return 0;
        }
        return (getDayOfWeek().compareTo(other.getDayOfWeek()));
    }
    
    /**
     * Creates a string representation of the day and its switchpoints
     */
    @Override
    public String toString() {
        return new ToStringBuilder(this)
            .append("day",dayOfWeek)
            .append("switchPoints",switchPoints)
            .toString();
    }
}
