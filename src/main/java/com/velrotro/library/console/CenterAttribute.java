package com.velrotro.library.console;

import android.content.Context;

/**
 * How ConsoleCenter is built: the Application, whether sends bypass the protocol resource, that
 * raw resource, and the engine type (0 asynchronous, other synchronous).
 */
public class CenterAttribute {
	private final Context context;
	private final boolean sendPassAnalysis;
	private final int protocolRes;
	private final int sendEngineType;

	public CenterAttribute(Context context, boolean sendPassAnalysis, int protocolRes, int sendEngineType) {
		this.context = context;
		this.sendPassAnalysis = sendPassAnalysis;
		this.protocolRes = protocolRes;
		this.sendEngineType = sendEngineType;
	}

	public Context getContext() {
		return context;
	}

	public boolean isSendPassAnalysis() {
		return sendPassAnalysis;
	}

	public int getProtocolRes() {
		return protocolRes;
	}

	public int getSendEngineType() {
		return sendEngineType;
	}
}
