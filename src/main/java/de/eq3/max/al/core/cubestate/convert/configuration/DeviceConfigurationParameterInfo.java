/*
 * Kept at run time on methods so reflection can read it; deserializers take bytePosition from it,
 * and by default a parameter covers 8 bits from bit 0 with factor 1.
 */
package de.eq3.max.al.core.cubestate.convert.configuration;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Lage eines Konfigurationsparameters im gerätespezifischen Teil der Konfiguration. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeviceConfigurationParameterInfo {

    DeviceConfigurationParameterDataType dataType();

    int bytePosition();

    int bitPosition() default 0;

    int size() default 8;

    double factor() default 1;
}
