package com.prirefen.mousse.activity;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;

import com.prirefen.mousse.application.MyApplication;
import com.velrotro.dz.bt.manager.ConnectionManager;
import com.velrotro.dz.bt.vo.BlueBox;
import com.velrotro.library.console.impl.ConsoleCenter;

import java.io.IOException;
import java.io.OutputStream;

/**
 * Connects to a chair over RFCOMM and reports its state to the Handler as MESSAGE_STATE_CHANGE
 * with arg1 0 (none), 1 (listen), 2 (connecting) or 3 (connected). Once connected, the
 * application's console session runs on the link and is its only reader.
 */
public class BluetoothChatService {
	public static final int STATE_NONE = 0;
	public static final int STATE_LISTEN = 1;
	public static final int STATE_CONNECTING = 2;
	public static final int STATE_CONNECTED = 3;

	private final Context context;
	private final Handler handler;
	private int state = STATE_NONE;
	private Thread connectThread;
	private BlueBox box;

	public BluetoothChatService(Context context, Handler handler) {
		this.context = context;
		this.handler = handler;
	}

	public synchronized int getState() {
		return state;
	}

	private synchronized void setState(int state) {
		this.state = state;
		handler.obtainMessage(Const.MESSAGE_STATE_CHANGE, state, -1).sendToTarget();
	}

	public synchronized void connect(final BluetoothDevice device) {
		setState(STATE_CONNECTING);
		connectThread = new Thread("rfcomm-connect") {
			@Override
			public void run() {
				try {
					BlueBox connected = ConnectionManager.getIntanse().connect(device);
					ConsoleCenter console = ((MyApplication) context.getApplicationContext()).getConsole();
					if (console.isSessionStarted()) {
						console.stopSession();
					}
					console.startSession(connected.getInputStream(), connected.getOutputStream());
					synchronized (BluetoothChatService.this) {
						if (connectThread != this) {
							return;
						}
						box = connected;
						setState(STATE_CONNECTED);
					}
				} catch (IOException e) {
					synchronized (BluetoothChatService.this) {
						if (connectThread == this) {
							setState(STATE_LISTEN);
						}
					}
				}
			}
		};
		connectThread.start();
	}

	/** Writes to this service's link. */
	public void write(byte[] out) {
		BlueBox current;
		synchronized (this) {
			current = box;
		}
		if (current == null) {
			return;
		}
		try {
			OutputStream stream = current.getOutputStream();
			stream.write(out);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/** Stops a pending connect; a link already made stays with the application. */
	public synchronized void stop() {
		connectThread = null;
		box = null;
		state = STATE_NONE;
	}
}
