/*
 * Wraps another radiogram builder and puts reset radiograms in front of its output for devices
 * whose recorded radio state shows an earlier failure. The scope in a command's ClientCommandInfo
 * annotation decides which devices are checked: all rooms plus house devices, one room, or one
 * device found by radio address. Each candidate goes through shouldReset, which weighs its
 * RadioState against a FrameTypeCategory. Each device that passes yields one ResetDeviceRadiogram
 * for its radio address. Failed lookups fall back to the InvalidRoom or InvalidDevice singletons,
 * not null.
 */
package de.eq3.max.al.core.radiogram;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.command.AbstractRoomClientCommand;
import de.eq3.max.al.core.command.AbstractRoomDeviceClientCommand;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.command.SetDeviceDisplaySetPointActual;
import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRoom;
import de.eq3.max.al.core.cubestate.InvalidDevice;
import de.eq3.max.al.core.cubestate.InvalidRoom;
import de.eq3.max.al.core.cubestate.RadioState;

import java.util.ArrayList;
import java.util.List;

import org.springframework.stereotype.Component;

@Component("radiogramBuilder")
public class ResetRadiogramBuilder implements IRadiogramBuilder {
	/**
	 * Inner builder that makes the command's own radiograms; it defaults to a
	 * TransmissionRadiogramBuilder and can be replaced through the setter.
	 */
	private IRadiogramBuilder radiogramBuilder = new TransmissionRadiogramBuilder();

	@Override
	public List<IDeviceRadiogram> createDeviceRadiograms(ClientCommand command, IMaxCubeState cubeState) throws ValidationException {
		List<IDeviceRadiogram> radiograms = radiogramBuilder.createDeviceRadiograms(command, cubeState);
		// Resets are added only when the inner builder produced frames, so a null or empty result
		// is returned unchanged and no reset is ever sent alone.
		if(radiograms != null && radiograms.size() > 0) {
			// Index 0 puts the resets before the command's frames; the inner builder must return a
			// modifiable list or addAll throws.
			radiograms.addAll(0, createResetRadiograms(command, cubeState));
		}
		return radiograms;
	}

	public IRadiogramBuilder getRadiogramBuilder() {
		return radiogramBuilder;
	}

	public void setRadiogramBuilder(IRadiogramBuilder radiogramBuilder) {
		this.radiogramBuilder = radiogramBuilder;
	}

	private List<IDeviceRadiogram> createResetRadiograms(ClientCommand command, IMaxCubeState cubeState) {
		// The annotation's scope picks the reset strategy; the casts below assume the command
		// class fits its scope and throw ClassCastException if it does not.
		ClientCommandInfo info = command.getClass().getAnnotation(ClientCommandInfo.class);
		if(info != null) {
			switch(info.scope()) {
				case HouseConfiguration:
					return createResetRadiogramsForHouseConfiguration(cubeState);

				case RoomControl:
					return createResetRadiogramsForRoomControl((AbstractRoomClientCommand)command, cubeState);
					
				case RoomConfiguration:
					return createResetRadiogramsForRoomConfiguration((AbstractRoomClientCommand)command, cubeState);
									
				case DeviceConfiguration:
					// This command carries a room id, so its whole room is reset as for a room
					// configuration, not just one device.
					if(command instanceof SetDeviceDisplaySetPointActual) {
						return createResetRadiogramsForRoomConfiguration(((SetDeviceDisplaySetPointActual)command).getRoomId(), cubeState);
					}					
					else {
						return createResetRadiogramsForDeviceAssociation((AbstractRoomDeviceClientCommand)command, cubeState);																		
					}
					
				case DeviceAssociation:
					return createResetRadiogramsForDeviceAssociation((AbstractRoomDeviceClientCommand)command, cubeState);

				case DeviceRemoval:
					return createResetRadiogramsForDeviceRemoval((AbstractRoomDeviceClientCommand)command, cubeState);
			}
		}
		
		// Reached when the command class has no annotation or its scope has no case above.
		throw new IllegalArgumentException("No Builder found for Command: " + command.getClass());
	}

	private List<IDeviceRadiogram> createResetRadiogramsForHouseConfiguration(IMaxCubeState cubeState) {
		List<IDeviceRadiogram> radiograms = new ArrayList<IDeviceRadiogram>();
		for(IRoom room : cubeState.getRooms()) {
			radiograms.addAll(resetRoom(room, FrameTypeCategory.Configuration));
		}
		// House devices are checked with Assignment, so unlike room devices they are also reset
		// after an assign or delete failure.
		for(IDevice device : cubeState.getHouse().getDevices()) {
			if(shouldReset(device.getRadioState(), FrameTypeCategory.Assignment)) {
				radiograms.add(new ResetDeviceRadiogram(device.getRadioAddress()));
			}
		}
		
		return radiograms;
	}

