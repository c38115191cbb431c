package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.RadiogramCreationFailedException;

import java.util.List;

/**
 * An object of this type represents a command, that an client has issued.
 */
public interface IClientCommand {

	/**
	 * Provides the state where the new radiograms are based on.
	 * 
	 * @param state
	 *            the cube state
	 */
	void setCubeState(IMaxCubeState state);

	/**
	 * @throws ValidationException
	 *             if the command is not valid
	 */
	void validate() throws ValidationException;

	/**
	 * Asks the command to perform all updates necessary with all states of devices and other sub states in order
	 * to keep state and radiograms consistent.
	 * 
	 * @throws CanNotUpdateStateException
	 */
	void updateState() throws CanNotUpdateStateException;

	/**
	 * creates the radiograms(s), this command needs send to execute itself.
	 * 
	 * @return the radiograms to send
	 * @throws RadiogramCreationFailedException
	 */
	List<IDeviceRadiogram> createRadiograms() throws RadiogramCreationFailedException;
}
