/*
 * Holds a device reported as new: its type, a numeric type, its radio address and a serial number
 * that is checked when set.
 */
package de.eq3.max.al.core.cubestate;

public class NewDevice implements INewDevice
{
	private final static String DefaultSerialNumber = "INV1234567"; 
	
	private DeviceType deviceType;
	private int numDeviceType;
	private int radioAddress;
	private String serialNumber;
	
	/**
	 * Radio address -1 and the default serial number mark a device whose values have not been
	 * filled in yet. The numeric type starts at 0 and is kept apart from deviceType, so the two
	 * are not kept in step.
	 */
	public NewDevice()
	{
		this.deviceType = DeviceType.Invalid;
		this.radioAddress = -1;
		this.serialNumber = DefaultSerialNumber;
	}

	@Override
	public int getRadioAddress() {
		return radioAddress;
	}

	@Override
	public void setRadioAddress(int radioAddress) {
		this.radioAddress = radioAddress;
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Accepts exactly ten ASCII letters or digits; anything else, including a shorter or longer
	 * value, is replaced by the default serial number. Null throws NullPointerException.
	 */
	@Override
	public void setSerialNumber(String serialNumber) 
	{
		if(serialNumber.matches("[0-9A-Za-z]{10}"))
		{
			this.serialNumber = serialNumber;
		}
		else
		{
			this.serialNumber = DefaultSerialNumber;
		}
	}

	@Override
	public DeviceType getDeviceType() {
		return deviceType;
	}

	@Override
	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	@Override
	public int getNumDeviceType() {
		return numDeviceType;
	}

	@Override
	public void setNumDeviceType(int numDeviceType) {
		this.numDeviceType = numDeviceType;
	}
	
}
