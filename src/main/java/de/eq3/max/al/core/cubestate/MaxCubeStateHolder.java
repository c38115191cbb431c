/*
 * Holds the in-memory cube state, a list of devices discovered but not yet configured, the current
 * airtime status and when new devices were last fetched. Configuring a device looks it up in the
 * new devices list by radio address, builds a device from it and attaches it to the house or to a
 * room found or created by name. New room ids come from the room identification manager, which is
 * rebuilt from the held state first. The room and configuration methods read the held cube state
 * directly.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.Configuration;
import de.eq3.max.al.core.DeviceIsNoNewDeviceException;
import de.eq3.max.al.core.IRoomIdentificationManager;

import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("cubeStateHolder")
public class MaxCubeStateHolder implements IMaxCubeStateHolder
{
	private static final Logger logger = Logger.getLogger(MaxCubeStateHolder.class);
	
	@Autowired
	@Qualifier("roomIdentificationManager")
	private IRoomIdentificationManager roomIdentificationManager;
	
	@Autowired
	@Qualifier("configuration")
	private Configuration configuration;	
	
	private IMaxCubeState maxCubeState;
	/**
	 * Devices waiting for configuration; methods that rebuild this list swap in a new list rather
	 * than clearing the old one.
	 */
	private List<INewDevice> newDevices = new ArrayList<INewDevice>();
    private long lastTimeGetNewDevicesWasCalled;
	private MaxCubeAirtimeStatus actualAirtimeStatus;

	@Override
	public IMaxCubeState getMaxCubeState()
	{
		return maxCubeState;
	}

	@Override
	public void setMaxCubeState(IMaxCubeState maxCubeState) 
	{
		this.maxCubeState = maxCubeState;
		
		// A null state is stored without parsing, and nothing is parsed while the room
		// identification manager is unset.
		if(maxCubeState != null 
		   && this.roomIdentificationManager != null)
		{					
			this.roomIdentificationManager.parseRooms(this.maxCubeState);
		}
	}
		
	@Override
	public void setNewDevices(List<INewDevice> newDevices) 
	{
		for (INewDevice newDevice : newDevices) 
		{	
			addNewDevice(newDevice);
		}
	}
	
	@Override
	public void addNewDevice(INewDevice newDevice)
	{
		// Radio addresses are compared with ==, so a device whose address is already listed is
		// dropped and the first entry is kept.
		boolean trulyNew = true;
		for (INewDevice device : this.newDevices) 
		{
			if(newDevice.getRadioAddress() == device.getRadioAddress())
			{
				trulyNew = false;
			}
		}
		if(trulyNew)
			this.newDevices.add(newDevice);
	}
	
	@Override
	public List<INewDevice> getNewDevices() 
	{
		// Returns the held list itself, so callers see later additions until reset or removal
		// swaps in a new list.
		return this.newDevices;
	}
	
	@Override
	public List<INewDevice> getNewDevicesFilteredBy(int[] radioAddresses) 
	{
		List<INewDevice> result = new ArrayList<INewDevice>();
		
		for (INewDevice device : this.newDevices) 
		{
			// A device is added once per matching entry, so passing {5, 5} for a listed device
			// with address 5 yields it twice.
			for (int radioAddress: radioAddresses) 
			{
				if(radioAddress == device.getRadioAddress())
				{
					result.add(device);
				}
			}

		}
		
		return result;
	}
	
	@Override
	public void resetNewDevicesList() 
	{
		this.newDevices = new ArrayList<INewDevice>();
	}
	
	@Override
	public int getRoomId(String name)
	{
		// Names match case-insensitively, so asking for "kitchen" returns the id of an existing
		// "Kitchen" room.
		for(IRoom room : this.maxCubeState.getRooms())
		{
			if(room.getName().equalsIgnoreCase(name))
			{
				return room.getId();
			}
		}
		
		
		// With no match, the manager is rebuilt from the current state before giving the next id,
		// and the new room is added to the state so a later call with the same name finds it.
		this.roomIdentificationManager.reinitialize(this.maxCubeState);
		int roomId = this.roomIdentificationManager.getNextRoomId();
		
		IRoom room = new Room(this.configuration);
		room.setId(roomId);
		room.setName(name);
				
		this.maxCubeState.addRoom(room);
		
		return roomId;
	}
	
	@Override
	public boolean isRoomNameUnique(String name)
	{
		for(IRoom room : this.maxCubeState.getRooms())
		{
			if(room.getName().equalsIgnoreCase(name))
			{
				return false;
			}
		}
		
		return true;
	}
	
	public void changeDeviceName(int radioAddress, int roomId, String deviceName)
	{
		
	}
	
	@Override
	public void configureHouseSpecificDevice(int radioAddress, String deviceName)
	{
		int roomId = this.maxCubeState.getHouse().getId();
		
		IDevice deviceToConfigure = prepareDeviceConfiguration(radioAddress, deviceName, roomId);
		
		this.maxCubeState.getHouse().addDevice(deviceToConfigure);
	}
	
	private IDevice prepareDeviceConfiguration(int radioAddress, String deviceName, int roomId) {
		IDevice deviceToConfigure = null;
		for (INewDevice newDevice : this.newDevices)
		{
			// Every entry is checked and the last match wins; the entry stays in the new devices
			// list.
			if(newDevice.getRadioAddress() == radioAddress)
			{
				deviceToConfigure = DeviceFactory.createDevice(newDevice.getDeviceType());
				deviceToConfigure.setRadioAddress(newDevice.getRadioAddress());
				deviceToConfigure.setSerialNumber(newDevice.getSerialNumber());
				deviceToConfigure.setDeviceType(newDevice.getDeviceType());
				deviceToConfigure.setNumericDeviceType(newDevice.getNumDeviceType());
				deviceToConfigure.setRadioState(RadioState.Ok);
				deviceToConfigure.setStateInfo(DeviceStateInfo.NotInitialized);
			}
		}
		
		// Thrown before the name, room or state are touched.
		if(deviceToConfigure == null)
		{
			throw new DeviceIsNoNewDeviceException(radioAddress, "Can not prepare Device Configuration");
		}
		
		deviceToConfigure.setName(deviceName);
		deviceToConfigure.setRoomId(roomId);
		
		// The device is also recorded as not associated in the state, besides the room or house it
		// is added to.
		this.maxCubeState.addDevicesNotAssociated(deviceToConfigure);
		
		return deviceToConfigure;
	}

	@Override
	public int configureDevice(int radioAddress, String deviceName, String roomName)
	{
		// May create the room as a side effect.
		int roomId = getRoomId(roomName);
		
		IDevice deviceToConfigure = prepareDeviceConfiguration(radioAddress, deviceName, roomId);
		
		for (IRoom room : this.maxCubeState.getRooms()) 
		{
			if(room.getId() == deviceToConfigure.getRoomId())
			{
				room.addDevice(deviceToConfigure);
			}
		}
		
		return roomId;
	}
	
	@Override
	public void removeDeviceFromNewDevicesList(int radioAddress) 
	{
		List<INewDevice> newDevices = new ArrayList<INewDevice>();
		if(logger.isDebugEnabled())
		{
			logger.debug("radio address deleted from new device list: " + radioAddress);
		}
		for (INewDevice newDevice: this.newDevices) 
		{
			// Drops every entry with this address, keeping all others.
			if(newDevice.getRadioAddress() != radioAddress)
			{
				newDevices.add(newDevice);
			}
		}
		
		this.newDevices = newDevices;
	}
	
	@Override
	public void setRoomIdentificationManager(
			IRoomIdentificationManager roomIdentificationManager) {
		this.roomIdentificationManager = roomIdentificationManager;
	}
	
	@Override
	public long getLastTimeGetNewDevicesWasCalled() {
		return lastTimeGetNewDevicesWasCalled;
	}
	
	@Override
	public void setLastTimeGetNewDevicesWasCalled() {
		// Wall-clock milliseconds; the getter returns 0 until this first runs.
		this.lastTimeGetNewDevicesWasCalled = System.currentTimeMillis();
	}
	
	public Configuration getConfiguration() {
		return configuration;
	}
	
	public void setConfiguration(Configuration configuration) {
		this.configuration = configuration;
	}

	@Override
	public 	MaxCubeAirtimeStatus getActualAirtimeStatus(){
		return actualAirtimeStatus;
	}
	
	@Override
	public void setActualAirtimeStatus(MaxCubeAirtimeStatus actualAirtimeStatus) {
		this.actualAirtimeStatus = actualAirtimeStatus;
	}
	
	
}
