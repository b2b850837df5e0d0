/*
 * One static protocol adapter for the whole process: getProtocolAdapter returns whatever was set
 * last, or null before any set.
 */
package com.velrotro.library.console.bean;

import com.velrotro.library.console.ProtocolAdapter;

/**
 * Holds the process-wide protocol adapter.
 */
public class XDataMessage {
	private static ProtocolAdapter protocolAdapter;

	public static ProtocolAdapter getProtocolAdapter() {
		return protocolAdapter;
	}

	public static void setProtocolAdapter(ProtocolAdapter adapter) {
		protocolAdapter = adapter;
	}
}