	private List<IDeviceRadiogram> createResetRadiogramsForRoomConfiguration(int roomId, IMaxCubeState cubeState) {
		IRoom room = getRoomById(cubeState, roomId);
		return resetRoom(room, FrameTypeCategory.Configuration);
	}

	private List<IDeviceRadiogram> createResetRadiogramsForRoomConfiguration(AbstractRoomClientCommand command, IMaxCubeState cubeState) {
		return createResetRadiogramsForRoomConfiguration(command.getRoomId(), cubeState);
	}
	
	/**
	 * Room control uses the Configuration category too, exactly like room configuration.
	 */
	private List<IDeviceRadiogram> createResetRadiogramsForRoomControl(AbstractRoomClientCommand command, IMaxCubeState cubeState) {
		IRoom room = getRoomById(cubeState, command.getRoomId()); 
		return resetRoom(room, FrameTypeCategory.Configuration);
	}

	private List<IDeviceRadiogram> createResetRadiogramsForDeviceAssociation(AbstractRoomDeviceClientCommand command, IMaxCubeState cubeState) {
		List<IDeviceRadiogram> radiograms = new ArrayList<IDeviceRadiogram>();
		IDevice device = getDeviceByRadioAddress(cubeState, command.getDeviceId());
		if(shouldReset(device.getRadioState(), FrameTypeCategory.Assignment)) {
			radiograms.add(new ResetDeviceRadiogram(device.getRadioAddress()));
		}

		return radiograms;
	}
	
	private List<IDeviceRadiogram> createResetRadiogramsForDeviceRemoval(AbstractRoomDeviceClientCommand command, IMaxCubeState cubeState) {
		List<IDeviceRadiogram> radiograms = new ArrayList<IDeviceRadiogram>();
		IDevice device = getDeviceByRadioAddress(cubeState, command.getDeviceId());
		// With Remove, a device in AssignFailed or DeleteFailed state is reset as well.
		if(shouldReset(device.getRadioState(), FrameTypeCategory.Remove)) {
			radiograms.add(new ResetDeviceRadiogram(device.getRadioAddress()));
		}
		
		return radiograms;
	}
	
	/**
	 * Only Ok skips the reset; every other state, unlisted ones included, resets, except that
	 * AssignFailed and DeleteFailed reset only for Assignment or Remove. Example: AssignFailed
	 * with Configuration gives false, with Remove gives true.
	 */
	private boolean shouldReset(RadioState radioState, FrameTypeCategory category) {
		switch (radioState) {
			case Ok:
				return false;

			case Error:
				return true;
				
			case ConfigFailed:
				return true;
				
			case ControlFailed:
				return true;
			
			case AssignFailed:
			case DeleteFailed:
				return category == FrameTypeCategory.Assignment || category == FrameTypeCategory.Remove;

			default:
				return true;
		}
	}

	/**
	 * Adds one reset for each device in the room that passes shouldReset with the given category;
	 * an empty room yields an empty list.
	 */
	private List<IDeviceRadiogram> resetRoom(IRoom room, FrameTypeCategory type) {
		List<IDeviceRadiogram> radiograms = new ArrayList<IDeviceRadiogram>();
		for(IDevice device : room.getDevices()) {
			if(shouldReset(device.getRadioState(), type)) {
				radiograms.add(new ResetDeviceRadiogram(device.getRadioAddress()));
			}
		}
		return radiograms;
	}

	private IRoom getRoomById(IMaxCubeState cubeState, int roomId) {
		IRoom result = cubeState.getRoom(roomId);
		// A missing room becomes the InvalidRoom singleton, so callers can iterate without a null
		// check.
		return result != null ? result : InvalidRoom.getInstance();
	}

	/**
	 * Linear search through each room's devices where the first match wins; devices that belong to
	 * no room are never found here.
	 */
	private IDevice getDeviceByRadioAddress(IMaxCubeState cubeState, int radioAddress) {
		for(IRoom room : cubeState.getRooms()) {
			for(IDevice device : room.getDevices()) {
				if(device.getRadioAddress() == radioAddress) {
					return device;
				}
			}
		}
		
		// When nothing matches, the InvalidDevice singleton is returned, never null.
		return InvalidDevice.getInstance();
	}	
}
