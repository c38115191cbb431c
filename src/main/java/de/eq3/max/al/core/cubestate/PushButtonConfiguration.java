/*
 * Holds the settings of a button with an upper key and a lower key. Each key starts as a new
 * default configuration, so neither getter returns null unless a setter was passed null.
 */
package de.eq3.max.al.core.cubestate;

public class PushButtonConfiguration 
{
	private PushButtonKeyConfiguration upperKey;
	private PushButtonKeyConfiguration lowerKey;
	
	public PushButtonConfiguration()
	{
		this.upperKey = new PushButtonKeyConfiguration();
		this.lowerKey = new PushButtonKeyConfiguration();
	}

	public PushButtonKeyConfiguration getUpperKey() 
	{
		return upperKey;
	}

	public void setUpperKey(PushButtonKeyConfiguration upperKey) 
	{
		this.upperKey = upperKey;
	}

	public PushButtonKeyConfiguration getLowerKey()
	{
		return lowerKey;
	}

	public void setLowerKey(PushButtonKeyConfiguration lowerKey) 
	{
		this.lowerKey = lowerKey;
	}
}
