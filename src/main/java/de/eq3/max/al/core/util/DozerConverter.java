package de.eq3.max.al.core.util;

import de.eq3.max.al.core.cubestate.ITemperature;
import de.eq3.max.al.core.cubestate.Temperature;

import org.dozer.CustomConverter;

/**
 * Converter for bean introspection framework Dozer
 * 
 */
public class DozerConverter {

    /**
     * Simple converter for {@link Temperature} to {@link Double}
     * 
     */
    public static final class TemperatureToDoubleConverter implements CustomConverter {

        @Override
        public Object convert(final Object existingDestinationFieldValue, final Object sourceFieldValue, final Class<?> destinationClass, final Class<?> sourceClass) {
            return ((ITemperature) sourceFieldValue).getValue();
        }
    }

    /**
     * Simple converter for {@link Double} to {@link Temperature}
     * 
     */
    public static final class DoubleToTemperatureConverter implements CustomConverter {

        @Override
        public Object convert(final Object existingDestinationFieldValue, final Object sourceFieldValue, final Class<?> destinationClass, final Class<?> sourceClass) {
            return new Temperature(((Double) sourceFieldValue).doubleValue());
        }
    }

    /**
     * Simple converter for the device type of the core to the one of the DTOs, which knows no HeatingThermostatPlus and
     * calls an invalid device a GenericDevice
     * 
     */
    public static final class DeviceTypeConverter implements CustomConverter {

        @Override
        public Object convert(final Object existingDestinationFieldValue, final Object sourceFieldValue, final Class<?> destinationClass, final Class<?> sourceClass) {
            switch ((de.eq3.max.al.core.cubestate.DeviceType) sourceFieldValue) {
            case HeatingThermostatPlus:
                return de.eq3.max.cl.dto.DeviceType.HeatingThermostat;
            case Invalid:
                return de.eq3.max.cl.dto.DeviceType.GenericDevice;
            default:
                return de.eq3.max.cl.dto.DeviceType.valueOf(((Enum<?>) sourceFieldValue).name());
            }
        }
    }
}
