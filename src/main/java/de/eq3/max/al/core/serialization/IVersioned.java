/*
 * Supplies the version that ObjectSerializer compares with each property's sinceVersion.
 */
package de.eq3.max.al.core.serialization;

public interface IVersioned {
	int getVersion();
}
