/*
 * State of a push button device: battery-low and transmit-error flags plus whether the upper and
 * lower buttons are pressed, each with a getter and setter.
 */
package de.eq3.max.al.core.cubestate.devices;

public interface IPushButtonDeviceState  extends IDeviceState {
    boolean isBatteryLow();

    void setBatteryLow(boolean batteryLow);

    boolean isTransmitError();

    void setTransmitError(boolean transmitError);

    boolean isUpperButtonPressed();

    void setUpperButtonPressed(boolean upperButtonPressed);

    boolean isLowerButtonPressed();

    void setLowerButtonPressed(boolean lowerButtonPressed);
}
