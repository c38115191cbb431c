/*
 * Holds one device's identity, placement, radio status and type-specific live state. Setters fill
 * it in, and setDeviceType also creates the matching state object. Two methods pack the radio
 * address and the serial number into byte lists of fixed length. A new Device starts as not
 * initialized with an Ok radio state. The numeric fields are 0 and the state is null until
 * setDeviceType is called.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.cubestate.devices.HeatingThermostatDeviceState;
import de.eq3.max.al.core.cubestate.devices.IDeviceState;
import de.eq3.max.al.core.cubestate.devices.PushButtonDeviceState;
import de.eq3.max.al.core.cubestate.devices.ShutterContactDeviceState;
import de.eq3.max.al.core.cubestate.devices.WallMountedThermostatDeviceState;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes a device
 */
public class Device implements IDevice {
    /**
     * the device type
     */
    private DeviceType deviceType;

    /**
     * the number of device type
     */
    private int numericDeviceType;

    /**
     * the device his radio address in the house
     */
    private int radioAddress;

    /**
     * the device his serial number
     */
    private String serialNumber;

    /**
     * the device his name
     */
    private String name;

    /**
     * the roomId in which the device is placed
     */
    private int roomId;

    /**
     * the group address
     */
    private int groupAddress;
    
    /**
     * the device his current state
     */
    private IDeviceState state;

    /**
     * the firmware version
     */
    private int firmwareVersion;
    
    /**
     * testresult
     */
    private int testResult;
    
    /**
     * radio state
     */
    private RadioState radioState;
    
    /**
     * state info (e.g. out of date)
     */
    private DeviceStateInfo stateInfo;
    
    /**
     * default constructor
     */
    public Device() {
        // Marks the device as having no parsed state yet, until a caller sets a different value
        // through setStateInfo.
        this.stateInfo = DeviceStateInfo.NotInitialized;
        // Radio state starts as Ok, so a fresh device reports no radio problem.
        this.radioState = RadioState.Ok;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getRadioAddress() {
        return radioAddress;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setRadioAddress(int radioAddress) {
        this.radioAddress = radioAddress;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    /**
     * @inheritDoc
     */
    @Override
    public String getName() {
        return name;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setName(String name) {
        this.name = name;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getRoomId() {
        return roomId;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setRoomId(int roomId) {
        this.roomId = roomId;
    }

    /**
     * @inheritDoc
     */
    @Override
    public DeviceType getDeviceType() {
        return deviceType;
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public int getNumericDeviceType() {
        return numericDeviceType;
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public void setNumericDeviceType(int numericDeviceType) {
        this.numericDeviceType = numericDeviceType;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setDeviceType(DeviceType deviceType) {
        // The type is stored before the switch, so the field changes even when no case matches.
        this.deviceType = deviceType;

        // Each call replaces the state with a new, empty object for the type, and any earlier
        // readings are dropped. A type with no case leaves the previous state in place, which is
        // null on a fresh device. A null type makes the enum switch throw NullPointerException
        // after the field has already been set.
        switch (deviceType) {
            case ShutterContact:
                this.state = new ShutterContactDeviceState();
                break;
            case HeatingThermostat:
                this.state = new HeatingThermostatDeviceState();
                break;
            case WallMountedThermostat:
                this.state = new WallMountedThermostatDeviceState();
                break;
            case PushButton:
                this.state = new PushButtonDeviceState();
                break;
        }
    }

    /**
     * @inheritDoc
     */
    @Override
    public List<Byte> getRadioAddressBytes() {
        // Returns the low 24 bits as three bytes, most significant first. Higher bits are dropped.
        List<Byte> result = new ArrayList<>();

        // For example, 0x12AB34 gives 0x12, 0xAB and 0x34. The cast to byte makes 0xAB the signed
        // value -85.
        result.add((byte) ((radioAddress & 0xff0000) >> 16));
        result.add((byte) ((radioAddress & 0xff00) >> 8));
        result.add((byte) (radioAddress & 0xff));

        return result;
    }

    /**
     * @inheritDoc
     */
    @Override
    public List<Byte> getSerialNumberBytes() {
        // Always yields exactly 10 bytes, whatever the length of the serial number.
        List<Byte> result = new ArrayList<>();

        for (int i = 0; i < 10; i++) {
            // Longer serials are cut after 10 characters and shorter ones are padded with spaces.
            // For example, "ABC" gives A, B and C followed by seven spaces. Each char keeps only
            // its low 8 bits, and a null serial number throws NullPointerException.
            result.add((byte) (i < serialNumber.length() ? serialNumber.charAt(i) : ' '));
        }

        return result;
    }

    /**
     * @inheritDoc
     */
    @Override
    public IDeviceState getState() {
        return state;
    }

    /**
     * @inheritDoc
     */
    @SuppressWarnings("unchecked")
    @Override
    public <T extends IDeviceState> T getState(Class<T> clazz) {
        // The class argument only fixes T for the caller, and no check is made here. A mismatched
        // type fails with ClassCastException where the caller uses the result as T.
        return (T) state;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getFirmwareVersion() {
        return firmwareVersion;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setFirmwareVersion(int firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getTestResult() {
        return testResult;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setTestResult(int testResult) {
        this.testResult = testResult;
    }

    /**
     * @inheritDoc
     */
    @Override
    public RadioState getRadioState() {
        return radioState;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setRadioState(RadioState radioState) {
        this.radioState = radioState;
    }

    /**
     * @return the state info of the device (e.g. not initialized, out of date)
     */
    @Override
    public DeviceStateInfo getStateInfo() {
        return this.stateInfo;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setStateInfo(DeviceStateInfo stateInfo) {
        // Callers change the initial NotInitialized value through this setter.
        this.stateInfo = stateInfo;
    }

    /**
     * @inheritDoc
     */
    @Override
    public int getGroupAddress() {
        return this.groupAddress;
    }

    /**
     * @inheritDoc
     */
    @Override
    public void setGroupAddress(int groupAddress) {
        this.groupAddress = groupAddress;
    }
}
