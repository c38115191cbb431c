/*
 * Holds the cube's network settings, either as fixed defaults or read from a packed byte array.
 */
package de.eq3.max.al.core.cubestate;

import java.io.ByteArrayInputStream;

import javax.validation.ValidationException;

public class NetworkConfiguration
{
	private static final int IP_ADDRESS_SIZE = 4;
	
	private String ip;
	private String subnetMask;
	private String defaultGateway;
	private String primaryDns;
	private String secondaryDns;
	private boolean dhcpEnabled;
	private boolean encryptionEnabled;
	
	public NetworkConfiguration()
	{
		this.ip  = "192.168.0.123";
		this.subnetMask = "255.255.255.0";
		this.defaultGateway = "192.168.0.1";
		this.primaryDns = "192.168.0.1";
		this.secondaryDns = "192.168.0.1";
		this.dhcpEnabled = true;
		this.encryptionEnabled = false;
	}	
	
	/**
	 * Expects five 4-byte addresses followed by two flag bytes, 22 bytes in all, read in the order
	 * address, gateway, subnet mask, primary DNS, secondary DNS, DHCP flag, encryption flag. The
	 * gateway comes before the subnet mask here, unlike the field order. Null data fails in the
	 * stream constructor and is rethrown as ValidationException. Short data throws nothing: the
	 * stream returns -1 past its end.
	 */
	public NetworkConfiguration(byte[] data)
	{
		this();
		
		final ByteArrayInputStream stream = new ByteArrayInputStream(data);
		try
		{
			this.ip = readIp(stream);
			this.defaultGateway = readIp(stream);
			this.subnetMask = readIp(stream);
			this.primaryDns = readIp(stream);
			this.secondaryDns = readIp(stream);
			this.dhcpEnabled = readBool(stream);
			this.encryptionEnabled = readBool(stream);
			
			stream.close();
		}
		catch (Exception ex)
		{
			throw new ValidationException(ex);
		}
	}

	public String getIp() 
	{
		return ip;
	}

	public void setIp(String ip) 
	{
		this.ip = ip;
	}

	public String getSubnetMask() 
	{
		return subnetMask;
	}

	public void setSubnetMask(String subnetMask)
	{
		this.subnetMask = subnetMask;
	}

	public String getDefaultGateway() 
	{
		return defaultGateway;
	}

	public void setDefaultGateway(String defaultGateway) 
	{
		this.defaultGateway = defaultGateway;
	}

	public String getPrimaryDns() 
	{
		return primaryDns;
	}

	public void setPrimaryDns(String primaryDns) 
	{
		this.primaryDns = primaryDns;
	}

	public String getSecondaryDns() 
	{
		return secondaryDns;
	}

	public void setSecondaryDns(String secondaryDns) 
	{
		this.secondaryDns = secondaryDns;
	}

	public boolean isDhcpEnabled() 
	{
		return dhcpEnabled;
	}

	public void setDhcpEnabled(boolean dhcpEnabled) 
	{
		this.dhcpEnabled = dhcpEnabled;
	}

	public boolean isEncryptionEnabled() 
	{
		return encryptionEnabled;
	}

	public void setEncryptionEnabled(boolean encryptionEnabled) 
	{
		this.encryptionEnabled = encryptionEnabled;
	}

	/**
	 * Reads four bytes as unsigned values from 0 to 255, so 0xFF prints as 255. Past the end of
	 * the stream each missing byte prints as -1.
	 */
	private String readIp(ByteArrayInputStream stream)
	{
		int[] ip = new int[IP_ADDRESS_SIZE];
		for (int i = 0; i < IP_ADDRESS_SIZE; i++)
		{
			ip[i] = stream.read();
		}
		
		return String.format("%d.%d.%d.%d", ip[0], ip[1], ip[2], ip[3]);
	}
	
	/**
	 * Only a byte of exactly 1 means true; 0, 2, 0xFF and end of stream all give false.
	 */
	private boolean readBool(ByteArrayInputStream stream)
	{
		return stream.read() == 1;
	}
	
	
}
