/*
 * Declares how cube data is turned into state objects. A raw cube state becomes a cube state, a
 * device list string becomes new devices, and a cube state becomes a metadata string and can be
 * built again from raw data. Device state and configuration can be parsed in or updated.
 */
package de.eq3.max.al.core.cubestate;

import java.io.IOException;
import java.util.List;

public interface IMaxCubeStateFactory {
    // -----------------
    // public operations
    // -----------------
    
    /**
     * Parses the raw state received from the cube
     * 
     * @param rawCubeState
     * @return MaxCubeState maxCubeState
     */
    public IMaxCubeState processCubeState(IRawCubeState rawCubeState) throws IOException;
    
    /**
     * Parses a device list given as a String into new-device entries. It may throw IOException.
     */
    public List<INewDevice> parseNewDevices(String deviceList) throws IOException;
    
    public String createMetaData(IMaxCubeState cubeState) throws IOException;
    
    /**
     * Builds a cube state from the metadata in a raw cube state.
     */
    public IMaxCubeState createMaxCubeStateFromMetaData(IRawCubeState rawCubeState) throws IOException;

    public void parseDeviceState(IMaxCubeState maxCubeState, IRawCubeState rawCubeState);

    public void parseDeviceConfiguration(IMaxCubeState maxCubeState, IRawCubeState rawCubeState);

    public void updateDeviceState(IMaxCubeState maxCubeState);

    /**
     * Takes both the cube state and the single device whose configuration is updated.
     */
    public void updateDeviceConfiguration(IMaxCubeState maxCubeState, IDevice device);

}
