/*
 * Describes everything known about one cube: the raw data received from it, the house, its rooms
 * and their devices, the devices not placed in any room, plus the cube's identity, remote access,
 * time and push button settings. Rooms are changed one at a time through addRoom and removeRoom.
 * The not-associated devices can be added one at a time or replaced as a whole list. Pending
 * changes are read with hasStateChanges and cleared with resetChangedState.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.admin.inventory.IInventoryCube;

import java.util.Date;
import java.util.List;

public interface IMaxCubeState {
    
    public IRawCubeState getRawState();
    public void setRawState(IRawCubeState rawState);
            
    public IHouse getHouse();
    public void setHouse(IHouse house);
    
    public List<IRoom> getRooms();
    
    /**
     * Takes the same kind of device id array that IRoom.getDevicesFiltered uses to filter a room's
     * devices.
     */
    public List<IRoom> getRoomsFilteredByDevice(int[] deviceIds);
    
    public void addRoom(IRoom room);
    
    public void removeRoom(IRoom room);
    
    public void setDevicesNotAssociated(List<IDevice> devices);
    /**
     * Adds a single device, while setDevicesNotAssociated replaces the whole list.
     */
    public void addDevicesNotAssociated(IDevice device);
    
    public void removeDeviceFromNotAssociatedList(IDevice device);
    
    public List<IDevice> getDevicesNotAssociated();

    // Inventory cube
    public void setInventoryCube(IInventoryCube inventoryCube);
    public IInventoryCube getInventoryCube();

    /**
     * Serial number of the cube 
     */
    public String getSerialNumber();
    
    /**
     * Sets the serial number of the cube 
     */
    public void setSerialNumber(String serialNumber);
        
    /**
     * Firmware version of the cube
     */
    public int getFirmwareVersion();
    
    
    /**
     * Sets the firmware version of the cube
     */
    public void setFirmwareVersion(int firmwareVersion);

    /**
     * RF address
     */
    public int getRfAddress();
    
    /**
     * RF address
     */
    public void setRfAddress(int rfAddress);
    
    public void setRemoteAccessUser(String user);
    public String getRemoteAccessUser();
    
    public void setRemoteAccessKey(String key);
    public String getRemoteAccessKey();
    
    public void setRemoteAccessSessionToken(String sessionToken);
    public String getRemoteAccessSessionToken();
    
    public void setRemoteAccessEnabled(boolean remoteAccessEnabled);
    public boolean isRemoteAccessEnabled();
    
    /**
     * Looks a room up by the id that IRoom.getId returns.
     */
    public IRoom getRoom(int roomId);
    
    public void setCubeLastPing(MaxCubeLastPing cubeLastPing);
    public MaxCubeLastPing getCubeLastPing();
    
    /**
     * IRoom exposes each room's list-view position through getOrder and setOrder.
     */
    public void rearrangeRoomOrder(int[] order);
    
    public void enumerateRooms();
    
    public boolean isDaylightSaving();
    public void setDaylightSaving(boolean daylightSaving);

    public void setDeviceAppUrl(String deviceAppUrl);
    public String getDeviceAppUrl();
    
    public PushButtonConfiguration getPushButtonConfiguration();
    public void setPushButtonConfiguration(PushButtonConfiguration pushButtonConfiguration);
    
    /**
     * hasStateChanges keeps reporting changes until resetChangedState clears them. Each IRoom also
     * has its own resetChangedState and isStateChanged for per-room flags.
     */
    public void resetChangedState();
    public boolean hasStateChanges();
    
    public void setIllegalLoginCount(int illegalLoginCount);
    public int getIllegalLoginCount();

    public void setUpdatedFlag(Date updatedFlag);
    public Date getUpdatedFlag();
    
    public void setCubeDate(Date cubeDate);
    public Date getCubeDate();

    public void setStateCubeTime(int stateCubeTime);
    public int getStateCubeTime();

    public void setNTPCounter(int ntpCounter);
    public int getNTPCounter();

}
