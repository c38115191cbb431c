/*
 * Turns a client command into device radiograms by giving it the cube state, validating it, then
 * asking it for its radiograms.
 */
package de.eq3.max.al.core.radiogram;

import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.command.CanNotUpdateStateException;
import de.eq3.max.al.core.command.ClientCommand;
import de.eq3.max.al.core.cubestate.IMaxCubeState;

import java.util.List;

public class TransmissionRadiogramBuilder implements IRadiogramBuilder {

    @Override
    public List<IDeviceRadiogram> createDeviceRadiograms(ClientCommand command, IMaxCubeState cubeState) throws ValidationException, CanNotUpdateStateException {
        // The state is attached before validate and createRadiograms run, and a
        // ValidationException from validate stops creation before any radiogram is built.
        command.setCubeState(cubeState);
        command.validate();
        return command.createRadiograms();
    }
}
