/*
 * Builds the radiogram that switches daylight saving handling on or off for the one device named
 * by radioAddress. The flag is added as a boolean to a header built from the daylight-saving frame
 * type code and that address, and the result is wrapped into the returned list.
 */
package de.eq3.max.al.core.command;

import de.eq3.max.al.core.ClientCommandInfo;
import de.eq3.max.al.core.ClientCommandScope;
import de.eq3.max.al.core.radiogram.FrameType;
import de.eq3.max.al.core.radiogram.IDeviceRadiogram;
import de.eq3.max.al.core.radiogram.RadiogramCreationFailedException;

import java.util.List;

/**
 * Enables or disables daylight saving mode for a device.
 */
@ClientCommandInfo(scope = ClientCommandScope.HouseConfiguration)
public class SetDeviceDaylightSavingMode extends ClientCommand {

    private int radioAddress;
    private boolean active;

    /**
     * Leaves active false and radioAddress 0, and the class has no setters for them.
     */
    public SetDeviceDaylightSavingMode() {
    }

    public SetDeviceDaylightSavingMode(boolean active, int radioAddress) {
        this.active = active;
        this.radioAddress = radioAddress;
    }

    @Override
    public List<IDeviceRadiogram> createRadiograms() throws RadiogramCreationFailedException {
        // The arguments 10 and 0 place the flag inside the frame as the radiogram builder defines
        // those positions.
        return radiograms(header(FrameType.DaylightSavingTimeMode.getCode(), radioAddress).addBoolean(10, 0, active));
    }

}
