/*
 * Pairs an upper-key and a lower-key configuration for a push button.
 */
package de.eq3.max.cl.dto;

public class PushButtonConfiguration {
	
	private PushButtonKeyConfiguration upperKey;
	private PushButtonKeyConfiguration lowerKey;
	
	/**
	 * Creates both keys up front, so the getters return non-null objects until a setter stores
	 * null.
	 */
	public PushButtonConfiguration() {
		upperKey = new PushButtonKeyConfiguration();
		lowerKey = new PushButtonKeyConfiguration();
	}

	public PushButtonKeyConfiguration getUpperKey() {
		return upperKey;
	}
	
	public void setUpperKey(PushButtonKeyConfiguration upperKey) {
		this.upperKey = upperKey;
	}
	
	public PushButtonKeyConfiguration getLowerKey() {
		return lowerKey;
	}
	
	public void setLowerKey(PushButtonKeyConfiguration lowerKey) {
		this.lowerKey = lowerKey;
	}
}
