/*
 * Declares the device contract that Device implements: identity, room and group placement,
 * firmware, test result, radio state and type-specific state. It also declares the byte-list forms
 * of the address and serial number.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.cubestate.devices.IDeviceState;

import java.util.List;

public interface IDevice {

    int getRadioAddress();

    void setRadioAddress(int radioAddress);

    String getSerialNumber();

    void setSerialNumber(String serialNumber);

    String getName();

    void setName(String name);

    int getRoomId();

    void setRoomId(int roomId);

    DeviceType getDeviceType();

    /**
     * In Device, this also replaces the state object with a new one for the type.
     */
    void setDeviceType(DeviceType deviceType);

    int getNumericDeviceType();

    void setNumericDeviceType(int numericDeviceType);

    /**
     * Device returns three bytes, high byte first.
     */
    List<Byte> getRadioAddressBytes();

    /**
     * Device returns ten bytes, padded with spaces.
     */
    List<Byte> getSerialNumberBytes();

    IDeviceState getState();

    <T extends IDeviceState> T getState(Class<T> clazz);

    int getFirmwareVersion();

    void setFirmwareVersion(int firmwareVersion);

    int getTestResult();

    void setTestResult(int testResult);

    RadioState getRadioState();

    void setRadioState(RadioState radioState);
    
    DeviceStateInfo getStateInfo();
    
    void setStateInfo(DeviceStateInfo stateInfo);
    
    int getGroupAddress();
    void setGroupAddress(int groupAddress);
}
