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
}
