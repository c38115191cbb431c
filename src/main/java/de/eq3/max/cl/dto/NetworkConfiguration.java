/*
 * Carries the cube's network settings as plain properties: address, subnet mask, gateway and two
 * DNS servers as strings, plus flags for DHCP and encryption. No checks are made, so any string is
 * stored as given.
 */
package de.eq3.max.cl.dto;

public class NetworkConfiguration {
	
	private String ip;
	private String subnetMask;
	private String defaultGateway;
	private String primaryDns;
	private String secondaryDns;
	private boolean dhcpEnabled;
	private boolean encryptionEnabled;
	
	/**
	 * A new instance has all five strings null and both flags false until the setters fill it.
	 */
	public NetworkConfiguration() {
		
	}

	public String getIp() {
		return ip;
	}

	public void setIp(String ip) {
		this.ip = ip;
	}

	public String getSubnetMask() {
		return subnetMask;
	}

	public void setSubnetMask(String subnetMask) {
		this.subnetMask = subnetMask;
	}

	public String getDefaultGateway() {
		return defaultGateway;
	}

	public void setDefaultGateway(String defaultGateway) {
		this.defaultGateway = defaultGateway;
	}

	public String getPrimaryDns() {
		return primaryDns;
	}

	public void setPrimaryDns(String primaryDns) {
		this.primaryDns = primaryDns;
	}

	public String getSecondaryDns() {
		return secondaryDns;
	}

	public void setSecondaryDns(String secondaryDns) {
		this.secondaryDns = secondaryDns;
	}

	public boolean isDhcpEnabled() {
		return dhcpEnabled;
	}

	public void setDhcpEnabled(boolean dhcpEnabled) {
		this.dhcpEnabled = dhcpEnabled;
	}

	public boolean isEncryptionEnabled() {
		return encryptionEnabled;
	}

	public void setEncryptionEnabled(boolean encryptionEnabled) {
		this.encryptionEnabled = encryptionEnabled;
	}
}
