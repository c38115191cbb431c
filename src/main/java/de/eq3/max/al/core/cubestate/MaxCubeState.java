/*
 * Mutable in-memory model of a cube's state: house, an ordered room list, devices not assigned to
 * any room, identity, remote access credentials and assorted timing values. Every method that
 * changes the room list (add, remove, rearrange) ends with enumerateRooms, so each room's order
 * always equals its list position. Removal and rearranging build a new list and replace the field,
 * so a list obtained earlier from getRooms keeps its old contents. Change tracking is delegated to
 * the rooms: hasStateChanges asks each one and resetChangedState clears them all.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.admin.inventory.IInventoryCube;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MaxCubeState implements IMaxCubeState
{

	private IHouse house;
	private List<IRoom> rooms = new ArrayList<IRoom>();
	private List<IDevice> devicesNotAssociated = new ArrayList<IDevice>();
	private boolean daylightSaving;
	private MaxCubeLastPing cubeLastPing;
	/**
	 * This and the push button configuration start with non-null values, so their getters return
	 * something usable before any setter runs.
	 */
	private String deviceAppUrl = "";
	private PushButtonConfiguration pushButtonConfiguration = new PushButtonConfiguration();
	private int illegalLoginCount;
	private Date lastUpdated;
	private Date cubeDate;
	private int stateCubeTime;
	private int ntpCounter;

	/*
			Raw state information
	 */
	private IRawCubeState rawState;

	
	private String serialNumber;
	private int firmwareVersion;
	private int rfAddress;

	private boolean remoteAccessEnabled;
	private String remoteAccessUser;
	private String remoteAccessKey;
	private String remoteAccessSessionToken;
	
	private IInventoryCube invCube;

	@Override
	public IHouse getHouse()
	{
		return house;
	}

	@Override
	public void setHouse(IHouse house)
	{
		this.house = house;
	}

	@Override
	public List<IRoom> getRooms()
	{
		return rooms;
	}
	
	@Override
	public List<IRoom> getRoomsFilteredByDevice(int[] deviceRadioAddresses)
	{
		List<IRoom> result = new ArrayList<IRoom>();
		// A hashed set makes each device check a quick lookup; duplicate addresses in the input
		// collapse, and an empty array yields an empty result.
		Set<java.lang.Integer> addressSet = new HashSet<java.lang.Integer>();
		for (int address : deviceRadioAddresses) {
			addressSet.add(address);
		}
		for (IRoom room : rooms) {
			for (IDevice device : room.getDevices()) {
				if (addressSet.contains(device.getRadioAddress())) {
					result.add(room);
					// Stop at the first matching device so a room is added at most once; the
					// result keeps the room list's order.
					break;
				}
			}
		}
		return result;
	}	

	@Override
	public void addRoom(IRoom room)
	{
		rooms.add(room);
		enumerateRooms();
	}

	@Override
	public void removeRoom(IRoom room) {
		List<IRoom> filteredRooms = new ArrayList<IRoom>();
		for (IRoom r : rooms) {
			// Matches by id, not identity, so every room sharing the given id is dropped; an
			// unknown id leaves the contents unchanged but still renumbers.
			if (r.getId() != room.getId()) {
				filteredRooms.add(r);
			}
		}
		rooms = filteredRooms;
		enumerateRooms();
	}

	@Override
	public void rearrangeRoomOrder(int roomIds[])
	{
		List<IRoom> orderedRoomList = new ArrayList<IRoom>();
		// Rooms whose ids are not listed are left out of the new list, and a repeated id puts the
		// same room in twice. For example ids {3, 1} give [room 3, room 1] with orders 0 and 1.
		for (int id : roomIds) {
			IRoom curRoom = getRoom(id);
			if (curRoom == null) {
				// Thrown before the field is replaced, so a bad id leaves the current room list
				// untouched.
				throw new ValidationException("invalid room id");
			}
			orderedRoomList.add(curRoom);
		}
		rooms = orderedRoomList;
		enumerateRooms();
	}
	
	
	
	
	@Override
	public IRawCubeState getRawState()
	{
		return rawState;
	}

	@Override
	public void setRawState(IRawCubeState state)
	{
		this.rawState = state;
	}

	@Override
	public void setDevicesNotAssociated(List<IDevice> devicesNotAssociated)
	{
		// Keeps the given list itself; addDevicesNotAssociated later appends to that same list.
		this.devicesNotAssociated = devicesNotAssociated;
	}

	@Override
	public void addDevicesNotAssociated(IDevice device)
	{
		this.devicesNotAssociated.add(device);
	}
	
	@Override
	public void removeDeviceFromNotAssociatedList(IDevice device)
	{
		List<IDevice> filteredDevices = new ArrayList<IDevice>();
		for (IDevice dev : this.devicesNotAssociated)
		{
			// Compared by radio address, so every listed device with that address is removed.
			if (dev.getRadioAddress() != device.getRadioAddress())
			{
				filteredDevices.add(dev);
			}
		}
		this.devicesNotAssociated = filteredDevices;
	}	

	@Override
	public IRoom getRoom(int roomId) {
		// Linear scan returning the first room with that id, or null when none matches;
		// rearrangeRoomOrder relies on the null.
		for (IRoom room : getRooms()) {
			if (room.getId() == roomId) {
				return room;
			}
		}
		return null;
	}
	
	@Override
	public void enumerateRooms() {
		// Numbers rooms from zero in list order, e.g. three rooms get orders 0, 1 and 2.
		int order = 0;
		for (IRoom room : rooms) {
			room.setOrder(order++);
		}
	}
	
	@Override
	public void resetChangedState() {
		// Held on this object while every room's flag is cleared.
		synchronized (this) {
			for (IRoom room : rooms) {
				room.resetChangedState();
			}
		}
	}
	
	@Override
	public boolean hasStateChanges() {
		// Returns true at the first changed room; an empty room list gives false.
		for (IRoom room : rooms) {
			if (room.isStateChanged()) {
				return true;
			}
		}
		return false;
	}
	
	@Override
	public List<IDevice> getDevicesNotAssociated()
	{
		return devicesNotAssociated;
	}

	@Override
	public String getSerialNumber() {
		return serialNumber;
	}

	@Override
	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	@Override
	public int getFirmwareVersion() {
		return firmwareVersion;
	}

	@Override
	public void setFirmwareVersion(int firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	@Override
	public int getRfAddress() {
		return rfAddress;
	}

	@Override
	public void setRfAddress(int rfAddress) {
		this.rfAddress = rfAddress;
	}

	@Override
	public void setRemoteAccessUser(String userName) {
		remoteAccessUser = userName;
	}

	@Override
	public String getRemoteAccessUser() {
		return remoteAccessUser;
	}

	@Override
	public void setRemoteAccessKey(String userKey) {
		remoteAccessKey = userKey;
	}

	@Override
	public String getRemoteAccessKey() {
		return remoteAccessKey;
	}

	@Override
	public void setRemoteAccessSessionToken(String sessionToken) {
		remoteAccessSessionToken = sessionToken;
	}

	@Override
	public String getRemoteAccessSessionToken() {
		return remoteAccessSessionToken;
	}

	@Override
	public boolean isRemoteAccessEnabled() {
		return remoteAccessEnabled;
	}

	@Override
	public void setRemoteAccessEnabled(boolean enabled) {
		remoteAccessEnabled = enabled;
	}
	
	@Override
	public void setInventoryCube(IInventoryCube cube)
	{
		this.invCube = cube;
	}
	
	@Override
	public IInventoryCube getInventoryCube()
	{
		return this.invCube;
	}

	@Override
	public boolean isDaylightSaving()
	{
		return daylightSaving;
	}

	@Override
	public void setDaylightSaving(boolean daylightSaving)
	{
		this.daylightSaving = daylightSaving;
	}

	@Override
	public MaxCubeLastPing getCubeLastPing() {
		return cubeLastPing;
	}

	@Override
	public void setCubeLastPing(MaxCubeLastPing cubeLastPing) {
		this.cubeLastPing = cubeLastPing;
	}

	@Override
	public String getDeviceAppUrl()
	{
		return deviceAppUrl;
	}
	
	@Override
	public void setDeviceAppUrl(String value)
	{
		this.deviceAppUrl = value;
	}
	
	@Override
	public PushButtonConfiguration getPushButtonConfiguration()
	{
		return pushButtonConfiguration;
	}
	
	@Override
	public void setPushButtonConfiguration(PushButtonConfiguration pushButtonConfiguration)
	{
		this.pushButtonConfiguration = pushButtonConfiguration;
	}

	@Override
	public void setIllegalLoginCount(int loginErrors)
	{
		this.illegalLoginCount = loginErrors;
	}

	@Override
	public int getIllegalLoginCount()
	{
		return this.illegalLoginCount;
	}

	@Override
	public void setUpdatedFlag(Date dt)
	{
		this.lastUpdated = dt;
	}

	@Override
	public Date getUpdatedFlag()
	{
		return this.lastUpdated;
	}

	@Override
	public void setCubeDate(Date dt)
	{
		this.cubeDate = dt;
	}

	@Override
	public Date getCubeDate()
	{
		return this.cubeDate;
	}

	@Override
	public int getStateCubeTime() {
		return this.stateCubeTime;
	}

	@Override
	public void setStateCubeTime(int stateCubeTime) {
		this.stateCubeTime = stateCubeTime;	
	}

	@Override
	public int getNTPCounter() {
		return this.ntpCounter;
	}

	@Override
	public void setNTPCounter(int ntpcount) {
		this.ntpCounter = ntpcount;
	}
	
}
