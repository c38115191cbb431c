/*
 * Declares a temperature value with on, off and valid states.
 */
package de.eq3.max.al.core.cubestate;

public interface ITemperature {

    public abstract double getValue();

    public abstract void setValue(double temperatureValue);

    public abstract boolean isOn();

    /**
     * Takes no value, so the on state is set apart from setValue.
     */
    public abstract void setOn();

    public abstract boolean isOff();

    public abstract void setOff();

    public abstract boolean isValid();

}
