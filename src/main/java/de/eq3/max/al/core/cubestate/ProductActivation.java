/*
 * Holds product activation status and expiry data. The fields are public and can also be reached
 * through the accessors.
 */
package de.eq3.max.al.core.cubestate;

import java.util.Date;

public class ProductActivation 
{
	public boolean activated;
	public Date expiryDate;
	public int daysTillExpiry;
	public String criteriaKeyViolation;
	public boolean mock;
	
	/**
	 * The expiry date starts at construction time, and daysTillExpiry is not computed from it, so
	 * the two change only through their own setters.
	 */
	public ProductActivation()
	{
		this.activated = true;
		this.expiryDate = new Date();
		this.daysTillExpiry = 0;
		this.criteriaKeyViolation = "";
		this.mock = false;
	}

	public boolean isActivated() 
	{
		return activated;
	}

	public void setActivated(boolean activated) 
	{
		this.activated = activated;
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

	public String getCriteriaKeyViolation() 
	{
		return criteriaKeyViolation;
	}

	public void setCriteriaKeyViolation(String criteriaKeyViolation) 
	{
		this.criteriaKeyViolation = criteriaKeyViolation;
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
