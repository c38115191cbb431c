/*
 * Read-only lookup view of a cube: serial number, id, service provider, and a check of whether a
 * named service manages it.
 */
package de.eq3.max.al.core.admin.inventory;

import de.eq3.max.al.core.admin.software.ServiceProvider;

public interface ILookupCube {

	String getSerialNumber();

	String getId();

	ServiceProvider getServiceProvider();

	boolean isManagedBy(final String serviceName);

}
