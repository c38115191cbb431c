/*
 * Declares the holder of the current cube state and of the list of newly found devices. It also
 * declares calls to configure devices by radio address, look up rooms by name, record when new
 * devices were last requested and keep the airtime status.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.IRoomIdentificationManager;

import java.util.List;

public interface IMaxCubeStateHolder {
    // -----------------
    // public operations
    // -----------------
    
    /**
     * Retrieve the cube state
     */
    public IMaxCubeState getMaxCubeState();
    
   /**
     * Set the cube state
     * 
     * @param cubeState
     */
    public void setMaxCubeState(IMaxCubeState cubeState);

    public void setNewDevices(List<INewDevice> newDevices);
    
    public List<INewDevice> getNewDevices();

    /**
     * Takes an array of radio addresses to filter the new-device list by.
     */
    public List<INewDevice> getNewDevicesFilteredBy(int[] radioAddresses);

    public void resetNewDevicesList();
    
    public void configureHouseSpecificDevice(int radioAddress, String name);
    
    /**
     * Takes a radio address, a device name and a room name, and returns an int.
     */
    public int configureDevice(int radioAddress, String name, String roomName);
    
    public void removeDeviceFromNewDevicesList(int radioAddress);
    
    public void addNewDevice(INewDevice newDevice);

    /**
     * The room identification manager is passed in from outside through this setter.
     */
    public void setRoomIdentificationManager(IRoomIdentificationManager roomIdentificationManager);

    public int getRoomId(String name);
    
    public boolean isRoomNameUnique(String name);
    
    public long getLastTimeGetNewDevicesWasCalled();
    /**
     * Takes no argument, so the implementation itself decides the time it records.
     */
    public void setLastTimeGetNewDevicesWasCalled();
    
    public MaxCubeAirtimeStatus getActualAirtimeStatus();
    public void setActualAirtimeStatus(MaxCubeAirtimeStatus actualAirtimeStatus);
}
