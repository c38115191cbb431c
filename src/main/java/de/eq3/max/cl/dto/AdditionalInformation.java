/*
 * Plain mutable holder for a set of device and network details: a firmware number, a software
 * version, two IP address strings, a serial number, and a time kept both as text and as a Date.
 * There is no constructor, so every field starts at its Java default (0 or null). Each field
 * changes only through its matching setter, and no field is derived from another.
 */
package de.eq3.max.cl.dto;

import java.util.Date;

public class AdditionalInformation {
	private int firmware;
	private	String softwareVersion;
	private String localIPAddress;
	private String cubeIPAddress;
	private String serialNumber;
	/**
	 * cubeTime and cubeDate are stored independently, so setting one never updates the other.
	 */
	private String cubeTime;
	private Date cubeDate;
	
	public int getFirmware() {
		return firmware;
	}
	public String getSoftwareVersion() {
		return softwareVersion;
	}
	public String getLocalIPAddress() {
		return localIPAddress;
	}
	public String getCubeIPAddress() {
		return cubeIPAddress;
	}
	public String getSerialNumber() {
		return serialNumber;
	}
	public String getCubeTime() {
		return cubeTime;
	}
	public Date getCubeDate() {
		return cubeDate;
	}
	public void setFirmware(int firmware) {
		this.firmware = firmware;
	}
	public void setSoftwareVersion(String softwareVersion) {
		this.softwareVersion = softwareVersion;
	}
	public void setLocalIPAddress(String localIPAddress) {
		this.localIPAddress = localIPAddress;
	}
	public void setCubeIPAddress(String cubeIPAddress) {
		this.cubeIPAddress = cubeIPAddress;
	}
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}
	public void setCubeTime(String cubeTime) {
		this.cubeTime = cubeTime;
	}
	public void setCubeDate(Date cubeDate) {
		this.cubeDate = cubeDate;
	}
	
	
}
