/*
 * Declares two overloads for reading new devices, one returning a list built from a string.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IMaxCubeStateHolder;
import de.eq3.max.al.core.cubestate.INewDevice;
import de.eq3.max.al.core.cubestate.IRawCubeState;

import java.util.List;

public interface INewDeviceSerializer {

	List<INewDevice> parseNewDevices(String newDevices);

	/**
	 * Unlike the string overload this returns no list, so any result lands in the passed objects.
	 */
	void parseNewDevices(IMaxCubeStateHolder cubeStateHolder,
			IMaxCubeState cubeState, IRawCubeState rawState);

}
