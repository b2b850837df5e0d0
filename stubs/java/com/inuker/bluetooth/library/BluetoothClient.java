/*
 * Stand-in for BluetoothKit's BluetoothClient (com.inuker.bluetooth.library), which no registry
 * serves: only the calls the app makes. The app never connects a BLE device through it, so a
 * write answers REQUEST_FAILED as the library does for a device it has not connected.
 */
package com.inuker.bluetooth.library;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.inuker.bluetooth.library.connect.response.BleWriteResponse;

import java.util.UUID;

public class BluetoothClient {
	public static final int REQUEST_FAILED = -1;
	public BluetoothClient(Context context) {
		if (context == null) {
			throw new NullPointerException("Context null");
		}
	}

	@SuppressWarnings("deprecation")
	public boolean openBluetooth() {
		BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null && adapter.enable();
	}

	public void stopSearch() {
	}

	public void write(String mac, UUID service, UUID character, byte[] value, final BleWriteResponse response) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				response.onResponse(REQUEST_FAILED);
			}
		});
	}

	public void disconnect(String mac) {
	}
}
