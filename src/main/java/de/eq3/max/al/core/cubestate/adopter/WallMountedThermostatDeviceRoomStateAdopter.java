/*
 * Builds the commands needed to bring a wall-mounted thermostat in line with its room's desired
 * settings by comparing groups of room values with the device's reported state. The mode and set
 * point, the temperatures, the boost and decalcification settings, and the week profile each add
 * at most one command when they differ. A temperature offset of 0.0 for the device's radio address
 * is always appended. Every command is marked with the device through setOverrideDeviceToTalk.
 */
package de.eq3.max.al.core.cubestate.adopter;

import de.eq3.max.al.core.command.AbstractRoomClientCommand;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.command.SetRoomAutoMode;
import de.eq3.max.al.core.command.SetRoomConfigBoost;
import de.eq3.max.al.core.command.SetRoomEcoTemperature;
import de.eq3.max.al.core.command.SetRoomPermanentMode;
import de.eq3.max.al.core.command.SetRoomTemperatureOffset;
import de.eq3.max.al.core.command.SetRoomTemporaryMode;
import de.eq3.max.al.core.command.SetRoomWeekTemperatureProfile;
import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.ITemperature;
import de.eq3.max.al.core.cubestate.devices.IWallMountedThermostatDeviceState;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class WallMountedThermostatDeviceRoomStateAdopter implements IDeviceStateAdopter {

	@Override
	public DeviceType getDeviceType() {
		return DeviceType.WallMountedThermostat;
	}

	@Override
	public List<ClientCommand> createClientCommands(IRoom room, IDevice device) {
		// Commands keep their insertion order: mode, temperature config, boost, week profile, then
		// offset.
		List<ClientCommand> result = new LinkedList<>();
		
		addSetTemperatureCommand(room, device, result);
		addTemperatureConfig(room, device, result);
		addValveConfig(room, device, result);
		addWeekTemperatureProfile(room, device, result);
		
		// Unlike the other steps, the offset is not compared with the device state, so an offset
		// command is produced on every call.
		List<Integer> rfAddresses = new ArrayList<>();
		rfAddresses.add(device.getRadioAddress());
		add(new SetRoomTemperatureOffset(room.getId(), 0.0, rfAddresses), result, device);
		
		return result;
	}

	private void addTemperatureConfig(IRoom room, IDevice device, List<ClientCommand> result) {
		IWallMountedThermostatDeviceState deviceState = device.getState(IWallMountedThermostatDeviceState.class);
		// A difference in any one of the three temperatures triggers the command, but only the eco
		// value is passed to it. An unreported device temperature counts as different.
		if(!eq(room.getEcoTemperature(), deviceState.getEcoTemperature())
				|| !eq(room.getComfortTemperature(), deviceState.getComfortTemperature())
				|| !eq(room.getWindowOpenTemperature(), deviceState.getWindowOpenTemperature())) {
			add(new SetRoomEcoTemperature(room.getId(), room.getEcoTemperature()), result, device);
		}
	}

	private void addValveConfig(IRoom room, IDevice device, List<ClientCommand> result) {
		IWallMountedThermostatDeviceState deviceState = device.getState(IWallMountedThermostatDeviceState.class);
		// The command carries only the boost values, yet a decalcification mismatch alone also
		// triggers it. The room's decalcification day must be non-null, or equals throws.
		if(room.getBoostDuration() != deviceState.getBoostDuration()
				|| room.getBoostValveAngle() != deviceState.getBoostValve()
				|| !room.getDecalcificationDay().equals(deviceState.getDecalcificationDay())
				|| room.getDecalcificationHour() != deviceState.getDecalcificationHour()) {
			add(new SetRoomConfigBoost(room.getId(), room.getBoostDuration(), room.getBoostValveAngle()), result, device);
		}
	}

	private void addSetTemperatureCommand(IRoom room, IDevice device, List<ClientCommand> result) {
		IWallMountedThermostatDeviceState deviceState = device.getState(IWallMountedThermostatDeviceState.class);
		// The room's control mode must be non-null. A change of mode or a change of set point
		// alone is enough to resend.
		if(!room.getControlMode().equals(deviceState.getRoomControlMode())
				|| !eq(room.getSetPointTemperature(), deviceState.getSetPointTemperature())) {
			// Auto carries no temperature, Temporary adds the stop date, and every other mode
			// falls through to permanent mode with the set point.
			switch (room.getControlMode()) {
			case Auto:
				add(new SetRoomAutoMode(room.getId()), result, device);
				break;
			case Temporary:
				add(new SetRoomTemporaryMode(room.getId(), room.getSetPointTemperature(), room.getTemporaryModeStopDate()), result, device);
				break;
			default:
				add(new SetRoomPermanentMode(room.getId(), room.getSetPointTemperature()), result, device);
				break;
			}
		}
	}
	
	private void addWeekTemperatureProfile(IRoom room, IDevice device, List<ClientCommand> result) {
		IWallMountedThermostatDeviceState deviceState = device.getState(IWallMountedThermostatDeviceState.class);
		// This throws if the room's week profile is null, while a null device profile just counts
		// as changed.
		boolean hasDayTemperatureProfilesChanged = !room.getWeekTemperatureProfile().equals(deviceState.getWeekTemperatureProfile());
		if(hasDayTemperatureProfilesChanged) {
			add(new SetRoomWeekTemperatureProfile(room.getId(), room.getWeekTemperatureProfile(), true), result, device);
		} 
	}

	/**
	 * The parameter type limits this to room commands, because the device override is set on
	 * AbstractRoomClientCommand.
	 */
	private void add(AbstractRoomClientCommand command, List<ClientCommand> result, IDevice device) {
		command.setOverrideDeviceToTalk(device);
		result.add(command);
	}

	/**
	 * A missing device reading compares as unequal, so it always leads to a resend.
	 */
	private boolean eq(double v1, ITemperature v2) {
		if(v2 == null) {
			return false;
		}
		return eq(v1, v2.getValue());
	}

	/**
	 * Double.compare treats NaN as equal to NaN, while eq(-0.0, 0.0) returns false.
	 */
	private boolean eq(double v1, double v2) {
		return Double.compare(v1, v2) == 0;
	}
}
