/*
 * Extends DeviceState with a wall thermostat's battery and transmit-error flags, set-point and
 * actual temperatures, a flag for which of them to display, and a temperature offset, all as plain
 * get/set properties.
 */
package de.eq3.max.cl.dto;

public class WallMountedThermostatDeviceState extends DeviceState {

    /**
     * The field and getter share the name isBatteryLow, so the bean property is batteryLow.
     */
    public boolean isBatteryLow() {
        return isBatteryLow;
    }

    public void setBatteryLow(final boolean isBatteryLow) {
        this.isBatteryLow = isBatteryLow;
    }

    public boolean isTransmitError() {
        return transmitError;
    }

    public void setTransmitError(final boolean transmitError) {
        this.transmitError = transmitError;
    }

    public double getSetPointTemperature() {
        return setPointTemperature;
    }

    public void setSetPointTemperature(final double setPointTemperature) {
        this.setPointTemperature = setPointTemperature;
    }

    public double getActualTemperature() {
        return actualTemperature;
    }

    public void setActualTemperature(final double actualTemperature) {
        this.actualTemperature = actualTemperature;
    }

    /**
     * Backed by the field displayActual, but the accessors name the property
     * displayActualTemperature.
     */
    public boolean isDisplayActualTemperature() {
        return displayActual;
    }

    public void setDisplayActualTemperature(final boolean displayActual) {
        this.displayActual = displayActual;
    }

    public double getTemperatureOffset() {
        return temperatureOffset;
    }

    public void setTemperatureOffset(final double temperatureOffset) {
        this.temperatureOffset = temperatureOffset;
    }

    private boolean isBatteryLow;
    private boolean transmitError;
    /**
     * Only the set point starts at a non-default value, 4.5; every other field starts at false or
     * 0.0 until set.
     */
    private double setPointTemperature = 4.5;
    private double actualTemperature;
    private boolean displayActual;
    private double temperatureOffset;
}
