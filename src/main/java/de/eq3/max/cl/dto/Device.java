/*
 * Plain transfer bean: every field has a getter and a setter, and the no-argument constructor
 * leaves numbers at 0 and references null until a caller fills them. deviceType and
 * numericDeviceType are separate fields that nothing in this class keeps consistent with each
 * other.
 */
package de.eq3.max.cl.dto;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * DTO for a device of a room or of the house.
 * 
 * The state is declared as the abstract {@link DeviceState}; the concrete states are named
 * here so that JAXB knows them and writes them with their values (as xsi:type).
 */
@XmlSeeAlso({ HeatingThermostatDeviceState.class, WallMountedThermostatDeviceState.class,
		ShutterContactDeviceState.class, PushButtonDeviceState.class })
public class Device {
	
	private int radioAddress;
	private String serialNumber;
	private String name;
	private int roomId;
	private DeviceType deviceType;
	private int numericDeviceType;
	private DeviceState state;
	private int firmwareVersion;
	private int testResult;
	private RadioState radioState;
	private DeviceStateInfo stateInfo;
	private int groupAddress;
	
	// JAXB needs this no-argument constructor to create instances when reading XML.
	public Device() {
		
	}

	public int getRadioAddress() {
		return radioAddress;
	}

	public void setRadioAddress(int radioAddress) {
		this.radioAddress = radioAddress;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getRoomId() {
		return roomId;
	}

	public void setRoomId(int roomId) {
		this.roomId = roomId;
	}

	public DeviceType getDeviceType() {
		return deviceType;
	}

	public void setDeviceType(DeviceType deviceType) {
		this.deviceType = deviceType;
	}

	public int getNumericDeviceType() {
		return numericDeviceType;
	}

	public void setNumericDeviceType(int numericDeviceType) {
		this.numericDeviceType = numericDeviceType;
	}

	public DeviceState getState() {
		return state;
	}

	// Any DeviceState subclass can be stored here, but when writing, JAXB knows only those listed
	// in @XmlSeeAlso, so a new state class must be added there too.
	public void setState(DeviceState state) {
		this.state = state;
	}

	public int getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(int firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public int getTestResult() {
		return testResult;
	}

	public void setTestResult(int testResult) {
		this.testResult = testResult;
	}

	public RadioState getRadioState() {
		return radioState;
	}

	public void setRadioState(RadioState radioState) {
		this.radioState = radioState;
	}

	public DeviceStateInfo getStateInfo() {
		return stateInfo;
	}

	public void setStateInfo(DeviceStateInfo stateInfo) {
		this.stateInfo = stateInfo;
	}

	public int getGroupAddress() {
		return groupAddress;
	}

	public void setGroupAddress(int groupAddress) {
		this.groupAddress = groupAddress;
	}
}
