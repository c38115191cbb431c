/*
 * Holds a shutter contact's battery-low, transmit-error and window-open flags. Each setter passes
 * the old and new values to change before storing the new one, and its annotation places the flag
 * in byte 1.
 */
package de.eq3.max.al.core.cubestate.devices;

import de.eq3.max.al.core.cubestate.convert.DeviceStateParameter;

public class ShutterContactDeviceState extends AbstractDeviceState implements IShutterContactDeviceState {

    @Override
    public boolean isBatteryLow() {
        return isBatteryLow;
    }

    @Override
    @DeviceStateParameter(bytePos = 1, bitPos = 7, bitSpan = 1)
    public void setBatteryLow(boolean batteryLow) {
        // change runs before the assignment so that it still receives the previous value.
        change(this.isBatteryLow, batteryLow);
        this.isBatteryLow = batteryLow;
    }

    @Override
    public boolean isTransmitError() {
        return transmitError;
    }

    @Override
    @DeviceStateParameter(bytePos = 1, bitPos = 6, bitSpan = 1)
    public void setTransmitError(boolean unreachable) {
        change(this.transmitError, unreachable);
        this.transmitError = unreachable;
    }

    @Override
    public boolean isWindowOpen() {
        return isWindowOpen;
    }

    @Override
    @DeviceStateParameter(bytePos = 1, bitPos = 0, bitSpan = 2, matchTrue = "1|2")
    public void setWindowOpen(boolean isOpen) {
        change(this.isWindowOpen, isOpen);
        this.isWindowOpen = isOpen;
    }

    private boolean isBatteryLow;
    private boolean isWindowOpen;
    private boolean transmitError;

}
