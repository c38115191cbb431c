/*
 * Declares the fields of a device not yet registered: radio address, serial number, device type
 * and numeric type.
 */
package de.eq3.max.al.core.cubestate;

/**
 * New devices that haven't been registered before.
 */
public interface INewDevice {
    
    public int getRadioAddress();
    public void setRadioAddress(int radioAddress);

    public String getSerialNumber();
    public void setSerialNumber(String serialNumber);
    
    public DeviceType getDeviceType();
    public void setDeviceType(DeviceType type);
    
    public int getNumDeviceType();
    public void setNumDeviceType(int type);
}
