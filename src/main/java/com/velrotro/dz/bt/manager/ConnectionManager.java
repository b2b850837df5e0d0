/*
 * A process-wide single instance comes from getIntanse. connect opens an RFCOMM socket to the
 * serial-port-profile UUID and blocks until it succeeds or throws. It then records the link in the
 * open list and as the last link, and publishes socket, stream and box in MyConstant's static
 * fields for the rest of the app. startConnectionTask runs connect on a new thread and reports on
 * the main thread. disConnectionAll closes every recorded link and clears the shared socket and
 * stream.
 */
package com.velrotro.dz.bt.manager;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;
import android.os.Looper;

import com.prirefen.mousse.Globle.MyConstant;
import com.velrotro.dz.bt.listener.BTConnectionListener;
import com.velrotro.dz.bt.vo.BlueBox;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Opens RFCOMM links to chairs over the serial-port profile and keeps the open ones. The screens
 * write to the newest link's stream, MyConstant.mStream.
 */
public class ConnectionManager {
	/**
	 * This is the standard Serial Port Profile service UUID, which the chair must offer.
	 */
	public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
	private static ConnectionManager connectionManager;
	private final List<BlueBox> connections = new ArrayList<BlueBox>();
	private BlueBox lastConnection;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	/**
	 * The method is synchronized so that concurrent first calls still create only one instance.
	 */
	public static synchronized ConnectionManager getIntanse() {
		if (connectionManager == null) {
			connectionManager = new ConnectionManager();
		}
		return connectionManager;
	}

	public boolean isBluetoothOpen() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.isEnabled();
	}

	/** Connects on the calling thread; the new link becomes the app's link. */
	public BlueBox connect(BluetoothDevice device) throws IOException {
		BluetoothSocket socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
		socket.connect();
		BlueBox box = new BlueBox(device, socket);
		// The list and the last link share this lock because connect runs on worker threads.
		synchronized (this) {
			connections.add(box);
			lastConnection = box;
		}
		// The shared fields change only after a successful connect; a thrown IOException leaves
		// their previous values in place.
		MyConstant.mSocket = socket;
		MyConstant.mStream = socket.getOutputStream();
		MyConstant.device = box;
		MyConstant.connectBlueBox = box;
		return box;
	}

	/** Connects again to the device of box off the main thread and reports the result there. */
	public void startConnectionTask(final BTConnectionListener listener, final BlueBox box) {
		new Thread("reconnect") {
			@Override
			public void run() {
				BlueBox connected = null;
				// A null box reports failure without attempting a connection.
				if (box != null) {
					try {
						connected = connect(box.getDevice());
					} catch (IOException e) {
						connected = null;
					}
				}
				final BlueBox result = connected;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						// A failure arrives as connectionResult(false, null).
						listener.connectionResult(result != null, result);
					}
				});
			}
		}.start();
	}

	public synchronized BlueBox getLastConnectionDevice() {
		return lastConnection;
	}

	public void disConnectionAll() {
		List<BlueBox> open;
		synchronized (this) {
			// The list is copied and cleared under the lock, and the links are closed outside it,
			// so slow closes do not block connect.
			open = new ArrayList<BlueBox>(connections);
			connections.clear();
		}
		for (BlueBox box : open) {
			box.disconnection();
		}
		MyConstant.mSocket = null;
		MyConstant.mStream = null;
	}
}
