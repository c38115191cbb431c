/*
 * Holds the raw cube state as text: a header string, a device list string, metadata assembled
 * block by block through a Metadata object, and configuration strings keyed by radio address.
 * Setters store values as given and getters hand them back unchanged.
 */
package de.eq3.max.al.core.cubestate;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class RawCubeState implements IRawCubeState {

    private String header;
    private String deviceList;
    private final Metadata metadata;
    /**
     * One configuration string per radio address; setting an address again replaces its earlier
     * string.
     */
    private final Map<Integer, String> deviceConfiguration;

    public RawCubeState() {
        deviceConfiguration = new HashMap<>();
        this.metadata = new Metadata();
    }

    @Override
    public String getHeader() {
        return header;
    }

    @Override
    public void setHeader(String header) {
        this.header = header;
    }

    @Override
    public String getDeviceList() {
        return deviceList;
    }

    @Override
    public void setDeviceList(String deviceList) {
        this.deviceList = deviceList;
    }

    @Override
    public String getMetaData() throws IOException {
        return metadata.getMetadataString();
    }

    @Override
    public void setMetaData(int index, int count, byte[] data) {
        // Each block goes to the Metadata object, and getMetaData later builds the combined string
        // from the blocks it holds.
        metadata.setBlock(index, count, data);
    }

    @Override
    public String getDeviceConfiguration(int radioAddress) {
        if (deviceConfiguration.containsKey(radioAddress)) {
            return deviceConfiguration.get(radioAddress);
        }
        // An unknown address yields an empty string rather than null.
        return "";
    }

    @Override
    public void setDeviceConfiguration(int radioAddress, String configData) {
        deviceConfiguration.put(radioAddress, configData);
    }

    @Override
    public Map<Integer, String> getDeviceConfiguration() {
        // Returns the live map itself, so changes made by a caller alter this state.
        return deviceConfiguration;
    }
}
