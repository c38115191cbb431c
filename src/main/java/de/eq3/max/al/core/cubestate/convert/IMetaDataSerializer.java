/*
 * Converts between raw cube state, cube state objects and metadata strings; either direction may
 * throw IOException.
 */
package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRawCubeState;

import java.io.IOException;

public interface IMetaDataSerializer {

	public IMaxCubeState processCubeState(IRawCubeState rawState)
			throws IOException;

	public String createMetaData(IMaxCubeState cubeState) throws IOException;
}
