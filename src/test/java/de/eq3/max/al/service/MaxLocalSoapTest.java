/*
 * Drives IMaxLocal through a published SOAP endpoint, using a JAX-WS client built from the
 * endpoint's WSDL, as an outside caller would. The fixture is started and published once for the
 * class. The client port is created from the service URL plus ?wsdl and the MaxLocal service name
 * in the service namespace. The tests check that the house state survives the SOAP round trip and
 * that a server-side failure arrives as a ClientException.
 */
package de.eq3.max.al.service;

import static de.eq3.max.al.service.ServerFixture.room;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertInstanceOf;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.dto.Device;
import de.eq3.max.cl.dto.HeatingThermostatDeviceState;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.Room;

import java.net.URL;
import java.util.List;
import java.util.stream.Collectors;

import javax.xml.namespace.QName;
import javax.xml.ws.Service;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 4 through the published SOAP service: a JAX-WS client of the WSDL, as a caller of the program sees it. */
class MaxLocalSoapTest {

    private static ServerFixture fixture;
    private static IMaxLocal client;

    @BeforeAll
    static void start() throws Exception {
        fixture = new ServerFixture("soap");
        fixture.publish();
        // The QName must match the namespace and service name in the published WSDL, or the
        // service cannot be created from it.
        client = Service.create(new URL(fixture.url("local") + "?wsdl"), new QName("http://service.al.max.eq3.de/", "MaxLocal"))
                .getPort(IMaxLocal.class);
    }

    @AfterAll
    static void stop() {
        if (fixture != null) {
            fixture.close();
        }
    }

    @Test
    void connectAndReadTheHouseOverSoap() throws Exception {
        // A connect to an address with no cube answering returns false instead of throwing; the
        // working connect follows.
        assertFalse(client.connect("127.0.0.2"), "no cube listens there; the server's first connect");
        assertTrue(client.connect(ServerFixture.HOST));
        MaxCubeState state = client.getMaxCubeState();

        assertEquals("KEQ0100001", state.getSerialNumber());
        assertEquals(0x100001, state.getRfAddress());
        // Room order, and device order within a room, come through SOAP as in the house.
        assertEquals(List.of("Wohnzimmer", "Bad"), state.getRooms().stream().map(Room::getName).collect(Collectors.toList()));
        Room wohnzimmer = room(state, "Wohnzimmer");
        assertEquals(List.of("Heizung Wohnzimmer", "Wandthermostat Wohnzimmer", "Fensterkontakt Wohnzimmer"),
                wohnzimmer.getDevices().stream().map(Device::getName).collect(Collectors.toList()));
        assertEquals(21.0, wohnzimmer.getSetPointTemperature());
        assertEquals(17.0, wohnzimmer.getEcoTemperature());
        Device heizung = wohnzimmer.getDevices().get(0);
        assertEquals(0x1a2b01, heizung.getRadioAddress());
        // The device state must arrive as the HeatingThermostatDeviceState subtype.
        // assertInstanceOf checks that the type survives serialization and returns it cast.
        assertEquals(21.0, assertInstanceOf(HeatingThermostatDeviceState.class, heizung.getState()).getSetPointTemperature());
        // The push button sits among the house devices, outside the rooms.
        assertEquals("Eco Taster", state.getHouseDevices().get(0).getName());
        // getRoom is called with the id read from the state, not a fixed number.
        assertEquals("Heizung Bad", client.getRoom(room(state, "Bad").getId()).getDevices().get(0).getName());
    }

    @Test
    void failureReachesTheSoapCallerAsClientException() throws Exception {
        // Connects itself because JUnit does not fix the order of these tests.
        client.connect(ServerFixture.HOST);
        // Room 99 does not exist, and the server's failure must reach the client as a
        // ClientException with code Validation.
        ServerFixture.assertClientException("Validation", () -> client.getRoom(99));
    }
}
