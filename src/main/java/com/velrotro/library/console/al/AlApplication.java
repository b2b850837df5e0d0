package com.velrotro.library.console.al;

import android.app.Application;

import com.velrotro.library.console.CenterAttribute;
import com.velrotro.library.console.bean.XDataMessage;
import com.velrotro.library.console.demo.DemoProtocolAdapter;
import com.velrotro.library.console.impl.ConsoleCenter;

/**
 * Builds the app-wide console (asynchronous engine, sends bypass the protocol resource) and its
 * builder. A session starts when a chair connects.
 */
public class AlApplication extends Application {
	private ConsoleCenter console;
	private MessageBuilder builder;

	@Override
	public void onCreate() {
		super.onCreate();
		console = new ConsoleCenter();
		console.initConsole(new CenterAttribute(this, true, 0, 0));
		XDataMessage.setProtocolAdapter(new DemoProtocolAdapter());
		builder = new MessageBuilder(console);
	}

	public ConsoleCenter getConsole() {
		return console;
	}

	public MessageBuilder getBuilder() {
		return builder;
	}
}
