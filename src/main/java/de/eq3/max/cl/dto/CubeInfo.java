/*
 * Holds one cube's serial number, numeric firmware version, IP address and boot loader flag.
 * Equality and hash code use only the serial number, so instances with different addresses or
 * firmware still match in sets and maps.
 */
package de.eq3.max.cl.dto;

public class CubeInfo {
	private int firmwareVersion;
	private String ipAddress;
	private String serialNumber;
	private boolean inBootLoader;
	
	public CubeInfo() {
		
	}
	
	/**
	 * Arguments come in a different order from the fields: serial number first, then firmware,
	 * address and boot loader flag.
	 */
	public CubeInfo(String serialNumber, int firmwareVersion, String address, boolean inBootLoader) {
		super();
		this.firmwareVersion = firmwareVersion;
		this.ipAddress = address;
		this.serialNumber = serialNumber;
		this.inBootLoader = inBootLoader;
	}

	public int getFirmwareVersion() {
		return firmwareVersion;
	}
	public void setFirmwareVersion(int firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}
	public String getIpAddress() {
		return ipAddress;
	}
	public void setIpAddress(String address) {
		this.ipAddress = address;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	
	@Override
	public boolean equals(Object obj) {
		if (obj == this)
			return true;
		
		if (obj instanceof CubeInfo) {
			CubeInfo ci = (CubeInfo) obj;
			// Throws NullPointerException if the other instance has no serial number set.
			return ci.serialNumber.equals(this.serialNumber);
		}
		
		return false;
	}
	
	@Override
	public int hashCode() {
		// Throws NullPointerException when the serial number was never set, as after the
		// no-argument constructor.
		return this.serialNumber.hashCode();
	}

	public boolean isInBootLoader() {
		return inBootLoader;
	}

	public void setInBootLoader(boolean inBootLoader) {
		this.inBootLoader = inBootLoader;
	}
}
