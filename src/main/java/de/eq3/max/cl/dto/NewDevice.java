package de.eq3.max.cl.dto;

/**
 * DTO for a device that has been found by the cube but is not yet part of a room or the house.
 */
public class NewDevice {
	
	private int radioAddress;
	private String serialNumber;
	private DeviceType deviceType;
	private int numDeviceType;
	
	public NewDevice() {
		
	}

	public int getRadioAddress() {
		return radioAddress;
	}

	public void setRadioAddress(int radioAddress) {
		this.radioAddress = radioAddress;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public int getNumDeviceType() {
		return numDeviceType;
	}

	public void setNumDeviceType(int numDeviceType) {
		this.numDeviceType = numDeviceType;
	}
}
