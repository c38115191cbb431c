/*
 * Converts between cube state and a Base64 string of metadata, in both directions.
 * createMetadataSerializer builds one versioned serializer tree in which the cube state holds a
 * list of rooms and a list of devices. processCubeState decodes that string and deserializes it.
 * It then fills in default temperatures and modes for each room, numbers the rooms, and hands each
 * device to the house or to its room. createMetaData runs the same tree the other way and
 * Base64-encodes the bytes.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.Constants;
import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.DeviceTypeSerializer;
import de.eq3.max.al.core.cubestate.Device;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.House;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IHouse;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRawCubeState;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.MaxCubeState;
import de.eq3.max.al.core.cubestate.Room;
import de.eq3.max.al.core.serialization.BooleanSerializer;
import de.eq3.max.al.core.serialization.FixedStringSerializer;
import de.eq3.max.al.core.serialization.ISerializer;
import de.eq3.max.al.core.serialization.ListSerializer;
import de.eq3.max.al.core.serialization.ObjectSerializer;
import de.eq3.max.al.core.serialization.StringSerializer;
import de.eq3.max.al.core.serialization.UIntSerializer;
import de.eq3.max.al.core.serialization.VersionedObjectSerializer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import org.springframework.stereotype.Component;

@Component("metadataSerializer")
public class MetaDataSerializer implements IMetaDataSerializer, Constants {

	// unknown values
	private static final String UNKNOWN_STRING = "Unknown";
	/**
	 * Fallback for integer fields such as room id and radio address; it is kept apart from 0,
	 * which the assignment step treats as "belongs to the house".
	 */
	private static final int UNKNOWN_INT = -1;

	// metadata format history
	@SuppressWarnings("unused")
	private static final int V1 = 1;
	private static final int V2 = 2;

	/**
	 * New metadata is always written with this version; fields tagged V2 are the room master radio
	 * address and the daylight saving flag.
	 */
	private static final int ACTUAL_VERSION = V2;

	/**
	 * Baut die Metadata Info.
	 */
	public ISerializer createMetadataSerializer() {
		// The root is created first so the room and device serializers can be given it as their
		// parent; it only gets its own fields at the end, once the list serializers can take the
		// finished child serializers.
		VersionedObjectSerializer cubeStateSerializer = new VersionedObjectSerializer(
				MaxCubeState.class, ACTUAL_VERSION);

		ObjectSerializer roomSerializer = new ObjectSerializer(Room.class,
				cubeStateSerializer)
				.add(new UIntSerializer(ROOM_ID, 1, V1, UNKNOWN_INT))
				.add(new StringSerializer(ROOM_NAME, V1, UNKNOWN_STRING))
				.add(new UIntSerializer(ROOM_MASTER_DEVICE_RADIO_ADDRESS, 3, V2, 0));

		// The numeric arguments 3 and 10 are byte widths; the device's room id is one byte,
		// matching the room id width above.
		ObjectSerializer deviceSerializer = new ObjectSerializer(Device.class,
				cubeStateSerializer)
				.add(new DeviceTypeSerializer(DEVICE_DEVICE_TYPE, V1,
						DeviceType.Invalid))
				.add(new UIntSerializer(DEVICE_RADIO_ADDRESS, 3, V1, UNKNOWN_INT))
				.add(new FixedStringSerializer(DEVICE_SERIAL_NUMBER, 10, V1,
						"0000000000"))
				.add(new StringSerializer(DEVICE_NAME, V1, UNKNOWN_STRING))
				.add(new UIntSerializer(DEVICE_ROOM_ID, 1, V1, UNKNOWN_INT));

		cubeStateSerializer
				.add(new ListSerializer<IRoom>(MAXCUBESTATE_ROOMS, V1, roomSerializer))
				.add(new ListSerializer<IDevice>(MAXCUBESTATE_DEVICES, V1,
						deviceSerializer))
				.add(new BooleanSerializer(MAXCUBESTATE_DAYLIGHTSAVING, V2, true));

		return cubeStateSerializer;
	}

	/**
	 * Erstellt eine MaxCubeState aus dem Metadata String und ergaenzt um
	 * die zusaetzlichen Daten aus der rawState Definition.
	 */

	@Override
	public IMaxCubeState processCubeState(IRawCubeState rawState)
			throws IOException {

		IMaxCubeState cubeState = null;

		// get config
		String metaData = rawState.getMetaData();

		// A missing metadata string skips all processing, so the method returns null in that case.
		if (metaData != null) {
			// get buffer
			byte[] buffer = Conversion.decodeBase64(metaData.getBytes());

			// deserialize
			ISerializer metadataSerializer = createMetadataSerializer();
			cubeState = (IMaxCubeState) metadataSerializer
					.deserialize(new ByteArrayInputStream(buffer));

			// avoid NPEs
			if (cubeState.getHouse() == null) {
				// Later code, including deviceExists in NewDeviceSerializer, calls getHouse()
				// without a null check, so a house must always be present.
				IHouse house = new House();
				cubeState.setHouse(house);
			}
			
			// add room defaults
			for (IRoom room : cubeState.getRooms()) {
				// The set point comes from the default week profile at the current hour, so rooms
				// loaded at different times of day can get different values.
				room.setSetPointTemperature(WeekTemperatureProfileBuilder
						.actualSetPointTemperature().getValue());
				room.setEcoTemperature(IRoom.DEFAULT_ECO_TEMPERATURE);
				room.setComfortTemperature(IRoom.DEFAULT_COMFORT_TEMPERATURE);
				room.setMaximumTemperature(IRoom.DEFAULT_MAXIMUM_TEMPERATURE);
				room.setWindowOpenTemperature(IRoom.DEFAULT_WINDOW_OPEN_TEMPERATURE);
				room.setWindowOpenDuration(IRoom.DEFAULT_WINDOW_OPEN_DURATION);
				room.setControlMode(IRoom.DEFAULT_ROOM_CONTROL_MODE);
				room.setTemperatureMode(IRoom.DEFAULT_ROOM_TEMPERATURE_MODE);
			}

			// enumerate rooms
			cubeState.enumerateRooms();

			// assign devices to the house or their room
			for (IDevice device : cubeState.getDevicesNotAssociated()) {
				// Room id 0 means the device belongs to the house rather than a room.
				if (device.getRoomId() == 0) {
					cubeState.getHouse().addDevice(device);
				} else {
					// Every room is checked, so a device whose room id matches no room is left
					// unassigned by this loop.
					for (IRoom room : cubeState.getRooms()) {
						if (room.getId() == device.getRoomId()) {
							room.addDevice(device);
						}
					}
				}
			}

			// add raw state to cube state
			cubeState.setRawState(rawState);

		}
		// return the resulting state
		return cubeState;
	}

	@Override
	public String createMetaData(IMaxCubeState cubeState) throws IOException {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		createMetadataSerializer().serialize(cubeState, b);
		// The output can be fed back into processCubeState.
		return Conversion.encodeBase64(b.toByteArray());
	}
}
