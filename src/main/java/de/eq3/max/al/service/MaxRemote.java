/*
 * Exposes remote access as a SOAP service that runs on the same cube state as MaxLocal and hands
 * every real operation to it. login checks the remote credentials held in that state and stores a
 * fresh random session token there, and logout clears it. Every other operation except
 * authenticateAgainstIdentityProvider first calls ensureSession, which refuses work while no token
 * is stored, then delegates to MaxLocal. The single-command setters wrap their command in a
 * one-element list and take the same path as setClientCommands, so they share its session check.
 */
package de.eq3.max.al.service;

import de.eq3.max.al.core.ApplicationException;
import de.eq3.max.al.core.Constants;
import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.IMaxCubeState;
import de.eq3.max.cl.IMaxRemote;
import de.eq3.max.cl.dto.MaxCubeState;
import de.eq3.max.cl.dto.ProductActivation;
import de.eq3.max.cl.dto.ProductInformation;
import de.eq3.max.cl.dto.command.ClientCommand;
import de.eq3.max.cl.dto.command.SetDeviceDisplaySetPointActual;
import de.eq3.max.cl.dto.command.SetRoomAutoMode;
import de.eq3.max.cl.dto.command.SetRoomAutoModeWithTemperature;
import de.eq3.max.cl.dto.command.SetRoomComfortTemperature;
import de.eq3.max.cl.dto.command.SetRoomConfigBoost;
import de.eq3.max.cl.dto.command.SetRoomConfigDecalcification;
import de.eq3.max.cl.dto.command.SetRoomConfigValveOffset;
import de.eq3.max.cl.dto.command.SetRoomEcoTemperature;
import de.eq3.max.cl.dto.command.SetRoomMaximumTemperature;
import de.eq3.max.cl.dto.command.SetRoomPermanentMode;
import de.eq3.max.cl.dto.command.SetRoomTemperatureOffset;
import de.eq3.max.cl.dto.command.SetRoomTemporaryMode;
import de.eq3.max.cl.dto.command.SetRoomWindowOpenTemperature;
import de.eq3.max.cl.exception.ClientException;

import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.Collections;
import java.util.List;

import javax.jws.WebService;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;

/** IMaxRemote: der Fernzugang über dieselbe Cube-Verbindung und denselben Zustand wie IMaxLocal. */
@Component("maxRemote")
@WebService(endpointInterface = "de.eq3.max.cl.IMaxRemote", serviceName = "MaxRemote", portName = "MaxRemotePort")
public class MaxRemote implements IMaxRemote {

    /**
     * Single source of the cube state and of the operations; the session token and the
     * failed-login count live in that state, not in this bean.
     */
    @Autowired
    private MaxLocal maxLocal;

    @Override
    public String login(String username, String password) throws ClientException {
        IMaxCubeState state = maxLocal.state();
        // Credentials are loaded into the state before the comparison, so the check uses what
        // readRemoteCredentials just read rather than earlier values.
        maxLocal.readRemoteCredentials(state);
        // Login fails when remote access is off, the user name differs (case-sensitive), or the
        // stored key differs from the key MaxLocal.passwordKey derives from the password; the key
        // comparison ignores letter case.
        if (!state.isRemoteAccessEnabled() || !state.getRemoteAccessUser().equals(username)
                || !state.getRemoteAccessKey().equalsIgnoreCase(MaxLocal.passwordKey(password))) {
            // Each failed attempt raises the counter by one and issues no token; a token stored
            // earlier is left as it is.
            state.setIllegalLoginCount(state.getIllegalLoginCount() + 1);
            throw new ApplicationException("Login failed");
        }
        try {
            // Random bytes from the generator named by Constants.ALGORITHM become the token string
            // through Conversion.bytesToHexString. Storing it replaces any earlier token, so
            // authenticateAgainstIdentityProvider accepts only the newest login's token.
            byte[] token = new byte[20];
            SecureRandom.getInstance(Constants.ALGORITHM).nextBytes(token);
            state.setRemoteAccessSessionToken(Conversion.bytesToHexString(token));
        } catch (NoSuchAlgorithmException e) {
            throw new ApplicationException(e);
        }
        // The counter returns to zero only after a token has been stored.
        state.setIllegalLoginCount(0);
        return state.getRemoteAccessSessionToken();
    }

    @Override
    public boolean authenticateAgainstIdentityProvider(String sessionToken) throws ClientException {
        // A null token is rejected outright; otherwise it must equal the stored one exactly, so
        // after logout, when the stored token is null, every token fails.
        return sessionToken != null && sessionToken.equals(maxLocal.state().getRemoteAccessSessionToken());
    }

