/*
 * Mutable state of a shutter contact: battery-low, transmit-error and window-open flags, all false
 * until a setter changes them.
 */
package de.eq3.max.cl.dto;

public class ShutterContactDeviceState extends DeviceState {
	
	private boolean isBatteryLow = false;
	private boolean transmitError = false;
	/**
	 * Starts false, so a fresh state reads as closed until setWindowOpen(true) is called.
	 */
	private boolean isWindowOpen = false;	
	
	public ShutterContactDeviceState() {
		
	}
	
	public boolean isBatteryLow() {
		return isBatteryLow;
	}
	
	public void setBatteryLow(boolean isBatteryLow) {
		this.isBatteryLow = isBatteryLow;
	}
	
	public boolean isTransmitError() {
		return transmitError;
	}
	
	public void setTransmitError(boolean transmitError) {
		this.transmitError = transmitError;
	}
	
	public boolean isWindowOpen() {
		return isWindowOpen;
	}
	
	public void setWindowOpen(boolean isWindowOpen) {
		this.isWindowOpen = isWindowOpen;
	}
}
