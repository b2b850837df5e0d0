package com.velrotro.library.console.bean;

/**
 * A change of the link; status 667 means the link was lost.
 */
public class XConnectionMessage {
	public static final int CONNECTION_LOST = 667;
	private final int connectionStatus;

	public XConnectionMessage(int connectionStatus) {
		this.connectionStatus = connectionStatus;
	}

	public int getConnectionStatus() {
		return connectionStatus;
	}
}
