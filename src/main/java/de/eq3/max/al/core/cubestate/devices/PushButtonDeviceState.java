/*
 * Holds a push button's battery-low and transmit-error flags in plain fields. The
 * DeviceStateParameter annotations on those two setters tie each flag to one bit of byte 1, the
 * same positions the shutter contact uses for the same flags.
 */
package de.eq3.max.al.core.cubestate.devices;

import de.eq3.max.al.core.cubestate.convert.DeviceStateParameter;

public class PushButtonDeviceState extends AbstractDeviceState implements IPushButtonDeviceState {

    private boolean isBatteryLow;
    private boolean transmitError;

    @Override
    public boolean isBatteryLow() {
        return isBatteryLow;
    }

    @Override
    @DeviceStateParameter(bytePos = 1, bitPos = 7, bitSpan = 1)
    public void setBatteryLow(boolean batteryLow) {
        this.isBatteryLow = batteryLow;
    }

    @Override
    public boolean isTransmitError() {
        return transmitError;
    }

    @Override
    @DeviceStateParameter(bytePos = 1, bitPos = 6, bitSpan = 1)
    public void setTransmitError(boolean transmitError) {
        this.transmitError = transmitError;
    }

    @Override
    public boolean isUpperButtonPressed() {
        return false;
    }

    @Override
    public void setUpperButtonPressed(boolean upperButtonPressed) {
    }

    @Override
    public boolean isLowerButtonPressed() {
        return false;
    }

    @Override
    public void setLowerButtonPressed(boolean lowerButtonPressed) {
    }

}
