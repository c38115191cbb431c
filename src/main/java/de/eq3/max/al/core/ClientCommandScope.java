/*
 * Six fixed scope values for client commands, from house configuration to device removal.
 */
package de.eq3.max.al.core;

public enum ClientCommandScope {

    HouseConfiguration, RoomControl, RoomConfiguration, DeviceConfiguration, DeviceAssociation, DeviceRemoval

}
