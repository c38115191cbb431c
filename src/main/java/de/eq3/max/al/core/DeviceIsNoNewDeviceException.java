/*
 * Device exception with radio address; the translator reports its type as DeviceIsNoNewDevice.
 */
package de.eq3.max.al.core;

public class DeviceIsNoNewDeviceException extends DeviceException {

    private static final long serialVersionUID = 1L;

    public DeviceIsNoNewDeviceException(int radioAddress, String message, Throwable ex) {
        super(radioAddress, message, ex);
    }

    public DeviceIsNoNewDeviceException(int radioAddress, String message) {
        super(radioAddress, message);
    }

}
