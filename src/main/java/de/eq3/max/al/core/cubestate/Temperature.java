/*
 * Holds a temperature in °C and clamps it to two marker values: anything at or below OFF becomes
 * 4.5 with the off flag set, and anything at or above ON becomes 30.5 with the on flag set. Only
 * values strictly between them count as valid. Equality compares valid values within 0.1 and
 * invalid ones by their flags.
 */
package de.eq3.max.al.core.cubestate;

import org.hibernate.validator.constraints.Range;

public class Temperature implements ITemperature {

    /** Indicates that no real temperature is set but the heating is off. */
    public static final double OFF = 4.5;
    /** Indicates that no real temperature is set and the heating is full on. */
    public static final double ON = 30.5;
    /**
     * These shared instances are mutable, so calling setValue on one changes it for every user.
     */
    public static final ITemperature T_OFF = new Temperature(OFF);
    public static final ITemperature T_ON = new Temperature(ON);
    public static final double DEFAULT = 21.0;
    @Range(min = 0, max = 40)
    private double value;
    private boolean on;
    private boolean off;

    public Temperature() {
        this(DEFAULT);
    }

    public Temperature(double value) {
        setValue(value);
    }

    @Override
    public double getValue() {
        return value;
    }

    @Override
    public void setValue(double value) {
        on = off = false;
        this.value = value;
        // For example, 3.0 is stored as 4.5 and marked off, and 35 is stored as 30.5 and marked
        // on.
        if (value <= OFF) {
            off = true;
            on = false;
            this.value = OFF;
        } else if (value >= ON) {
            on = true;
            off = false;
            this.value = ON;
        } else {
            on = off = false;
            this.value = value;
        }
    }

    @Override
    public boolean isOn() {
        return on;
    }

    @Override
    public boolean isOff() {
        return off;
    }

    @Override
    public boolean isValid() {
        return !on && !off;
    }

    @Override
    public void setOn() {
        setValue(ON);
    }

    @Override
    public void setOff() {
        setValue(OFF);
    }

    /** Decodes a value holding twice the temperature in °C, e.g. 42 means 21.0°C. */
    public static ITemperature fromInt(int intValue) {
        ITemperature temperature = new Temperature();
        // For example, 61 gives 30.5, which sets the on flag.
        temperature.setValue(intValue / 2d);
        return temperature;
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof ITemperature) {
            ITemperature other = (ITemperature) obj;
            if (isValid() && other.isValid()) {
                // For example, 21.0 and 21.05 compare as equal.
                result = Math.abs(value - other.getValue()) < 0.1d;
            } else {
                // An instance of this class that is not valid has exactly one flag set, so ON
                // equals ON and OFF equals OFF, but ON never equals OFF.
                result = !isValid() && !other.isValid() && (on == other.isOn() || off == other.isOff());
            }
        }
        return result;
    }

    @Override
    public String toString() {
        // The decimal separator follows the default locale, because no locale is passed.
        return String.format("%1$.1fºC", value);
    }
}
