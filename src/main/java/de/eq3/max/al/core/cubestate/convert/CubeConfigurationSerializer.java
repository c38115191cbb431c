/*
 * Decodes the cube's own Base64 configuration record and writes its daylight-saving, push-button
 * and URL settings into the cube state. The record is found under the cube's radio address.
 * parseDeviceConfiguration decodes the bytes once, then hands the same buffer to each helper. Each
 * helper reads at fixed offsets taken from the constants at the end. Daylight saving is flagged
 * when the winter and summer blocks differ, and each key block fills its key object in place.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.ApplicationException;
import de.eq3.max.al.core.ByteBufferExtractor;
import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.DayOfWeek;
import de.eq3.max.al.core.cubestate.DaylightSavingConfiguration;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRawCubeState;
import de.eq3.max.al.core.cubestate.PushButtonKeyConfiguration;
import de.eq3.max.al.core.cubestate.PushButtonKeyMode;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;

import org.springframework.stereotype.Component;

/** Serialisiert die Cube-Konfiguration, also die Bytebuffer des Konfigurationsbefehls. */
@Component("cubeConfigurationSerializer")
public class CubeConfigurationSerializer implements IDeviceConfigurationSerializer {
	
	public CubeConfigurationSerializer() {}
		
	@Override
	public void parseDeviceConfiguration(IMaxCubeState maxCubeState, IRawCubeState rawCubeState) {
		byte[] configData = getCubeConfiguration(maxCubeState, rawCubeState);
		// An empty decoded record leaves the cube state untouched. A non-empty one must reach
		// every fixed offset below; the URL scan alone may index up to byte 128.
		if(configData.length > 0) {
			DaylightSavingConfiguration winterConfig = parseDaylightSavingConfiguration(configData, WINTERTIMECONFIG_OFFSET);
			DaylightSavingConfiguration summerConfig = parseDaylightSavingConfiguration(configData, SUMMERTIMECONFIG_OFFSET);
			// Daylight saving counts as on when the winter and summer blocks compare unequal.
			maxCubeState.setDaylightSaving(!winterConfig.equals(summerConfig));
			// The upper key block starts at byte 19 and the lower at byte 52.
			setKeyConfiguration(configData, UPPER_KEY_OFFSET, maxCubeState.getPushButtonConfiguration().getUpperKey());
			setKeyConfiguration(configData, LOWER_KEY_OFFSET, maxCubeState.getPushButtonConfiguration().getLowerKey());
			maxCubeState.setDeviceAppUrl(parseUrl(configData));
		}
	}
	
	/**
	 * Reads a 5-byte name, then month, weekday and hour bytes, then a signed 32-bit UTC offset at
	 * +11. Any exception during extraction or construction yields a default configuration instead
	 * of failing the whole parse.
	 */
	private DaylightSavingConfiguration parseDaylightSavingConfiguration(byte[] configData, int offset) {
		try {
			String name = ByteBufferExtractor.extractString(configData, offset, 5).trim();
			int month = ByteBufferExtractor.extractUInt(configData, offset+5, 0, 8);
			int day   = ByteBufferExtractor.extractUInt(configData, offset+6, 0, 8);
			// A weekday byte of 0 is mapped to 7, so 0 and 7 give the same DayOfWeek.
			DayOfWeek dayOfWeek = DayOfWeek.fromValue(day > 0 ? day : 7);
			int hour  = ByteBufferExtractor.extractUInt(configData, offset+7, 0, 8);
			int utcOffset  = ByteBufferExtractor.extractInt(configData, offset+11, 0, 32);

			return new DaylightSavingConfiguration(name, month, dayOfWeek, hour, utcOffset);
		} catch(Exception e) {
			return new DaylightSavingConfiguration();
		}
	}

	@Override
	public void parseDeviceConfiguration(IDevice device, String encodedConfigData) {
		// Cube configuration is only read through the whole-state overload, so single-device calls
		// always throw.
		throw new RuntimeException("not implemented");
	}
	
	private byte[] getCubeConfiguration(IMaxCubeState maxCubeState, IRawCubeState rawCubeState) {
		int radioAddress = maxCubeState.getRfAddress();
		String configData = rawCubeState.getDeviceConfiguration(radioAddress);
		
		return Conversion.decodeBase64(configData);
	}

