package de.eq3.max.al.core.util;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Annotation to initialize the logging parameters for a type, field or method
 * 
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD, ElementType.FIELD, ElementType.TYPE })
public @interface IgnoreLogging {

    /**
     * Ignore logging of arguments
     * 
     * @return Flag
     */
    boolean args() default true;

    /**
     * Ignore logging of result
     * 
     * @return Flag
     */
    boolean result() default true;

    /**
     * Ignore logging of method call
     * 
     * @return Flag
     */
    boolean call() default true;
}
