/*
 * Decodes the cube's Base64 device list into per-device radio and validity status, device state
 * values and room settings. parseDeviceList first splits the list into length-prefixed records and
 * keeps their parts in four parallel lists that share one index. It then matches each record to a
 * device by radio address, sets radio state and state info, and fills the state object when the
 * record is valid. Finally rooms take setpoint, mode and related values from their heating
 * thermostats. The master thermostat is applied last, so its values win.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.Constants;
import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.DeviceStateInfo;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRawCubeState;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.RadioState;
import de.eq3.max.al.core.cubestate.RoomControlMode;
import de.eq3.max.al.core.cubestate.RoomTemperatureMode;
import de.eq3.max.al.core.cubestate.devices.HeatingThermostatDeviceState;
import de.eq3.max.al.core.radiogram.FrameType;

import java.io.ByteArrayInputStream;
import java.math.BigInteger;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.springframework.stereotype.Component;

/**
 * Serialisiert den Gerätezustand, also die Bytebuffer der Geräteliste.
 */
@Component("deviceStateSerializer")
public class DeviceStateSerializer implements IDeviceStateSerializer,
		Constants {

	@Override
	public void parseDeviceList(IMaxCubeState cubeState,
			IRawCubeState rawCubeState) {
		// A missing device list leaves the cube state unchanged.
		if (rawCubeState.getDeviceList() == null) {
			return;
		}
		byte[] deviceList = Conversion.decodeBase64(rawCubeState
				.getDeviceList().getBytes());
		ByteArrayInputStream deviceListByteStream = new ByteArrayInputStream(
				deviceList);

		List<BigInteger> addresses = new ArrayList<BigInteger>();
		List<Byte> erroneousFrameTypes = new ArrayList<Byte>();
		List<byte[]> stateInformations = new ArrayList<byte[]>();
		List<byte[]> states = new ArrayList<byte[]>();
		while (deviceListByteStream.available() > 0) {
			// Each record is one length byte followed by that many bytes: 3 address bytes, an
			// erroneous frame type, a status byte, then state values from offset 5.
			int size = deviceListByteStream.read();

			byte[] deviceState = new byte[size];
			deviceListByteStream.read(deviceState, 0, size);
			ByteArrayInputStream deviceByteStream = new ByteArrayInputStream(
					deviceState);

			addresses.add(Conversion.parseInteger(deviceByteStream, 3));
			erroneousFrameTypes.add(Byte
					.valueOf((byte) deviceByteStream.read()));
			stateInformations.add(new byte[] { (byte) deviceByteStream.read() });
			states.add(getState(deviceState, ByteOffset));
		}

		// index walks the four lists in step, since they were filled together and equal positions
		// belong to the same record.
		int index = 0;
		for (byte[] state : states) {
			IDevice device = getDeviceFromMetaData(cubeState,
					addresses.get(index));
			byte erroneousFrameType = erroneousFrameTypes.get(index)
					.byteValue();
			byte[] stateInformation = stateInformations.get(index);

			// Statusbyte: Bit 4 = Status gültig, Bit 1 = Gerät initialisiert,
			// Bit 3 = Funkfehler
			boolean isValid = getBit(stateInformation, BYTEPOS_STATEINFO,
					BITPOS_STATE_VALID);
			boolean isInitialized = getBit(stateInformation,
					BYTEPOS_STATEINFO, BITPOS_STATE_INITIALIZED);
			boolean isRfError = getBit(stateInformation, BYTEPOS_STATEINFO,
					BITPOS_RADIO_ERROR);
			// Records whose address matches no known device are skipped. For matched devices,
			// state values are parsed only when the valid bit is set. E.g. status 0x12 sets valid
			// and initialized with no radio error.
			if (device != null) {
				device.setRadioState(createRadioState(isRfError,
						erroneousFrameType));
				device.setStateInfo(createDeviceStateInfo(isValid,
						isInitialized));
				if (device.getState() != null && isValid) {
					DeviceStateParameterWrapper.setParameterFromState(device.getState(), state);
				}
			}

			index++;
		}
		// Raumwerte aus den Heizkörperthermostaten übernehmen
		for (BigInteger address : addresses) {
			IDevice device = getDeviceFromMetaData(cubeState, address);
			// adjust rooms with the values of their heating thermostats
			if (device != null) {
				// A HeatingThermostat's state is cast to HeatingThermostatDeviceState and copied
				// into each room whose id equals the device's room id. When several thermostats
				// match one room, the last in list order wins this pass.
				switch (device.getDeviceType()) {

				case HeatingThermostat: {
					for (IRoom room : cubeState.getRooms()) {
						if (room.getId() == device.getRoomId()) {
							HeatingThermostatDeviceState heatingThermostat = (HeatingThermostatDeviceState) device
									.getState();
							setRoomValuesFromThermostat(room,
									heatingThermostat,
									device.getStateInfo());
						}
					}
					break;
				}
				case WallMountedThermostat: {
					for (IRoom room : cubeState.getRooms()) {
						room.getActualTemperature();
					}
					break;
				}
				}
			}
		}

		// This runs after the per-thermostat pass, so a room's master thermostat overrides
		// anything written there.
		for (IRoom room : cubeState.getRooms()) {
			if (room.hasMasterThermostat()) {
				setRoomValuesFromThermostat(
						room,
						room.getMasterThermostat().getState(
								HeatingThermostatDeviceState.class),
						room.getMasterThermostat().getStateInfo());
			}
		}

	}

	/**
	 * Copies setpoint and related settings into the room, using IRoom defaults for a null eco,
	 * comfort, maximum or window-open temperature and for a null control mode. The setpoint counts
	 * as valid unless the device was never initialized.
	 */
	private void setRoomValuesFromThermostat(IRoom room,
			HeatingThermostatDeviceState heatingThermostat,
			DeviceStateInfo stateInfo) {
		room.setSetPointTemperature(heatingThermostat.getSetPointTemperature()
				.getValue());

		room.setSetPointTemperatureValid(stateInfo != DeviceStateInfo.NotInitialized);

		room.setEcoTemperature(heatingThermostat.getEcoTemperature() != null ? heatingThermostat
				.getEcoTemperature().getValue() : IRoom.DEFAULT_ECO_TEMPERATURE);
		room.setComfortTemperature(heatingThermostat.getComfortTemperature() != null ? heatingThermostat
				.getComfortTemperature().getValue() : IRoom.DEFAULT_COMFORT_TEMPERATURE);
		room.setMaximumTemperature(heatingThermostat
				.getMaxSetPointTemperature() != null ? heatingThermostat
				.getMaxSetPointTemperature().getValue() : IRoom.DEFAULT_MAXIMUM_TEMPERATURE);
		room.setControlMode(heatingThermostat.getRoomControlMode() != null ? heatingThermostat
				.getRoomControlMode() : IRoom.DEFAULT_ROOM_CONTROL_MODE);
		room.setWindowOpenTemperature(heatingThermostat
				.getWindowOpenTemperature() != null ? heatingThermostat
				.getWindowOpenTemperature().getValue() : IRoom.DEFAULT_WINDOW_OPEN_TEMPERATURE);
		room.setWindowOpenDuration(heatingThermostat.getWindowOpenDuration());
		room.setBoostDuration(heatingThermostat.getBoostDuration());
		room.setBoostValveAngle(heatingThermostat.getBoostValve());
		room.setDecalcificationDay(heatingThermostat.getDecalcificationDay());
		room.setDecalcificationHour(heatingThermostat.getDecalcificationHour());
		// Eco is checked before Comfort, so a setpoint equal to both selects Eco. Any other
		// setpoint gives Normal.
		if (room.getEcoTemperature() == room.getSetPointTemperature()) {
			room.setTemperatureMode(RoomTemperatureMode.Eco);
		} else if (room.getComfortTemperature() == room
				.getSetPointTemperature()) {
			room.setTemperatureMode(RoomTemperatureMode.Comfort);
		} else {
			room.setTemperatureMode(RoomTemperatureMode.Normal);
		}
		// A null week profile keeps the room's existing profile.
		if (heatingThermostat.getWeekTemperatureProfile() != null) {
			room.setWeekTemperatureProfile(heatingThermostat
					.getWeekTemperatureProfile());
		}

		// Temporary mode builds a stop-date string of the form day.MM.year H:mm and parses it.
		if (room.getControlMode() == RoomControlMode.Temporary) {
			StringBuffer vacationModeFinalDate = new StringBuffer();
			vacationModeFinalDate.append(heatingThermostat.getVacationEndDay()
					+ ".");
			// The month is split over two fields, e.g. stored month 3 with LSB 1 gives 7, written
			// as "07".
			int vacationEndMonth = heatingThermostat.getVacationEndMonth() * 2
					+ heatingThermostat.getVacationEndMonthLSB();
			String month = String.valueOf(vacationEndMonth);
			vacationModeFinalDate.append(month.length() < 2 ? "0" + month + "."
					: month + ".");
			vacationModeFinalDate.append(heatingThermostat.getVacationEndYear()
					+ " ");
			// The end time counts half hours: 36 gives 18:00 and 37 gives 18:30.
			if (heatingThermostat.getVacationEndTime() % 2 == 0) {
				vacationModeFinalDate.append(heatingThermostat
						.getVacationEndTime() / 2);
				vacationModeFinalDate.append(":00");
			} else {
				int time = heatingThermostat.getVacationEndTime() / 2;
				vacationModeFinalDate.append(time + ":30");
			}
			try {
				// SimpleDateFormat is lenient by default, so a one-digit day or hour still parses.
				SimpleDateFormat sdfToDate = new SimpleDateFormat(
						"dd.MM.yy HH:mm");
				room.setTemporaryModeStopDate(sdfToDate
						.parse(vacationModeFinalDate.toString()));
			} catch (ParseException e) {
				// An unparsable string sets the stop date to the current time instead of failing.
				Calendar cal = Calendar.getInstance();
				room.setTemporaryModeStopDate(cal.getTime());
			}
		}
	}

	/**
	 * Searches devices in rooms first, then house devices, comparing against the address cut to
	 * int by intValue. Returns the first match, or null if none matches.
	 */
	private IDevice getDeviceFromMetaData(IMaxCubeState cubeState,
			BigInteger address) {
		for (IRoom room : cubeState.getRooms()) {
			for (IDevice deviceFromMetaData : room.getDevices()) {
				if (deviceFromMetaData.getRadioAddress() == address.intValue()) {
					return deviceFromMetaData;
				}
			}
		}
		for (IDevice deviceFromMetaData : cubeState.getHouse().getDevices()) {
			if (deviceFromMetaData.getRadioAddress() == address.intValue()) {
				return deviceFromMetaData;
			}
		}
		return null;
	}

	/**
	 * Copies everything from offset to the end of the record, i.e. the state values after the
	 * header.
	 */
	private byte[] getState(byte[] item, int offset) {
		int size = item.length - offset;
		byte[] state = new byte[size];

		for (int i = 0; i < size; i++) {
			state[i] = item[offset + i];
		}
		return state;
	}

	private boolean getBit(byte[] value, int bytePosition, int bitPosition) {
		return ((value[bytePosition] >> bitPosition) & 1) != 0;
	}

	/**
	 * Valid needs both bits. A missing initialized bit gives NotInitialized even when the valid
	 * bit is set, and initialized without valid gives OutOfDate.
	 */
	private DeviceStateInfo createDeviceStateInfo(boolean isValid,
			boolean isInitialized) {
		if (isValid == true && isInitialized == true) {
			return DeviceStateInfo.Valid;
		}
		if (isInitialized == false) {
			return DeviceStateInfo.NotInitialized;
		}
		return DeviceStateInfo.OutOfDate;
	}

	/**
	 * Without the radio-error bit, the frame type is ignored. With it, a known frame type code
	 * supplies its own radio state, and an unknown one gives Error.
	 */
	private RadioState createRadioState(boolean isRfError, byte frameTypeCode) {
		if (isRfError == false) {
			return RadioState.Ok;
		}
		FrameType frameType = FrameType.getByCode(frameTypeCode);
		if (frameType != null) {
			return frameType.getRadioState();
		}
		return RadioState.Error;
	}

	/**
	 * ByteOffset is the record header length: 3 address bytes, the frame type byte and the status
	 * byte.
	 */
	private static final int ByteOffset = 5;
	private static final int BYTEPOS_STATEINFO = 0;
	private static final int BITPOS_STATE_VALID = 4;
	private static final int BITPOS_STATE_INITIALIZED = 1;
	private static final int BITPOS_RADIO_ERROR = 3;
}
