/*
 * Holds product activation and expiry data with display details and a map of text entries. The
 * fields are public and can also be reached through the accessors.
 */
package de.eq3.max.al.core.cubestate;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class ProductInformation 
{
	/**
	 * Every field is set here, so no getter returns null until a setter stores null. Both dates
	 * start at construction time, and daysTillExpiry is a separate value that is never derived
	 * from them.
	 */
	public ProductInformation()
	{
		this.activated = true;
		this.activationDate = new Date();
		this.expiryDate = new Date();
		this.daysTillExpiry = 0;
		this.informAboutExpiry = false;
		this.webShopURI = "http://";
		this.businessName = "na";
		this.informationText = new HashMap<String, String>();
		this.mock = false;
	}
	
	public boolean activated;
	public Date activationDate;
	public Date expiryDate;
	public int daysTillExpiry;
	public boolean informAboutExpiry;
	public String webShopURI;
	public String businessName;
	public Map<String, String> informationText;
	public boolean mock;

	public boolean isActivated() 
	{
		return activated;
	}
	
	public void setActivated(boolean activated) 
	{
		this.activated = activated;
	}
	
	public Date getActivationDate() 
	{
		return activationDate;
	}
	
	public void setActivationDate(Date activationDate) 
	{
		this.activationDate = activationDate;
	}
	
	public Date getExpiryDate() 
	{
		return expiryDate;
	}
	
	public void setExpiryDate(Date expiryDate) 
	{
		this.expiryDate = expiryDate;
	}
	
	public int getDaysTillExpiry() 
	{
		return daysTillExpiry;
	}
	
	public void setDaysTillExpiry(int daysTillExpiry) 
	{
		this.daysTillExpiry = daysTillExpiry;
	}
	
	public boolean isInformAboutExpiry() 
	{
		return informAboutExpiry;
	}
	
	public void setInformAboutExpiry(boolean informAboutExpiry) 
	{
		this.informAboutExpiry = informAboutExpiry;
	}
	
	public String getWebShopURI() 
	{
		return webShopURI;
	}
	
	public void setWebShopURI(String webShopURI) 
	{
		this.webShopURI = webShopURI;
	}
	
	public String getBusinessName() 
	{
		return businessName;
	}
	
	public void setBusinessName(String businessName) 
	{
		this.businessName = businessName;
	}
	
	/**
	 * Returns the stored map itself, so changes made by the caller change this object.
	 */
	public Map<String, String> getInformationText() 
	{
		return informationText;
	}
	
	/**
	 * Creates the map again if setInformationText stored null. A repeated key replaces the earlier
	 * value.
	 */
	public void addInformationText(String key, String value) 
	{
		if (this.informationText==null) {
			informationText = new HashMap<String, String>();
		}
		this.informationText.put(key,value);
	}

	/**
	 * Stores the given map without copying it, so later changes by the caller show up here.
	 */
	public void setInformationText(Map<String, String> informationText) 
	{
		this.informationText = informationText;
	}

	public boolean isMock() 
	{
		return mock;
	}

	public void setMock(boolean mock) 
	{
		this.mock = mock;
	}
	
}
