/*
 * Runtime-retained annotation that tags a client command with its scope.
 */
package de.eq3.max.al.core;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.RUNTIME)
public @interface ClientCommandInfo {

    ClientCommandScope scope();

}
