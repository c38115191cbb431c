/*
 * Holds the latest and the least compatible firmware versions as plain strings, each null until
 * set and never parsed or compared here.
 */
package de.eq3.max.cl.dto;

public class FirmwareInfo {
	private String latestFirmwareVersion;
    private String leastCompatibleVersion;
	
    public String getLatestFirmwareVersion() {
		return latestFirmwareVersion;
	}
	public void setLatestFirmwareVersion(String latestFirmwareVersion) {
		this.latestFirmwareVersion = latestFirmwareVersion;
	}
	public String getLeastCompatibleVersion() {
		return leastCompatibleVersion;
	}
	public void setLeastCompatibleVersion(String leastCompatibleVersion) {
		this.leastCompatibleVersion = leastCompatibleVersion;
	}
}
