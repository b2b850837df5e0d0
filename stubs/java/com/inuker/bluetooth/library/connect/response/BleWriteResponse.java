/*
 * Stand-in for BluetoothKit's BleWriteResponse (com.inuker.bluetooth.library), which no registry
 * serves.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {
	void onResponse(int code);
}
