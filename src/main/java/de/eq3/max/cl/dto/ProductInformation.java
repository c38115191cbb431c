/*
 * JAXB root element ProductInformation carrying activation details: an activated flag and date, an
 * expiry date and days left, whether to inform about expiry, a web shop URI, a business name, a
 * map of information texts and a mock flag. Each property is mapped as an XML element by the
 * annotation on its getter, and the matching setters let unmarshalling fill the object back in.
 */
package de.eq3.max.cl.dto;

import java.util.Date;
import java.util.HashMap;

import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ProductInformation")
public class ProductInformation {
	
	private boolean activated;
	private Date activationDate;
	private Date expiryDate;
	private int daysTillExpiry;
	private boolean informAboutExpiry;
	private String webShopURI;
	private String businessName;
	/**
	 * Stays null until setInformationText or addInformationText runs, so getInformationText can
	 * return null.
	 */
	private HashMap<String, String> informationText;
	private boolean mock;

	@XmlElement
	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	@XmlElement
	public Date getActivationDate() {
		return activationDate;
	}

	public void setActivationDate(Date activationDate) {
		this.activationDate = activationDate;
	}

	@XmlElement
	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	@XmlElement
	public int getDaysTillExpiry() {
		return daysTillExpiry;
	}

	public void setDaysTillExpiry(int daysTillExpiry) {
		this.daysTillExpiry = daysTillExpiry;
	}

	@XmlElement
	public boolean isInformAboutExpiry() {
		return informAboutExpiry;
	}

	public void setInformAboutExpiry(boolean informAboutExpiry) {
		this.informAboutExpiry = informAboutExpiry;
	}

	@XmlElement
	public String getWebShopURI() {
		return webShopURI;
	}

	public void setWebShopURI(String webShopURI) {
		this.webShopURI = webShopURI;
	}

	@XmlElement
	public String getBusinessName() {
		return businessName;
	}

	public void setBusinessName(String businessName) {
		this.businessName = businessName;
	}

	@XmlElement
	public HashMap<String, String> getInformationText() {
		return informationText;
	}

	/**
	 * Creates the map on first use and then puts the pair; an existing key has its value replaced.
	 * If a caller passed its own map to setInformationText, that same map is changed here.
	 */
	public void addInformationText(String key, String value) {
		if (this.informationText == null) {
			this.informationText = new HashMap<String, String>();
		}
		
		this.informationText.put(key, value);
	}
	
	/**
	 * Replaces the whole map by reference; passing null clears it, and the next addInformationText
	 * then starts a new empty map.
	 */
	public void setInformationText(HashMap<String, String> informationText) {
		this.informationText = informationText;
	}

	@XmlElement
	public boolean isMock() {
		return mock;
	}

	public void setMock(boolean mock) {
		this.mock = mock;
	}
	

}
