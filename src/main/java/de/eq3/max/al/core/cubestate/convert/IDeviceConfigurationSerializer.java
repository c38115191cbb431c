package de.eq3.max.al.core.cubestate.convert;

import de.eq3.max.al.core.cubestate.IDevice;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.al.core.cubestate.IRawCubeState;

/** Einlesen der Konfiguration der Geräte und des Cubes. */
public interface IDeviceConfigurationSerializer{

	/** Interpretiert die Konfigurationsdaten aus dem Rohzustand und speichert die Informationen im Cube-Zustand. */
	public void parseDeviceConfiguration(IMaxCubeState maxCubeState, IRawCubeState rawCubeState);

	/** Interpretiert die kodierten Konfigurationsdaten eines einzelnen Gerätes. */
	public void parseDeviceConfiguration(IDevice device, String encodedConfigData);
	
}
