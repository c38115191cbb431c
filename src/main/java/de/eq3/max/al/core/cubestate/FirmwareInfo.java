package de.eq3.max.al.core.cubestate;

public class FirmwareInfo
{
	private String latestFirmwareVersion;
	private String leastCompatibleVersion;

	/**
	 * @return Returns the latestFirmwareVersion.
	 */
	public String getLatestFirmwareVersion()
	{
		return latestFirmwareVersion;
	}

	/**
	 * @param latestFirmwareVersion The latestFirmwareVersion to set.
	 */
	public void setLatestFirmwareVersion(String latestFirmwareVersion)
	{
		this.latestFirmwareVersion = latestFirmwareVersion;
	}

	/**
	 * @return Returns the leastCompatibleVersion.
	 */
	public String getLeastCompatibleVersion()
	{
		return leastCompatibleVersion;
	}

	/**
	 * @param leastCompatibleVersion The leastCompatibleVersion to set.
	 */
	public void setLeastCompatibleVersion(String leastCompatibleVersion)
	{
		this.leastCompatibleVersion = leastCompatibleVersion;
	}

	
}
