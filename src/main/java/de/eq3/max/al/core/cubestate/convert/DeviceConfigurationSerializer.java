/*
 * Decodes each device's Base64 configuration record and stores its common header and
 * device-specific parameters on the device. The whole-state overload walks every device in every
 * room, fetches its record by radio address and calls the single-device overload. That overload
 * reads a fixed header from a stream, then passes the remaining bytes to setConfigData.
 * setConfigData finds annotated setters on the device's state object by reflection and feeds each
 * one a value from the injected parameter deserializer.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRawCubeState;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.convert.configuration.DeserializationFailedException;
import de.eq3.max.al.core.cubestate.convert.configuration.DeviceConfigurationParameterInfo;
import de.eq3.max.al.core.cubestate.convert.configuration.IDeviceConfigurationParameterDeserializer;
import de.eq3.max.al.core.cubestate.devices.IDeviceState;

import java.io.ByteArrayInputStream;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

/** Serialisiert die Geräte-Konfiguration, also die Bytebuffer der Konfigurationsbefehle */
@Component("deviceConfigurationSerializer")
public class DeviceConfigurationSerializer implements IDeviceConfigurationSerializer {
	
	/** Setzt den Parameter-Deserializer */
	@Autowired @Qualifier("deviceConfigurationParameterDeserializer")
	public void setParameterDeserializer(IDeviceConfigurationParameterDeserializer parameterDeserializer) {
		// Spring injects this through the qualifier above. setConfigData dereferences it, so it
		// must be set before any parsing.
		this.parameterDeserializer = parameterDeserializer;
	}
	
	@Override
	public void parseDeviceConfiguration(IMaxCubeState maxCubeState, IRawCubeState rawCubeState) {
		// Only devices listed in rooms are visited here.
		for(IRoom room : maxCubeState.getRooms()) {
			for(IDevice device : room.getDevices()) {
				String encodedConfigData = rawCubeState.getDeviceConfiguration(device.getRadioAddress());
				parseDeviceConfiguration(device, encodedConfigData);
			}
		}
	}
	
	@Override
	public void parseDeviceConfiguration(IDevice device, String encodedConfigData) {
		byte[] configData = Conversion.decodeBase64(encodedConfigData);
		// With a minimum of 1, a short record still reaches the reads below.
		// ByteArrayInputStream.read then returns -1, and the serial buffer stays partly zero.
		if(configData.length >= MIN_CONFIGDATA_LENGTH) {
			ByteArrayInputStream stream = new ByteArrayInputStream(configData);
			// Record layout: one leading byte, 3 radio-address bytes, type, group address,
			// firmware version, test result, 10 serial bytes, then device-specific data.
			stream.skip(1);
			stream.skip(RADIO_ADDRESS_BYTES);
			int dType = stream.read();
			DeviceType deviceType = DeviceType.fromValue(dType);
			if(deviceType.equals(DeviceType.HeatingThermostatPlus)) {
				// Ein Heizkörperthermostat plus wird wie ein Heizkörperthermostat behandelt.
				deviceType = DeviceType.HeatingThermostat;
			}
			int groupAddress = stream.read();
			int firmwareVersion = stream.read();
			int testResult = stream.read();
			String serialNumber = readSerialNumber(stream);
			byte[] specificConfigData = readToEnd(stream);
			
			device.setSerialNumber(serialNumber);
			// The raw type code is stored unchanged, so a HeatingThermostatPlus keeps its own
			// numeric code while its DeviceType is normalised.
			device.setNumericDeviceType(dType);
			device.setDeviceType(deviceType);
			device.setGroupAddress(groupAddress);
			device.setFirmwareVersion(firmwareVersion);
			device.setTestResult(testResult);
			// A record that ends right after the serial number leaves the device's parameter
			// values as they were.
			if(specificConfigData.length>0) {
				setConfigData(device, specificConfigData);
			}
		}
	}

	/**
	 * Devices without a state object are skipped. Each public method of the state's runtime class
	 * that carries DeviceConfigurationParameterInfo is called with the value the deserializer
	 * extracts. getMethods has no defined order, so these setters must not depend on one another.
	 */
	private void setConfigData(IDevice device, byte[] configData) {
		IDeviceState state = device.getState();
		if(state != null) {
			for(Method method : state.getClass().getMethods()) {
				if(method.isAnnotationPresent(DeviceConfigurationParameterInfo.class)) {
					try {
						DeviceConfigurationParameterInfo parameterInfo = method.getAnnotation(DeviceConfigurationParameterInfo.class);
						Object value = this.parameterDeserializer.deserialize(parameterInfo, configData);
						
						method.invoke(state, value);
					} catch (IllegalAccessException e) {
						throw new DeserializationFailedException(e);
					} catch (InvocationTargetException e) {
						// Runtime exceptions thrown by a setter pass through unchanged, and
						// checked causes are wrapped in DeserializationFailedException.
						if(e.getCause() instanceof RuntimeException) {
							throw (RuntimeException)e.getCause();
						}
						throw new DeserializationFailedException(e.getCause());
					}
				}
			}
		}
	}

	private String readSerialNumber(ByteArrayInputStream stream) {
		byte[] buffer = new byte[SERIAL_NUMBER_BYTES];
		stream.read(buffer, 0, SERIAL_NUMBER_BYTES);
		// ISO-8859-1 maps each byte to one character, so the serial always has 10 characters,
		// including any zero characters at the end.
		return new String(buffer, Charset.forName("ISO-8859-1"));
	}
	
	private byte[] readToEnd(ByteArrayInputStream stream) {
		// On a ByteArrayInputStream, available() is exactly the unread remainder, so this copies
		// every byte after the serial.
		byte[] buffer = new byte[stream.available()];
		stream.read(buffer, 0, buffer.length);
		return buffer;
	}

	private IDeviceConfigurationParameterDeserializer parameterDeserializer;
	
	private static final int MIN_CONFIGDATA_LENGTH = 1;
	private static final int RADIO_ADDRESS_BYTES = 3;
	private static final int SERIAL_NUMBER_BYTES = 10;
	
}