    @Override
    public boolean logout() throws ClientException {
        // Clearing the token makes ensureSession reject every guarded call until the next
        // successful login; this returns true whether or not a session existed.
        maxLocal.state().setRemoteAccessSessionToken(null);
        return true;
    }

    @Override
    public MaxCubeState getMaxCubeState() throws ClientException {
        ensureSession();
        return maxLocal.getMaxCubeState();
    }

    @Override
    public void setClientCommands(List<ClientCommand> clientCommands) throws ClientException {
        ensureSession();
        maxLocal.setClientCommands(clientCommands);
    }

    @Override
    public boolean setRoomAutoMode(SetRoomAutoMode setRoomAutoMode) throws ClientException {
        return setClientCommand(setRoomAutoMode);
    }

    @Override
    public boolean setRoomAutoModeWithTemperature(SetRoomAutoModeWithTemperature setRoomAutoModeWithTemperature) throws ClientException {
        return setClientCommand(setRoomAutoModeWithTemperature);
    }

    @Override
    public boolean setRoomPermanentMode(SetRoomPermanentMode setRoomPermanentMode) throws ClientException {
        return setClientCommand(setRoomPermanentMode);
    }

    @Override
    public boolean setRoomTemporaryMode(SetRoomTemporaryMode setRoomTemporaryMode) throws ClientException {
        return setClientCommand(setRoomTemporaryMode);
    }

    @Override
    public boolean setRoomEcoTemperature(SetRoomEcoTemperature setRoomEcoTemperature) throws ClientException {
        return setClientCommand(setRoomEcoTemperature);
    }

    @Override
    public boolean setRoomComfortTemperature(SetRoomComfortTemperature setRoomComfortTemperature) throws ClientException {
        return setClientCommand(setRoomComfortTemperature);
    }

    @Override
    public boolean setRoomWindowOpenTemperature(SetRoomWindowOpenTemperature setRoomWindowOpenTemperature) throws ClientException {
        return setClientCommand(setRoomWindowOpenTemperature);
    }

    @Override
    public boolean setRoomMaximumTemperature(SetRoomMaximumTemperature setRoomMaximumTemperature) throws ClientException {
        return setClientCommand(setRoomMaximumTemperature);
    }

    @Override
    public boolean setRoomConfigBoost(SetRoomConfigBoost setRoomConfigBoost) throws ClientException {
        return setClientCommand(setRoomConfigBoost);
    }

    @Override
    public boolean setRoomConfigDecalcification(SetRoomConfigDecalcification setRoomConfigDecalcification) throws ClientException {
        return setClientCommand(setRoomConfigDecalcification);
    }

    @Override
    public boolean setRoomConfigValveOffset(SetRoomConfigValveOffset setRoomConfigValveOffset) throws ClientException {
        return setClientCommand(setRoomConfigValveOffset);
    }

    @Override
    public boolean setRoomTemperatureOffset(SetRoomTemperatureOffset setRoomTemperatureOffset) throws ClientException {
        return setClientCommand(setRoomTemperatureOffset);
    }

    @Override
    public boolean setDeviceDisplaySetPointActual(SetDeviceDisplaySetPointActual setDeviceDisplaySetPointActual) throws ClientException {
        return setClientCommand(setDeviceDisplaySetPointActual);
    }

    @Override
    public ClientCommand getExampleClientCommand() throws ClientException {
        ensureSession();
        SetRoomAutoMode command = new SetRoomAutoMode();
        // With no rooms the command keeps its default room id, 0 for an unset int field.
        if (!maxLocal.state().getRooms().isEmpty()) {
            command.setRoomId(maxLocal.state().getRooms().get(0).getId());
        }
        return command;
    }

    @Override
    public ProductInformation checkProductActivation() throws ClientException {
        ensureSession();
        return maxLocal.checkProductActivation();
    }

    @Override
    public ProductActivation activateProduct(String productKey) throws ClientException {
        ensureSession();
        return maxLocal.activateProduct(productKey);
    }

    @Override
    public String getRemoteUserData(String key) throws ClientException {
        ensureSession();
        return maxLocal.getRemoteUserData(key);
    }

    /**
     * Returns true or throws: any rejection, including the session check, arrives as an exception
     * from setClientCommands.
     */
    private boolean setClientCommand(ClientCommand command) throws ClientException {
        setClientCommands(Collections.singletonList(command));
        return true;
    }

    /**
     * Throws the unchecked ApplicationException when the state holds no session token, that is
     * before the first login or after logout.
     */
    private void ensureSession() {
        if (maxLocal.state().getRemoteAccessSessionToken() == null) {
            throw new ApplicationException("No remote session");
        }
    }
}
