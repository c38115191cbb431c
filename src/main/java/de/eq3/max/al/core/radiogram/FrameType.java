/*
 * Maps one-byte frame codes to frame types, each tagged with a category that yields a radio state.
 * Each constant registers itself in a shared code-to-type map from its constructor, and getByCode
 * reads that map. Lookup therefore works only after the enum class has finished initializing all
 * constants.
 */
package de.eq3.max.al.core.radiogram;

import de.eq3.max.al.core.cubestate.RadioState;

import java.util.HashMap;
import java.util.Map;

public enum FrameType {
	SystemInformation		((byte)0x00, FrameTypeCategory.None),
	Inclusion				((byte)0x01, FrameTypeCategory.None),
	Answer					((byte)0x02, FrameTypeCategory.None),
	TimeInformation			((byte)0x03, FrameTypeCategory.None),
	
	ConfigWeekTemperatureProfile   ((byte)0x10, FrameTypeCategory.Configuration),	
	ConfigTemperatures	((byte)0x11, FrameTypeCategory.Configuration),	
	ConfigValveFunctions((byte)0x12, FrameTypeCategory.Configuration),
		
	AddLinkPartner		((byte)0x20, FrameTypeCategory.Assignment),
	RemoveLinkPartner	((byte)0x21, FrameTypeCategory.Assignment),
	SetGroupAddress		((byte)0x22, FrameTypeCategory.Assignment),
	RemoveGroupAddress	((byte)0x23, FrameTypeCategory.Assignment),
	
	ShutterConactState ((byte)0x30, FrameTypeCategory.None),

	ControlMode						((byte)0x40, FrameTypeCategory.Control),
	SetPointTemperature				((byte)0x41, FrameTypeCategory.Control),
	SetPointAndCurrentTemperature	((byte)0x42, FrameTypeCategory.None),									
	ComfortTemperature				((byte)0x43, FrameTypeCategory.Control),
	EcoTemperature					((byte)0x44, FrameTypeCategory.Control),
	CurrentTemperatureAndHumidity	((byte)0x45, FrameTypeCategory.None),									

	PushButtonState	((byte)0x50, FrameTypeCategory.None),

	HeatungThermostatState ((byte)0x60, FrameTypeCategory.None),

	LockManualControls			((byte) 0x80, FrameTypeCategory.Control),
	DaylightSavingTimeMode		((byte) 0x81, FrameTypeCategory.None),
	SwitchDisplaySetPointActual ((byte) 0x82, FrameTypeCategory.Configuration),
	
	Reset			((byte)0xf0, FrameTypeCategory.Remove),
	WakeUp			((byte)0xf1, FrameTypeCategory.None),
	Test			((byte)0xff, FrameTypeCategory.None);
	
	// No initializer: the constants fill this map before static field initializers run
	private static Map<Byte, FrameType> frameTypes;
	
	private byte code;
	private FrameTypeCategory category;

	/**
	 * Runs once per constant during class initialization, so the registration happens before any
	 * static field initializer could reset the map.
	 */
	FrameType(byte code, FrameTypeCategory category) {
		this.code = code;
		this.category = category;
		
		// A constant with the same code as an earlier one would replace it in the map, since put
		// overwrites; the listed codes are all distinct.
		add(this);
	}
	
	/**
	 * Returns null for an unregistered code rather than throwing. Codes such as 0xf0 are stored as
	 * the negative byte -16, so a raw frame byte read as a signed byte still finds Reset.
	 */
	public static FrameType getByCode(byte code) {
		if(getFrameTypes().containsKey(code)) {
			return getFrameTypes().get(code);
		}
		else {
			return null;
		}
	}
	
	public byte getCode() {
		return code;
	}
	
	public FrameTypeCategory getCategory() {
		return category;
	}

	/**
	 * Delegates to the category, so every constant in one category reports the same radio state.
	 */
	public RadioState getRadioState() {
		return category.toRadioState();
	}

	private void add(FrameType frameType) {
		getFrameTypes().put(frameType.code, frameType);		
	}

	/**
	 * Creates the map lazily because the first constructor call finds the field still null; later
	 * calls reuse the same map.
	 */
	private static synchronized Map<Byte, FrameType> getFrameTypes() {
		if(frameTypes == null) {
			frameTypes = new HashMap<Byte, FrameType>();			
		}
		return frameTypes;
	}
}