	/**
	 * The first byte of a key block is its length, and blocks shorter than 11 leave the key
	 * unchanged. The mode byte sits 11 bytes further in, e.g. byte 30 for the upper key.
	 */
	private void setKeyConfiguration(byte[] configData, int offset, PushButtonKeyConfiguration keyConfig) {
		if(configData[offset] >= KEY_CONFIG_LENGTH) {
			// The byte is sign-extended, but both masks keep only the wanted bits: the top two are
			// the mode, the low six the raw temperature. E.g. 0x44 gives mode 1 and raw 4, i.e.
			// Manual at 2.0.
			int value = configData[offset+MODE_OFFSET];
			int mode =        (value >> 6) & 0x03;
			int temperature = (value >> 0) & 0x3F;
			
			keyConfig.setMode(getKeyMode(mode, temperature));
			// Reads the mode back from keyConfig, so setMode must run first.
			keyConfig.setTemperature(getTemperature(keyConfig.getMode(), temperature));
		}
	}
	
	/**
	 * Mode 0 with raw 0 is plain Auto, and any other raw value is Auto with a temperature. In mode
	 * 1, raw 1 and 2 mark Eco and Comfort, and other values are a manual temperature. Modes 2 and
	 * 3 fall back to Auto.
	 */
	private PushButtonKeyMode getKeyMode(int mode, int temperature) {
		switch(mode) {
		    case AUTO_MODE: return (temperature == 0) ? PushButtonKeyMode.Auto : PushButtonKeyMode.AutoWithTemperature;
		    case MANUAL_MODE:
		    	switch(temperature) {
		    		case ECO_TEMPERATURE: return PushButtonKeyMode.Eco;
		    		case COMFORT_TEMPERATURE: return PushButtonKeyMode.Comfort;
		    		default: return PushButtonKeyMode.Manual;
		    	}
		    default: return PushButtonKeyMode.Auto;
		}
	}

	/**
	 * Raw values count half degrees, e.g. 41 gives 20.5. Eco and Comfort store the fixed values
	 * 1.0 and 2.0 instead.
	 */
	private double getTemperature(PushButtonKeyMode mode, int temperature) {
		switch(mode) {
			case Auto: return 0.0;
			case AutoWithTemperature:
				return temperature / 2.0;
			case Manual: return temperature / 2.0;
			case Eco:    return 1.0;
			case Comfort: return 2.0;
			default: return 0.0;
		}
	}

	/**
	 * Collects bytes from index 85 up to 128 and stops at the first byte from 0x00 to 0x20. Bytes
	 * from 0x80 up are negative as Java bytes, so they pass the check and are kept.
	 */
	private String parseUrl(byte[] configData) {
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		  
		for(int i=URL_OFFSET; i<URL_MAX_LENGTH; i++) {
			byte value = configData[i];
			if(0x00 <= value && value <= 0x20) {
				break;
			}
			stream.write(value);
		}
		
		try {
			return stream.toString("UTF-8");
		} catch (UnsupportedEncodingException ex) {
			throw new ApplicationException(ex);
		}
	}

	/**
	 * Offsets are absolute positions from base 0x12 (18): the winter block is at 214, the summer
	 * block at 226 and the URL at 85.
	 */
	private static final int OFFSET = 0x12;
	private static final int UPPER_KEY_OFFSET = OFFSET+1;
	private static final int LOWER_KEY_OFFSET = OFFSET+34;
	private static final int WINTERTIMECONFIG_OFFSET = OFFSET+0xC4;
	private static final int SUMMERTIMECONFIG_OFFSET = OFFSET+0xD0;
	private static final int MODE_OFFSET = 0x0B;
	private static final int KEY_CONFIG_LENGTH = 11;
	private static final int AUTO_MODE = 0;
	private static final int MANUAL_MODE = 1;
	private static final int ECO_TEMPERATURE = 1;
	private static final int COMFORT_TEMPERATURE = 2;
	private static final int URL_OFFSET = 67+OFFSET;
	private static final int URL_MAX_LENGTH = 129;

}
