/*
 * Fixed placeholder device whose getters return constant values and whose setters discard their
 * input, so it can fill a device slot where no real device exists. One shared instance is created
 * lazily, and its private constructor points the static state field at the shared invalid device
 * state, so getState returns that state once the instance exists.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.cubestate.devices.IDeviceState;

import java.util.ArrayList;
import java.util.List;

public class InvalidDevice implements IDevice {

	private static InvalidDevice instance = null;
	
	private InvalidDevice() {
		state = InvalidDeviceState.getInstance();
	}
	
	/**
	 * Synchronized so that concurrent first calls cannot create two instances; later calls return
	 * the cached one.
	 */
	public static synchronized InvalidDevice getInstance() {
	   if(instance == null) {
			instance = new InvalidDevice();
		}
	    return instance;
	}
	
	private static final int 				RADIO_ADDRESS = 0;
	private static final int				GROUP_ADDRESS = 0;
	private static final String				SERIAL_NUMBER = "INV0000000";
	private static final String				NAME = "<INVALID_DEVICE>";
	private static final int				ROOM_ID = -1;
	private static final DeviceType			DEVICE_TYPE = DeviceType.Invalid;
	private static final DeviceStateInfo	STATE_INFO = DeviceStateInfo.NotInitialized;
	private static final int				FIRMWARE_VERSION = -1;
	private static final int				TEST_RESULT = -1;
	private static final RadioState			RADIO_STATE = RadioState.Ok;
	
	@Override
	public int getRadioAddress() {
		return RADIO_ADDRESS;
	}
	
	/**
	 * Like every setter here, this ignores its argument, so the placeholder values never change.
	 */
	@Override
	public void setRadioAddress(int radioAddress) { }

	@Override
	public String getSerialNumber() {
		return SERIAL_NUMBER;
	}

	@Override
	public void setSerialNumber(String serialNumber) { }

	@Override
	public String getName() {
		return NAME;
	}

	@Override
	public void setName(String name) { }

	@Override
	public int getRoomId() {
		return ROOM_ID;
	}

	@Override
	public void setRoomId(int roomId) { }

	@Override
	public DeviceType getDeviceType() {
		return DEVICE_TYPE;
	}

	@Override
	public void setDeviceType(DeviceType deviceType) { }

	@Override
	public int getNumericDeviceType() {
		// Taken from the enum directly rather than from the DEVICE_TYPE field, which holds the
		// same constant.
		return DeviceType.Invalid.getValue();
	}

	@Override
	public void setNumericDeviceType(int numericDeviceType) { }

	/**
	 * Radio address as three bytes, most significant byte first
	 */
	@Override
	public List<Byte> getRadioAddressBytes() {
		  List<Byte> addressBytes = new ArrayList<Byte>();
		  // Splits the low 24 bits big-endian; for example 0x123456 gives 0x12, 0x34, 0x56, and
		  // the constant 0 here gives three zero bytes.
		  int addr = getRadioAddress();
		  byte byte0 = (byte)((addr >> 16) & 0xff);
		  byte byte1 = (byte)((addr >> 8) & 0xff);
		  byte byte2 = (byte)(addr & 0xff);
		  addressBytes.add(byte0);
		  addressBytes.add(byte1);
		  addressBytes.add(byte2);
		  return addressBytes;
	}

	/**
	 * Serial number as bytes, one byte per character
	 */
	@Override
	public List<Byte> getSerialNumberBytes() {
		  List<Byte> serialNumberBytes = new ArrayList<Byte>();
		  String serial = getSerialNumber();
		  for (int i = 0; i < serial.length(); i++) { 
			  // The cast keeps only the low eight bits of each char, so the ten-character constant
			  // yields ten bytes.
			  serialNumberBytes.add((byte) serial.charAt(i));
		  }
		  return serialNumberBytes;
	}

	@Override
	public IDeviceState getState() {
		return state;
	}

	@Override
	public <T extends IDeviceState> T getState(Class<T> clazz) {
		// Returns null for every requested type instead of casting the stored state, so callers
		// must check the result.
		return null;
	}

	private static IDeviceState state;
	
	@Override
	public int getFirmwareVersion() {
		return FIRMWARE_VERSION;
	}

	@Override
	public void setFirmwareVersion(int firmwareVersion) { }

	@Override
	public int getTestResult() {
		return TEST_RESULT;
	}

	@Override
	public void setTestResult(int testResult) { }

	@Override
	public RadioState getRadioState() {
		return RADIO_STATE;
	}

	@Override
	public void setRadioState(RadioState radioState) { }

	@Override
	public DeviceStateInfo getStateInfo() {
		return STATE_INFO;
	}

	@Override
	public void setStateInfo(DeviceStateInfo stateInfo) { }

	@Override
	public int getGroupAddress() {
		return GROUP_ADDRESS;
	}

	@Override
	public void setGroupAddress(int groupAddress) {	}
	
}
