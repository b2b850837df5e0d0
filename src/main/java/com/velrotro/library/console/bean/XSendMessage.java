package com.velrotro.library.console.bean;

import java.util.HashMap;
import java.util.Map;

/**
 * Bytes to send; the data picket, length and default value serve the table-driven encoder.
 */
public class XSendMessage {
	private final byte[] sendData;
	private final Map<String, Object> dataPicket = new HashMap<String, Object>();

	public XSendMessage(byte[] sendData) {
		this.sendData = sendData;
	}

	public byte[] getSendData() {
		return sendData;
	}

	public Map<String, Object> getDataPicket() {
		return dataPicket;
	}

	public int getProtocolLength() {
		return sendData.length;
	}

	public long getProtocolDefaultValue() {
		return 0;
	}
}
