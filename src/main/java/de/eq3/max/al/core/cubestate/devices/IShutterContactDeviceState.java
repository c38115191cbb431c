/*
 * Shutter contact state: battery-low, transmit-error and window-open flags, each with a getter and
 * setter.
 */
package de.eq3.max.al.core.cubestate.devices;

public interface IShutterContactDeviceState extends IDeviceState {
    boolean isBatteryLow();

    void setBatteryLow(boolean batteryLow);
    
    boolean isTransmitError();
    
    void setTransmitError(boolean transmitError);
    
    boolean isWindowOpen();
    
    void setWindowOpen(boolean isOpen);
}
