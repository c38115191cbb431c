/*
 * Keeps the devices of a house in a list that can be changed. Devices are looked up by radio
 * address in a linear scan, and the list is handed out and replaced by reference.
 */
package de.eq3.max.al.core.cubestate;

import java.util.ArrayList;
import java.util.List;

/**
 * Describes the current state of a house
 */
public class House implements IHouse {
    /**
     * the house his id
     */
    private final int id = 0;
    
    /**
     * list of devices
     */
    private List<IDevice> devices = new ArrayList<>();

    /**
     * @inheritDoc
     */
    @Override
    public int getId() {
        // The id is a constant, so this always returns 0.
        return id;
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public List<IDevice> getDevices() {
        // Returns the live list, so changes made by callers show up in this house.
        return devices;
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public IDevice getDevice(int radioAddress) {
        // The first device with a matching address wins. addDevice does not reject duplicates, so
        // later entries with the same address are never found.
        for (IDevice device : devices) {
            if (device.getRadioAddress() == radioAddress) {
                return device;
            }
        }
        
        // Callers must handle null when no device has the address.
        return null;
    }
    
    /**
     * @inheritDoc
     */
    @Override
    public void setDevices(List<IDevice> devices) {
        // Replaces the reference with no copy, so later addDevice calls append to the caller's
        // list.
        this.devices = devices;
    }

    @Override
    public void addDevice(IDevice device) {
        devices.add(device);
    }
}
