/*
 * Wraps one Bluetooth device and its connected socket, exposing the socket's streams, closing it,
 * and reporting the device's address, name and a pairing status code.
 */
package com.velrotro.dz.bt.vo;

import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * A chair and its RFCOMM socket.
 */
public class BlueBox {
	private final BluetoothDevice device;
	private final BluetoothSocket socket;

	public BlueBox(BluetoothDevice device, BluetoothSocket socket) {
		this.device = device;
		this.socket = socket;
	}

	public BluetoothDevice getDevice() {
		return device;
	}

	/**
	 * Both stream getters return null instead of throwing when the socket cannot give a stream, so
	 * callers must check for null.
	 */
	public InputStream getInputStream() {
		try {
			return socket.getInputStream();
		} catch (IOException e) {
			return null;
		}
	}

	public OutputStream getOutputStream() {
		try {
			return socket.getOutputStream();
		} catch (IOException e) {
			return null;
		}
	}

	/**
	 * A failed close is only printed; the caller gets no signal.
	 */
	public void disconnection() {
		try {
			socket.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public String getMacAddress() {
		return device.getAddress();
	}

	public String getName() {
		return device.getName();
	}

	/** 3 while the chair is being paired, else 0. */
	public int getDeviceStatus() {
		return device.getBondState() == BluetoothDevice.BOND_BONDING ? 3 : 0;
	}
}
