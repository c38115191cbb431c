package de.eq3.max.al.core.cubestate;

import java.io.IOException;
import java.util.Map;

/**
 * Holds / wraps the raw cube state received from the max cube
 */
public interface IRawCubeState {
    /**
     * source of this raw state (receive) or destination of this raw state (send)
     */
    public String getHeader();
    /**
     * source of this raw state (receive) or destination of this raw state (send)
     */
    public void setHeader(String header);
    /**
     * Device list parsed from the C message, base64-encoded
     */
    public String getDeviceList();
    /**
     * Device list, base64-encoded
     */
    public void setDeviceList(String deviceList);
    /**
     * Meta data parsed from the M message, base64-encoded
     */
    public String getMetaData() throws IOException;
    /**
     * Add meta data received from a M message; or add a meta data 'request method' to the object (for creating an M message)
     */
    public void setMetaData(int index, int count, byte[] data);
    /**
     * One item in the device configuration list, base64-encoded
     */
    public String getDeviceConfiguration(int radioAddress);
    /**
     * Add device configuration till meta data is available (enough).
     */
    public void setDeviceConfiguration(int radioAddress, String deviceConfiguration);
    /**
     * Retrieve the device configuration list, base64-encoded
     */
    public Map<Integer,String> getDeviceConfiguration();
}
