/*
 * Builds the in-memory cube state from a raw cube state by handing each section to an injected
 * serializer in a fixed order: the metadata serializer creates the state object, then this class
 * parses the header itself, then device configuration, cube configuration, device state and new
 * devices are filled in. Header parsing also publishes a fresh airtime status to the shared cube
 * state holder, so every full parse overwrites the holder's status. The update methods lock on the
 * cube state object and re-parse from the raw state it already carries.
 */
package de.eq3.max.al.core.cubestate;

import de.eq3.max.al.core.Constants;
import de.eq3.max.al.core.Conversion;
import de.eq3.max.al.core.cubestate.convert.IDeviceConfigurationSerializer;
import de.eq3.max.al.core.cubestate.convert.IDeviceStateSerializer;
import de.eq3.max.al.core.cubestate.convert.IMetaDataSerializer;
import de.eq3.max.al.core.cubestate.convert.INewDeviceSerializer;

import java.io.IOException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.apache.log4j.Logger;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.beans.factory.annotation.Qualifier;
import org.springframework.stereotype.Component;

@Component("cubeStateFactory")
public class MaxCubeStateFactory implements IMaxCubeStateFactory, Constants 
{

	private IDeviceStateSerializer deviceStateSerializer;
	private IDeviceConfigurationSerializer deviceConfigurationSerializer;
	private IDeviceConfigurationSerializer cubeConfigurationSerializer;
	private IMetaDataSerializer metadataSerializer;
	private INewDeviceSerializer newDeviceSerializer;
	private IMaxCubeStateHolder cubeStateHolder;	
	

	private final static Logger log = Logger.getLogger(MaxCubeStateFactory.class);

	@Autowired
	@Qualifier("deviceStateSerializer")
	public void setDeviceStateSerializer(IDeviceStateSerializer deviceStateSerializer) {
		this.deviceStateSerializer = deviceStateSerializer;
	}
	
	@Autowired
	@Qualifier("deviceConfigurationSerializer")
	public void setDeviceConfigurationSerializer(IDeviceConfigurationSerializer deviceConfigurationSerializer) {
		this.deviceConfigurationSerializer = deviceConfigurationSerializer;
	}
	
	@Autowired
	@Qualifier("cubeConfigurationSerializer")
	public void setCubeConfigurationSerializer(IDeviceConfigurationSerializer cubeConfigurationSerializer) {
		this.cubeConfigurationSerializer = cubeConfigurationSerializer;
	}

	@Autowired
	@Qualifier("metadataSerializer")
	public void setMetadataSerializer(IMetaDataSerializer metadataSerializer) {
		this.metadataSerializer = metadataSerializer;
	}
	
	@Autowired
	@Qualifier("newDeviceSerializer")
	public void setNewDeviceSerializer(INewDeviceSerializer newDeviceSerializer) {
		this.newDeviceSerializer = newDeviceSerializer;
	}
	
	@Autowired
	@Qualifier("cubeStateHolder")
	public void setCubeStateHolder(IMaxCubeStateHolder cubeStateHolder) {
		this.cubeStateHolder = cubeStateHolder;
	}


	/**
	 * A null raw state yields null instead of an exception. The metadata step must run first
	 * because every later step writes into the object it returns.
	 */
	@Override
	public IMaxCubeState processCubeState(IRawCubeState rawCubeState) throws IOException 
	{

		IMaxCubeState maxCubeState = null;
		if(rawCubeState != null)
		{
			maxCubeState = this.createMaxCubeStateFromMetaData(rawCubeState);
			this.parseHeader(maxCubeState,rawCubeState);
			this.parseDeviceConfiguration(maxCubeState,rawCubeState);
			this.parseCubeConfiguration(maxCubeState, rawCubeState);
			this.parseDeviceState(maxCubeState, rawCubeState);
			this.parseNewDevices(maxCubeState, rawCubeState);		
		}
		
		return maxCubeState;
	}

	/**
	 * Locks on the cube state so other threads synchronizing on the same object never see a
	 * half-parsed device list. Room flags are recomputed after parsing so that they reflect the
	 * new device values.
	 */
	@Override
	public void updateDeviceState(IMaxCubeState cubeState) 
	{
		synchronized (cubeState) 
		{
			this.parseDeviceState(cubeState, cubeState.getRawState());
			this.computeStateChanges(cubeState);
		}
		
	}
	
	/**
	 * Re-parses only this device, using the configuration string stored under its radio address in
	 * the state's raw data.
	 */
	@Override
	public void updateDeviceConfiguration(IMaxCubeState cubeState, IDevice device) {
		synchronized (cubeState) {
			String encodedConfigData = cubeState.getRawState().getDeviceConfiguration(device.getRadioAddress());
			deviceConfigurationSerializer.parseDeviceConfiguration(device, encodedConfigData);
		}
	}
	
	/**
	 * Asks each room of the state to recompute its own state flags.
	 */
	private void computeStateChanges(IMaxCubeState cubeState)
	{
		for (IRoom room : cubeState.getRooms()) 		
		{
			room.computeStateFlags();
		}
	}
	
	@Override
	public List<INewDevice> parseNewDevices(String newDevices) throws IOException 
	{
		return this.newDeviceSerializer.parseNewDevices(newDevices);
	}
	
