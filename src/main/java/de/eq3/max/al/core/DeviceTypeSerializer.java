/*
 * Serializes a device's type as one byte, reading and writing through the inherited getter and
 * setter invocation. invokeGetter and invokeSetter act on the shared getterName and setterName
 * fields, so each call first points those fields at the property it targets.
 */
package de.eq3.max.al.core;

import de.eq3.max.al.core.cubestate.DeviceType;
import de.eq3.max.al.core.serialization.PropertySerializer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DeviceTypeSerializer extends PropertySerializer {

    public DeviceTypeSerializer(String fieldName, int version, DeviceType defaultValue) {
        super(fieldName, version, defaultValue);
    }

    // Only the numeric device type is written to the stream.
    @Override
    public void serialize(Object object, OutputStream stream) throws IOException {
        getterName = createGetterName(Constants.DEVICE_NUMERIC_DEVICE_TYPE);
        setterName = createSetterName(Constants.DEVICE_NUMERIC_DEVICE_TYPE);
        int type = ((Integer) invokeGetter(object)).intValue();
        // The stored number goes through DeviceType, so the byte written is the enum's own value,
        // cut to its low 8 bits by OutputStream.write.
        DeviceType deviceType = DeviceType.fromValue(type);
        stream.write(deviceType.getValue());
    }

    @Override
    public void deserialize(Object object, InputStream stream) throws IOException {
        // The byte cast turns values 128–255 into negatives and leaves end of stream as -1 before
        // lookup.
        int type = (byte) stream.read();
        DeviceType value = DeviceType.fromValue(type);
        // Only the enum property collapses HeatingThermostatPlus to HeatingThermostat; the numeric
        // property set below keeps the raw type read.
        if (value.equals(DeviceType.HeatingThermostatPlus)) {
            value = DeviceType.HeatingThermostat;
        }
        getterName = createGetterName(Constants.DEVICE_DEVICE_TYPE);
        setterName = createSetterName(Constants.DEVICE_DEVICE_TYPE);
        invokeSetter(object, value);
        getterName = createGetterName(Constants.DEVICE_NUMERIC_DEVICE_TYPE);
        setterName = createSetterName(Constants.DEVICE_NUMERIC_DEVICE_TYPE);
        invokeSetter(object, type);
    }
}
