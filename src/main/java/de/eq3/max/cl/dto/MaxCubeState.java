/*
 * Mutable transfer bean for a whole cube snapshot. The two lists start as empty ArrayLists, so a
 * fresh object returns empty lists rather than null; every other reference stays null and every
 * number 0 until set.
 */
package de.eq3.max.cl.dto;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * DTO for the state of a MAX! cube: its rooms with their devices, the devices of the house
 * (not in any room), the cube's own data, its daylight saving flag, the push-button key
 * configuration and the portal URL.
 */
public class MaxCubeState {
	
	private List<Room> rooms = new ArrayList<Room>();
	private List<Device> houseDevices = new ArrayList<Device>();
	private String serialNumber;
	private int rfAddress;
	private int firmwareVersion;
	private boolean daylightSaving;
	private PushButtonConfiguration pushButtonConfiguration;
	private String deviceAppUrl;
	private Date cubeDate;
	
	public MaxCubeState() {
		
	}

	/**
	 * Returns the live list rather than a copy, so adding to it changes this object.
	 */
	public List<Room> getRooms() {
		return rooms;
	}

	/**
	 * Stores the given reference as it is; passing null makes getRooms return null.
	 */
	public void setRooms(List<Room> rooms) {
		this.rooms = rooms;
	}

	public List<Device> getHouseDevices() {
		return houseDevices;
	}

	/**
	 * Like setRooms, this makes no copy and keeps a null.
	 */
	public void setHouseDevices(List<Device> houseDevices) {
		this.houseDevices = houseDevices;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public void setSerialNumber(String serialNumber) {
		this.serialNumber = serialNumber;
	}

	public int getRfAddress() {
		return rfAddress;
	}

	public void setRfAddress(int rfAddress) {
		this.rfAddress = rfAddress;
	}

	public int getFirmwareVersion() {
		return firmwareVersion;
	}

	public void setFirmwareVersion(int firmwareVersion) {
		this.firmwareVersion = firmwareVersion;
	}

	public boolean isDaylightSaving() {
		return daylightSaving;
	}

	public void setDaylightSaving(boolean daylightSaving) {
		this.daylightSaving = daylightSaving;
	}

	public PushButtonConfiguration getPushButtonConfiguration() {
		return pushButtonConfiguration;
	}

	public void setPushButtonConfiguration(PushButtonConfiguration pushButtonConfiguration) {
		this.pushButtonConfiguration = pushButtonConfiguration;
	}

	public String getDeviceAppUrl() {
		return deviceAppUrl;
	}

	public void setDeviceAppUrl(String deviceAppUrl) {
		this.deviceAppUrl = deviceAppUrl;
	}

	public Date getCubeDate() {
		return cubeDate;
	}

	/**
	 * The Date is stored by reference, so later changes to the caller's Date show through here.
	 */
	public void setCubeDate(Date cubeDate) {
		this.cubeDate = cubeDate;
	}
}
