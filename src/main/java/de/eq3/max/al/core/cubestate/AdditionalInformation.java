package de.eq3.max.al.core.cubestate;

import java.util.Date;

public class AdditionalInformation
{
	private int firmware;

	private String softwareVersion;

	private String localIPAddress;

	private String cubeIPAddress;

	private String serialNumber;
	
	private String cubeTime;
	
	private Date cubeDate;

	/**
	 * @return Returns the firmware.
	 */
	public int getFirmware()
	{
		return firmware;
	}

	/**
	 * @return Returns the softwareVersion.
	 */
	public String getSoftwareVersion()
	{
		return softwareVersion;
	}

	/**
	 * @return Returns the localIPAddress.
	 */
	public String getLocalIPAddress()
	{
		return localIPAddress;
	}

	/**
	 * @return Returns the cubeIPAddress.
	 */
	public String getCubeIPAddress()
	{
		return cubeIPAddress;
	}

	/**
	 * @return Returns the serialNumber.
	 */
	public String getSerialNumber()
	{
		return serialNumber;
	}
	
	public String getCubeTime()
	{
		return cubeTime;
	}
	
	public Date getCubeDate()
	{
		return cubeDate;
	}

	/**
	 * @param firmware The firmware to set.
	 */
	public void setFirmware(int firmware)
	{
		this.firmware = firmware;
	}

	/**
	 * @param softwareVersion The softwareVersion to set.
	 */
	public void setSoftwareVersion(String softwareVersion)
	{
		this.softwareVersion = softwareVersion;
	}

	/**
	 * @param localIPAddress The localIPAddress to set.
	 */
	public void setLocalIPAddress(String localIPAddress)
	{
		this.localIPAddress = localIPAddress;
	}

	/**
	 * @param cubeIPAddress The cubeIPAddress to set.
	 */
	public void setCubeIPAddress(String cubeIPAddress)
	{
		this.cubeIPAddress = cubeIPAddress;
	}

	/**
	 * @param serialNumber The serialNumber to set.
	 */
	public void setSerialNumber(String serialNumber)
	{
		this.serialNumber = serialNumber;
	}
	
	/**
	 * @param cubeTime The cubeTime to set.
	 */
	public void setCubeTime(String cubeTime)
	{
		this.cubeTime = cubeTime;
	}
	
	/**
	 * @param cubeDate The cubeDate to set.
	 */
	public void setCubeDate(Date cubeDate)
	{
		this.cubeDate = cubeDate;
	}
}
