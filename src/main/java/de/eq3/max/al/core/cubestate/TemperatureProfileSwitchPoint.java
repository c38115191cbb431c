/*
 * One entry of a day's temperature schedule: a stop time of day and a temperature. Ordering uses
 * only the stop's hour and minute, with 00:00 placed after every other time, so midnight ends the
 * day. Equality needs equal temperatures and the same stop minute.
 */
package de.eq3.max.al.core.cubestate;

import java.util.Calendar;

import javax.validation.Valid;
import javax.validation.constraints.NotNull;

public class TemperatureProfileSwitchPoint implements ITemperatureProfileSwitchPoint {
    @NotNull
    private Calendar stop;
    @NotNull
    @Valid
    private ITemperature temperature;

    public TemperatureProfileSwitchPoint() {
        // Date, seconds and milliseconds stay as they were when the object was built; only hour
        // and minute count in compareTo.
        stop = Calendar.getInstance();
        stop.set(Calendar.HOUR_OF_DAY, 0);
        stop.set(Calendar.MINUTE, 0);
        temperature = new Temperature(21.5);
    }

    @Override
    public Calendar getStop() {
        return stop;
    }

    @Override
    public void setStop(Calendar value) {
        this.stop = value;
    }

    @Override
    public ITemperature getTemperature() {
        return temperature;
    }

    @Override
    public void setTemperature(ITemperature value) {
        this.temperature = value;
    }

    @Override
    public int hashCode() {
        // A constant keeps equal switch points at equal hashes, since equals accepts any
        // ITemperatureProfileSwitchPoint.
        return 1;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ITemperatureProfileSwitchPoint) {
            ITemperatureProfileSwitchPoint other = (ITemperatureProfileSwitchPoint) obj;
            result = temperature.equals(other.getTemperature()) && 0 == compareTo(other);
        }
        return result;
    }

    @Override
    public int compareTo(ITemperatureProfileSwitchPoint other) {
        int hour = stop.get(Calendar.HOUR_OF_DAY);
        int otherHour = other.getStop().get(Calendar.HOUR_OF_DAY);
        int minute = stop.get(Calendar.MINUTE);
        int otherMinute = other.getStop().get(Calendar.MINUTE);
        // Minutes since midnight: 06:30 gives 390, 00:00 gives 0, so 06:30 compared with 00:00
        // returns -1.
        long t1 = hour * 60 + minute;
        long t2 = otherHour * 60 + otherMinute;
        if (t1 == t2) {
            return 0;
        }
        if (t1 == 0) {
            return 1;
        }
        if (t2 == 0) {
            return -1;
        }
        return t1 < t2 ? -1 : 1;
    }

    @Override
    public String toString() {
        return String.format("%tH:%tM - %f", stop, stop, temperature.getValue());
    }
}
