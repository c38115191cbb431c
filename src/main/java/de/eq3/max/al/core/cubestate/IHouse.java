/*
 * Pairs a house id with its device list, plus lookup of one device by radio address.
 */
package de.eq3.max.al.core.cubestate;

import java.util.List;

public interface IHouse {
    int getId();

    List<IDevice> getDevices();

    IDevice getDevice(int radioAddress);

    void setDevices(List<IDevice> devices);

    void addDevice(IDevice device);
}
