package de.eq3.max.al.service;

import static de.eq3.max.al.service.ServerFixture.assertClientException;
import static de.eq3.max.al.service.ServerFixture.room;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.eq3.max.cl.IMaxLocal;
import de.eq3.max.cl.IMaxRemote;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.RoomControlMode;
import de.eq3.max.cl.dto.command.SetRoomAutoMode;
import de.eq3.max.cl.dto.command.SetRoomPermanentMode;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** Issue 6: IMaxRemote on the service bean, with the credentials set through IMaxLocal, against the stand-in. */
class MaxRemoteTest {

    private static final String USER = "fern";
    private static final String PASSWORD = "Pass-Wort 1";

    private static ServerFixture fixture;
    private static IMaxLocal local;
    private static IMaxRemote remote;

    @BeforeAll
    static void start() throws Exception {
        fixture = new ServerFixture("remote");
        local = fixture.local;
        remote = fixture.remote;
        fixture.connect();
        // Every login in the tests below uses exactly these stored credentials.
        assertTrue(local.setRemoteCredentials(USER, PASSWORD, true));
    }

    @AfterAll
    static void stop() {
        if (fixture != null) {
            fixture.close();
        }
    }

    @AfterEach
    void logout() throws Exception {
        // logoutEndsTheSession has already logged out by this point, so here logout runs a second
        // time; its result is ignored.
        remote.logout();
    }

    @Test
    void loginThenRemoteCommandChangesTheState() throws Exception {
        String token = remote.login(USER, PASSWORD);
        assertTrue(remote.authenticateAgainstIdentityProvider(token));
        // A token with one extra character must be refused, so authentication compares the whole
        // token.
        assertFalse(remote.authenticateAgainstIdentityProvider(token + "0"));
        // The example command is expected to be a SetRoomAutoMode for room id 1.
        assertEquals(1, ((SetRoomAutoMode) remote.getExampleClientCommand()).getRoomId(), "the first room");

        SetRoomPermanentMode command = new SetRoomPermanentMode();
        command.setRoomId(2);
        command.setTemperature(22.5);
        // The mark is taken just before the call, so requestsSince counts only the s: lines this
        // single command caused: exactly one frame.
        int mark = fixture.mark();
        assertTrue(remote.setRoomPermanentMode(command));
        assertEquals(1, fixture.requestsSince(mark, "s:").size());

        MaxCubeState state = remote.getMaxCubeState();
        assertEquals(RoomControlMode.Permanently, room(state, "Bad").getControlMode());
        assertEquals(22.5, room(state, "Bad").getSetPointTemperature());
        // Reading the same room through IMaxLocal shows that both interfaces see one shared cube
        // state.
        assertEquals(22.5, room(local.getMaxCubeState(), "Bad").getSetPointTemperature(), "the same cube state as IMaxLocal");
    }

    @Test
    void loginRefused() throws Exception {
        assertClientException("Application", () -> remote.login(USER, "falsch"));
        // With remote access switched off, even correct credentials are refused. The finally block
        // switches access back on because the other tests share this fixture.
        local.setRemoteAccess(false);
        try {
            assertClientException("Application", () -> remote.login(USER, PASSWORD));
        } finally {
            local.setRemoteAccess(true);
        }
        // No login succeeded in this test, so there is no session and the state query is refused
        // as well.
        assertClientException("Application", remote::getMaxCubeState);
    }

    @Test
    void logoutEndsTheSession() throws Exception {
        String token = remote.login(USER, PASSWORD);
        assertTrue(remote.getMaxCubeState().getRooms().size() > 0);
        assertTrue(remote.logout());
        assertClientException("Application", remote::getMaxCubeState);
        assertClientException("Application", () -> remote.setRoomPermanentMode(new SetRoomPermanentMode()));
        // The token from before the logout no longer authenticates.
        assertFalse(remote.authenticateAgainstIdentityProvider(token));
    }
}
