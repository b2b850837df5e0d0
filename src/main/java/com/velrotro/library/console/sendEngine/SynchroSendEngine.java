/*
 * Writes on the calling thread; the synchronized send lets concurrent callers through this engine
 * write only one whole message at a time.
 */
package com.velrotro.library.console.sendEngine;

import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.protocol.XProtocolConvert;

/**
 * Writes each message on the caller's thread.
 */
public class SynchroSendEngine extends SendEngine {
	public SynchroSendEngine(XProtocolConvert xProtocolConvert) {
		super(xProtocolConvert);
	}

	@Override
	public synchronized void send(XSendMessage message) {
		write(message);
	}
}
