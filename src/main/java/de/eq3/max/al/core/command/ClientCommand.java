/*
 * Base for commands that turn client requests into device radiograms against an injected cube
 * state. setCubeState stores the state for subclasses to read. Subclasses start a
 * RadiogramSpecification with header, append fields, and pass it to radiogram or radiograms. These
 * log each specification and wrap its payload in a DeviceRadiogram tagged with the outgoing
 * send-device-command operation code. The ensure helpers stop validation or building by throwing
 * ValidationException.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.IOperationCodes;
import de.eq3.max.al.core.ValidationException;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.radiogram.DeviceRadiogram;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.specification.RadiogramSpecification;
import de.eq3.max.al.core.util.ValidationUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.commons.lang.builder.StandardToStringStyle;
import org.apache.commons.lang.builder.ToStringBuilder;
import org.apache.log4j.Logger;

public abstract class ClientCommand implements IClientCommand {

    protected IMaxCubeState cubeState;

    @Override
    public void validate() throws ValidationException {
        // Delegates to ValidationUtils with the command itself.
        ValidationUtils.validate(this);
    }

    /**
     * No-op by default, for commands that do not change cube state.
     */
    @Override
    public void updateState() throws CanNotUpdateStateException {

    }

    @Override
    public void setCubeState(IMaxCubeState cubeState) {
        this.cubeState = cubeState;
    }

    public IMaxCubeState getCubeState() {
        return this.cubeState;
    }

    /**
     * Starts a fresh specification holding the command code as a byte and the receiver's radio
     * address. Callers append the frame-specific fields to it.
     */
    protected RadiogramSpecification header(int command, Integer receiverDevice) {
        return new RadiogramSpecification()
                .addByte(2, 0, (byte) command)
                .addDeviceAddress(6, 0, receiverDevice);
    }

    /**
     * Keeps the order of the given specifications; with no arguments it returns an empty list.
     */
    protected List<IDeviceRadiogram> radiograms(RadiogramSpecification... specifications) {
        List<IDeviceRadiogram> result = new ArrayList<IDeviceRadiogram>();
        for (RadiogramSpecification spec : specifications) {
            result.add(radiogram(spec));
        }
        return result;
    }

    protected IDeviceRadiogram radiogram(RadiogramSpecification spec) {
        // Each specification is logged at info level before its payload is created.
        log.info("Create Radiogram: " + spec);
        return new DeviceRadiogram(IOperationCodes.OUTGOING_SEND_DEVICE_CMD, spec.createPayload());
    }

    protected void ensure(boolean condition, String message) throws ValidationException {
        if (!condition) {
            throw new ValidationException(message);
        }
    }

    /**
     * Bounds are inclusive. Example: with [0..60], 0 and 60 pass, while 61 throws through ensure
     * with a message naming the value and range.
     */
    protected void ensureBoundary(String valueName, int value, int min, int max) {
        ensure(value >= min && value <= max,
                String.format("%s not in boundaries [%d..%d]. Value: %d", valueName, min, max, value));
    }

    protected void ensureBoundary(String valueName, double value, double min, double max) {
        ensure(value >= min && value <= max,
                String.format("%s not in boundaries [%f..%f]. Value: %f", valueName, min, max, value));
    }

    /**
     * Returns null when the concrete class carries no ClientCommandInfo annotation.
     */
    public ClientCommandInfo info() {
        return getClass().getAnnotation(ClientCommandInfo.class);
    }

    @Override
    public String toString() {
        StandardToStringStyle style = new StandardToStringStyle();
        style.setUseShortClassName(true);
        // Reflection includes the fields of the concrete class and its superclasses, so the output
        // also shows cubeState.
        return ToStringBuilder.reflectionToString(this, style);
    }

    private final static Logger log = Logger.getLogger(ClientCommand.class);

}
