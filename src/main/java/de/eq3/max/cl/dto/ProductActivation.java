/*
 * JAXB root element ProductActivation describing activation state: an activated flag, an expiry
 * date, the days left, a violation text and a mock flag.
 */
package de.eq3.max.cl.dto;

import de.eq3.max.al.core.admin.software.ISoftwareInformation;

import java.util.Date;

import javax.xml.bind.annotation.XmlRootElement;

@XmlRootElement(name = "ProductActivation")
public class ProductActivation {

	private boolean activated = false;
	private Date expiryDate;
	private int daysTillExpiry;
	private String criteriaKeyViolation;
	private boolean mock;

	/**
	 * Leaves every field at its declared or Java default: activated false, expiryDate null,
	 * daysTillExpiry 0, criteriaKeyViolation null, mock false.
	 */
	public ProductActivation(ISoftwareInformation softwareInformation) {
	}

	/**
	 * JAXB needs a no-argument constructor to create instances when unmarshalling. This one leaves
	 * no field null: expiryDate becomes the moment of construction, the violation text is empty,
	 * and activated stays false from its initializer.
	 */
	public ProductActivation() {
		expiryDate = new Date();
		daysTillExpiry = 0;
		criteriaKeyViolation = "";
		mock = false;
	}
	
	public boolean isActivated() {
		return activated;
	}

	public void setActivated(boolean activated) {
		this.activated = activated;
	}

	public Date getExpiryDate() {
		return expiryDate;
	}

	public void setExpiryDate(Date expiryDate) {
		this.expiryDate = expiryDate;
	}

	public int getDaysTillExpiry() {
		return daysTillExpiry;
	}

	public void setDaysTillExpiry(int daysTillExpiry) {
		this.daysTillExpiry = daysTillExpiry;
	}

	public String getCriteriaKeyViolation() {
		return criteriaKeyViolation;
	}

	public void setCriteriaKeyViolation(String criteriaKeyViolation) {
		this.criteriaKeyViolation = criteriaKeyViolation;
	}

	public boolean isMock() {
		return mock;
	}

	public void setMock(boolean mock) {
		this.mock = mock;
	}
	
}
