package com.velrotro.dz.bt.manager;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * Keeps the app's process, and with it the chair links of ConnectionManager, running; its end
 * closes them.
 */
public class DZBluetoothService extends Service {
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public void onDestroy() {
		ConnectionManager.getIntanse().disConnectionAll();
		super.onDestroy();
	}
}
