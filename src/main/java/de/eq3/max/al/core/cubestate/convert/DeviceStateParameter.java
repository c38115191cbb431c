package de.eq3.max.al.core.cubestate.convert;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Lage eines Zustandswerts in der Geräteliste; bytePos 1 ist das erste Zustandsbyte. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DeviceStateParameter {

    int bytePos();

    int bitPos();

    int bitSpan();

    Class<?> returnType() default Boolean.class;

    /** "9" steht für jeden Wert ungleich 0. */
    String matchTrue() default "9";
}