	@Override
	public String createMetaData(IMaxCubeState maxCubeState) throws IOException 
	{
		return this.metadataSerializer.createMetaData(maxCubeState);
	}
	
	/**
	 * The header is read through maxCubeState.getRawState(), not the rawCubeState argument, so the
	 * object built from metadata must already carry its raw state. The header is comma-separated:
	 * 0 serial number, 1 radio address (hex), 2 firmware version (hex), 5 duty cycle (hex), 6 free
	 * memory slots (hex), 7 and 8 date and time, 9 state time (decimal), 10 NTP counter (hex);
	 * fields 3 and 4 are not read. Fewer than three fields throws ArrayIndexOutOfBoundsException,
	 * and an empty numeric field throws NumberFormatException.
	 */
	private void parseHeader(IMaxCubeState maxCubeState, IRawCubeState rawCubeState)
	{
		String[] splitted = maxCubeState.getRawState().getHeader().split(",");
		
		maxCubeState.setSerialNumber(splitted[0]);
		// Radix 16, so a field of "1F" gives 31.
		maxCubeState.setRfAddress(Integer.parseInt(splitted[1], 16));
		maxCubeState.setFirmwareVersion(Integer.parseInt(splitted[2], 16));
		
		Date cubeDate = null;
		int dutyCycle = 0;
		int freeMemSlots = 0;
		
		if(splitted.length > 5)	
		{
			dutyCycle = splitted[5] != null ? Integer.parseInt(splitted[5], 16) : 0;
		}
		if(splitted.length > 6)
		{
			freeMemSlots = splitted[6] != null ? Integer.parseInt(splitted[6], 16) : 0;
		}
		// The date needs both field 7 and field 8, hence the check for more than eight fields;
		// otherwise the cube date is cleared to null.
		if (splitted.length > 8) {
			Calendar ntpTimestamp = parseCubeDate(splitted[7], splitted[8]);
			cubeDate = ntpTimestamp.getTime();
			maxCubeState.setCubeDate(cubeDate);
			log.debug("CubeTime: " + cubeDate);
		} else {
			maxCubeState.setCubeDate(null);
			log.debug("CubeTime: n/a");
		}
		
		int stateCubeTime = 0;
		if (splitted.length > 9) {
			stateCubeTime = Integer.parseInt(splitted[9]);
			maxCubeState.setStateCubeTime(stateCubeTime);
		}
		int ntpCounter = 0;
		if (splitted.length > 10) {
			ntpCounter = Integer.parseInt(splitted[10], 16);
			maxCubeState.setNTPCounter(ntpCounter);
		}
		// The duty cycle, free slots and date default to 0, 0 and null when the header is too
		// short to contain them.
		MaxCubeAirtimeStatus airtimeStatus = new MaxCubeAirtimeStatus(
				dutyCycle, false, freeMemSlots, cubeDate);
		cubeStateHolder.setActualAirtimeStatus(airtimeStatus);
	}
	
	/**
	 * Each pair of hex digits becomes one value: date as year, month, day and time as hours,
	 * minutes, so "0E" gives 14. The header carries only two year digits, so the century is taken
	 * from the current year: a current year in the 2000s gives century 20 and a year of 14 becomes
	 * 2014. The month is lowered by one because Calendar months start at zero. Seconds and
	 * milliseconds are not set, so they keep the values from the current time.
	 */
	private Calendar parseCubeDate(String date, String time) {
		Calendar cubeDate = Calendar.getInstance(Locale.GERMANY);
		
		byte year = Conversion.hexToBytes(date.substring(0, 2))[0];
		byte month = Conversion.hexToBytes(date.substring(2, 4))[0];
		byte day = Conversion.hexToBytes(date.substring(4, 6))[0];
		
		byte hours = Conversion.hexToBytes(time.substring(0, 2))[0];
		byte minutes = Conversion.hexToBytes(time.substring(2, 4))[0];
		
		int century = cubeDate.get(Calendar.YEAR) / 100;
		cubeDate.set(year + century * 100, month -1, day, hours, minutes);
		
		return cubeDate;
	}
	
	@Override
	public IMaxCubeState createMaxCubeStateFromMetaData(IRawCubeState rawCubeState) throws IOException
	{
		return this.metadataSerializer.processCubeState(rawCubeState);
	}
	
	@Override
	public void parseDeviceConfiguration(IMaxCubeState maxCubeState, IRawCubeState rawCubeState) 
	{
		this.deviceConfigurationSerializer.parseDeviceConfiguration(maxCubeState, rawCubeState);
	}
	
	private void parseCubeConfiguration(IMaxCubeState maxCubeState, IRawCubeState rawCubeState) 
	{
		this.cubeConfigurationSerializer.parseDeviceConfiguration(maxCubeState, rawCubeState);
	}
	
	@Override
	public void parseDeviceState(IMaxCubeState maxCubeState, IRawCubeState rawCubeState)
	{
		this.deviceStateSerializer.parseDeviceList(maxCubeState, rawCubeState);
	}
	
	private void parseNewDevices(IMaxCubeState maxCubeState, IRawCubeState rawCubeState)
	{
		this.newDeviceSerializer.parseNewDevices(cubeStateHolder, maxCubeState, rawCubeState);
	}

	
}
