package com.velrotro.library.console.al;

import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.impl.ConsoleCenter;

/**
 * Posts raw bytes to the console unchanged, in the order given.
 */
public class MessageBuilder {
	private final ConsoleCenter console;

	public MessageBuilder(ConsoleCenter console) {
		this.console = console;
	}

	public void buildCMD(byte[] data) {
		console.post(new XSendMessage(data));
	}
}
