/*
 * Holds a user name and a remote access flag; the name starts null and the flag false until set.
 */
package de.eq3.max.cl.dto;

public class RemoteCredentials {
	
	private String userName;
	private boolean remoteAccessEnabled;
	
	public String getUserName() {
		return userName;
	}
	
	public void setUserName(String userName) {
		this.userName = userName;
	}
	
	public boolean isRemoteAccessEnabled() {
		return remoteAccessEnabled;
	}
	
	public void setRemoteAccessEnabled(boolean remoteFlag) {
		this.remoteAccessEnabled = remoteFlag;
	}
}
