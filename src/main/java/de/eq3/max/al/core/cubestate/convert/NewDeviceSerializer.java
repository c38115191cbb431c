/*
 * Finds devices that the cube knows about but the cube state does not yet hold. The first method
 * decodes a single Base64 record of device type, radio address and serial number into a list with
 * at most one entry. The second method walks the raw state's per-device configuration map. It
 * skips radio addresses already present in a room or the house, and adds a NewDevice to the holder
 * for each remaining entry with a valid type.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.INewDevice;
import de.eq3.max.al.core.cubestate.IRawCubeState;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.NewDevice;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.springframework.stereotype.Component;

@Component("newDeviceSerializer")
public class NewDeviceSerializer implements INewDeviceSerializer {
	private static final Logger log = Logger
			.getLogger(NewDeviceSerializer.class);

	/**
	 * Declared long because stream.skip takes a long; it is cast to int when used as a read width.
	 */
	private static final long RADIO_ADDRESS_BYTES = 3;
	private static final int SERIAL_NUMBER_BYTES = 10;

	@Override
	public List<INewDevice> parseNewDevices(String newDevices) {

		List<INewDevice> devices = new ArrayList<INewDevice>();
		if (newDevices != null) {
			byte[] newDeviceList = Conversion.decodeBase64(newDevices
					.getBytes());
			ByteArrayInputStream byteStream = new ByteArrayInputStream(
					newDeviceList);

			// Record layout here: byte 0 is the type, bytes 1–3 are the radio address, bytes 4–13
			// are the serial number.
			INewDevice device = new NewDevice();

			int dType = byteStream.read();

			DeviceType deviceType = DeviceType.fromValue(dType);
			// The plus thermostat is treated as a plain thermostat, while setNumDeviceType still
			// keeps the raw byte, so both values stay available.
			if (deviceType.equals(DeviceType.HeatingThermostatPlus)) {
				deviceType = DeviceType.HeatingThermostat;
			}

			int radioAddress = Conversion.parseInteger(byteStream,
					(int) RADIO_ADDRESS_BYTES).intValue();

			// An Invalid type gives an empty list rather than an error.
			if (deviceType != DeviceType.Invalid) {
				device.setNumDeviceType(dType);
				device.setDeviceType(deviceType);
				device.setRadioAddress(radioAddress);
				device.setSerialNumber(Conversion.parseString(byteStream,
						SERIAL_NUMBER_BYTES));

				devices.add(device);
				log.info("new device: " + device.getDeviceType() + " : "
						+ device.getRadioAddress());
			}
		}
		return devices;
	}

	@Override
	public void parseNewDevices(IMaxCubeStateHolder cubeStateHolder,
			IMaxCubeState cubeState, IRawCubeState rawState) {

		Map<Integer, String> devices = rawState.getDeviceConfiguration();
		for (Integer key : devices.keySet()) {

			int radioAddress = key;

			// The map key is taken as the radio address; the address bytes inside the record are
			// skipped in favour of it.
			if (!deviceExists(cubeState, radioAddress)) {

				byte[] configData = Conversion.decodeBase64(devices.get(key));

				ByteArrayInputStream stream = new ByteArrayInputStream(
						configData);

				// Configuration layout: byte 0 is the flag, bytes 1–3 the radio address, byte 4
				// the type, bytes 5–7 room id, firmware and test result, and bytes 8–17 the serial
				// number.
				stream.skip(1L); // Flag

				stream.skip(RADIO_ADDRESS_BYTES); // radioAddress

				int dType = stream.read(); // deviceType

				DeviceType deviceType = DeviceType.fromValue(dType);
				if (deviceType.equals(DeviceType.HeatingThermostatPlus)) {
					deviceType = DeviceType.HeatingThermostat;
				}

				if (deviceType != DeviceType.Invalid) {
					// These three bytes are read only to move the stream past them to the serial
					// number.
					stream.read(); // roomID
					stream.read(); // firmwareVersion
					stream.read(); // testResult

					String serialNumber = readSerialNumber(stream);

					NewDevice newDevice = new NewDevice();
					newDevice.setNumDeviceType(dType);
					newDevice.setDeviceType(deviceType);
					newDevice.setRadioAddress(radioAddress);
					newDevice.setSerialNumber(serialNumber);
					cubeStateHolder.addNewDevice(newDevice);
				}
			}
		}
	}

	/**
	 * Checks if device configuration exists
	 * 
	 * @param cubeState
	 *            current cube state
	 * @param radioAddress
	 *            device radio address
	 * @return true, if device exists
	 */
	private boolean deviceExists(IMaxCubeState cubeState, int radioAddress) {
		// Rooms are searched before the house, and the first match returns at once.
		boolean exist = false;

		// look in rooms for a device
		for (IRoom room : cubeState.getRooms()) {
			for (IDevice device : room.getDevices()) {
				if (device.getRadioAddress() == radioAddress) {
					exist = true;
					return exist;
				}
			}
		}

		// look in a house for a device
		for (IDevice device : cubeState.getHouse().getDevices()) {
			// Relies on processCubeState having set a house, since getHouse() is dereferenced
			// directly.
			if (device.getRadioAddress() == radioAddress) {
				exist = true;
				return exist;
			}
		}

		return exist;
	}

	private String readSerialNumber(ByteArrayInputStream stream) {
		byte[] buffer = new byte[SERIAL_NUMBER_BYTES];
		stream.read(buffer, 0, SERIAL_NUMBER_BYTES);
		// ISO-8859-1 maps each byte to exactly one char, giving 10 chars; if the record is short,
		// the unread bytes stay zero and become NUL chars.
		return new String(buffer, Charset.forName("ISO-8859-1"));
	}
}
