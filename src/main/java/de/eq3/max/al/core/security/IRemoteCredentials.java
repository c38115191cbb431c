/*
 * Exposes a flag for whether remote access is enabled, plus a user name.
 */
package de.eq3.max.al.core.security;

public interface IRemoteCredentials {

	public boolean isRemoteAccessEnabled();

	public String getUserName();

}
