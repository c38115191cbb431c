package de.eq3.max.cl;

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

import java.util.List;

import javax.jws.WebMethod;
import javax.jws.WebParam;
import javax.jws.WebService;

@WebService
public interface IMaxRemote {

    /**
     * Returns the full cube state from the live cube, including a snapshot of all devices.
     * 
     * @return the state of the cube
     */
    @WebMethod
    public MaxCubeState getMaxCubeState() throws ClientException;

    @WebMethod
    public void setClientCommands(@WebParam(name = "clientCommands") List<ClientCommand> clientCommands) throws ClientException;

    public boolean setRoomAutoMode(SetRoomAutoMode setRoomAutoMode) throws ClientException;

    public boolean setRoomAutoModeWithTemperature(SetRoomAutoModeWithTemperature setRoomAutoModeWithTemperature) throws ClientException;

    public boolean setRoomPermanentMode(SetRoomPermanentMode setRoomPermanentMode) throws ClientException;

    public boolean setRoomTemporaryMode(SetRoomTemporaryMode setRoomTemporaryMode) throws ClientException;

    public boolean setRoomEcoTemperature(SetRoomEcoTemperature setRoomEcoTemperature) throws ClientException;

    public boolean setRoomComfortTemperature(SetRoomComfortTemperature setRoomComfortTemperature) throws ClientException;

    public boolean setRoomWindowOpenTemperature(SetRoomWindowOpenTemperature setRoomWindowOpenTemperature) throws ClientException;

    public boolean setRoomMaximumTemperature(SetRoomMaximumTemperature setRoomMaximumTemperature) throws ClientException;

    public boolean setRoomConfigBoost(SetRoomConfigBoost setRoomConfigBoost) throws ClientException;

    public boolean setRoomConfigDecalcification(SetRoomConfigDecalcification setRoomConfigDecalcification) throws ClientException;

    public boolean setRoomConfigValveOffset(SetRoomConfigValveOffset setRoomConfigValveOffset) throws ClientException;

    public boolean setRoomTemperatureOffset(SetRoomTemperatureOffset setRoomTemperatureOffset) throws ClientException;

    public boolean setDeviceDisplaySetPointActual(SetDeviceDisplaySetPointActual setDeviceDisplaySetPointActual) throws ClientException;

    public ClientCommand getExampleClientCommand() throws ClientException;

    /**
     * Authenticates against identity provider
     * 
     * @return session token
     */
    @WebMethod
    public String login(@WebParam(name = "username") final String username, @WebParam(name = "password") final String password) throws ClientException;

    /**
     * Authenticates against identity provider based on a previously generated session token
     * 
     * @return true if session token is valid
     */
    @WebMethod
    public boolean authenticateAgainstIdentityProvider(@WebParam(name = "sessionToken") final String sessionToken) throws ClientException;

    /**
     * Check current product activation
     * 
     * @return product activation
     */
    @WebMethod
    public ProductInformation checkProductActivation() throws ClientException;

    /**
     * Activate product with the given key
     * 
     * @return product activation
     */
    @WebMethod
    public ProductActivation activateProduct(@WebParam(name = "productKey") final String productKey) throws ClientException;

    /**
     * Logs out the current session
     * 
     * @return true on successful logout
     */
    @WebMethod
    public boolean logout() throws ClientException;

    /**
     * Returns requested user data if available.
     * 
     * @param key
     *            arbitrary key
     * @return stored data
     */
    @WebMethod
    public String getRemoteUserData(@WebParam(name = "key") String key) throws ClientException;
}
