/*
 * Abstract base type for client commands, with no state of its own.
 */
package de.eq3.max.cl.dto.command;

import javax.xml.bind.annotation.XmlSeeAlso;

/**
 * XmlSeeAlso makes a JAXB context built for ClientCommand also bind these 14 command subclasses.
 */
@XmlSeeAlso({ SetDeviceDisplaySetPointActual.class, SetRoomAutoMode.class, SetRoomAutoModeWithTemperature.class, SetRoomComfortTemperature.class, SetRoomConfigBoost.class, SetRoomConfigDecalcification.class, SetRoomConfigValveOffset.class, SetRoomEcoTemperature.class, SetRoomMaximumTemperature.class, SetRoomPermanentMode.class, SetRoomTemperatureOffset.class, SetRoomTemporaryMode.class, SetRoomWeekTemperatureProfile.class, SetRoomWindowOpenTemperature.class })
public abstract class ClientCommand {
}
