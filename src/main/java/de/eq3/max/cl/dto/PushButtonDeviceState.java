/*
 * Mutable state of a push button: battery-low and transmit-error flags, both false until set.
 */
package de.eq3.max.cl.dto;

public class PushButtonDeviceState extends DeviceState {
	
	/**
	 * The explicit false initializers match the Java default, and the flags change only through
	 * setters.
	 */
	private boolean isBatteryLow = false;
	private boolean transmitError = false;
	
	public PushButtonDeviceState() {
		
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
}
