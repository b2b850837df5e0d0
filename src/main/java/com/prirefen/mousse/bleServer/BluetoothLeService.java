package com.prirefen.mousse.bleServer;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import java.util.UUID;

/**
 * The chair over BLE: GATT connect, and writes to characteristic fff1 of service fff0. States go
 * out as the com.prirefen.mousse.ACTION_* broadcasts.
 */
public class BluetoothLeService extends Service {
	public static final String ACTION_GATT_CONNECTED = "com.prirefen.mousse.ACTION_GATT_CONNECTED";
	public static final String ACTION_GATT_DISCONNECTED = "com.prirefen.mousse.ACTION_GATT_DISCONNECTED";
	public static final String ACTION_GATT_SERVICES_DISCOVERED = "com.prirefen.mousse.ACTION_GATT_SERVICES_DISCOVERED";
	public static final String ACTION_DATA_AVAILABLE = "com.prirefen.mousse.ACTION_DATA_AVAILABLE";
	public static final String ACTION_DEVICE_RECONNECT = "com.prirefen.mousse.ACTION_DEVICE_RECONNECT";
	public static final String EXTRA_DATA = "com.prirefen.mousse.EXTRA_DATA";
	private static final UUID SERVICE = UUID.fromString("0000fff0-0000-1000-8000-00805f9b34fb");
	private static final UUID WRITE = UUID.fromString("0000fff1-0000-1000-8000-00805f9b34fb");

	private final IBinder binder = new LocalBinder();
	private BluetoothAdapter adapter;
	private BluetoothGatt gatt;
	private String address;

	public class LocalBinder extends Binder {
		public BluetoothLeService getService() {
			return BluetoothLeService.this;
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return binder;
	}

	public boolean initialize() {
		adapter = BluetoothAdapter.getDefaultAdapter();
		return adapter != null;
	}

	private final BluetoothGattCallback callback = new BluetoothGattCallback() {
		@Override
		public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
			if (newState == BluetoothProfile.STATE_CONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_CONNECTED));
				g.discoverServices();
			} else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
				sendBroadcast(new Intent(ACTION_GATT_DISCONNECTED));
			}
		}

		@Override
		public void onServicesDiscovered(BluetoothGatt g, int status) {
			sendBroadcast(new Intent(ACTION_GATT_SERVICES_DISCOVERED));
		}

		@Override
		public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
			sendBroadcast(new Intent(ACTION_DATA_AVAILABLE).putExtra(EXTRA_DATA, characteristic.getValue()));
		}
	};

	/** Connects to address; the same address again reuses the GATT and reports a reconnect. */
	public boolean connect(String address) {
		if (adapter == null || !BluetoothAdapter.checkBluetoothAddress(address)) {
			return false;
		}
		if (gatt != null && address.equals(this.address)) {
			sendBroadcast(new Intent(ACTION_DEVICE_RECONNECT));
			return gatt.connect();
		}
		this.address = address;
		gatt = adapter.getRemoteDevice(address).connectGatt(this, false, callback);
		return gatt != null;
	}

	public void disconnect() {
		if (gatt != null) {
			gatt.disconnect();
		}
	}

	/** Releases the GATT after disconnect. */
	public void disconnectServer() {
		if (gatt != null) {
			gatt.close();
			gatt = null;
			address = null;
		}
	}

	public void sendData(byte[] data) {
		BluetoothGattService service = gatt == null ? null : gatt.getService(SERVICE);
		BluetoothGattCharacteristic characteristic = service == null ? null : service.getCharacteristic(WRITE);
		if (characteristic != null) {
			characteristic.setValue(data);
			gatt.writeCharacteristic(characteristic);
		}
	}
}
