/*
 * Mutable state of a heating thermostat: battery-low and transmit-error flags, plus a set-point
 * temperature and a temperature offset, all changed only through setters.
 */
package de.eq3.max.cl.dto;

public class HeatingThermostatDeviceState extends DeviceState {
	
	private boolean isBatteryLow;
	private boolean transmitError;
	/**
	 * Starts at 4.5 rather than 0, so a newly built state reports 4.5 until a set point is
	 * assigned.
	 */
	private double setPointTemperature = 4.5; 
	/**
	 * Defaults to 0.0 until a setter runs.
	 */
	private double temperatureOffset;

	public HeatingThermostatDeviceState() {
		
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
	
	public double getSetPointTemperature() {
		return setPointTemperature;
	}

	public void setSetPointTemperature(double setPointTemperature) {
		this.setPointTemperature = setPointTemperature;
	}
	
	public double getTemperatureOffset() {
		return temperatureOffset;
	}

	public void setTemperatureOffset(double temperatureOffset) {
		this.temperatureOffset = temperatureOffset;
	}
}
