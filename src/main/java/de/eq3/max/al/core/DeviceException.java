/*
 * Abstract base for application exceptions tied to one device, carrying the int radio address
 * given at construction.
 */
package de.eq3.max.al.core;

public abstract class DeviceException extends ApplicationException {

    private static final long serialVersionUID = 1L;
    private final int radioAddress;

    public DeviceException(int radioAddress, String message) {
        super(message);
        this.radioAddress = radioAddress;
    }

    public DeviceException(int radioAddress, String message, Throwable ex) {
        super(message, ex);
        this.radioAddress = radioAddress;
    }

    public int getRadioAddress() {
        return this.radioAddress;
    }

}
