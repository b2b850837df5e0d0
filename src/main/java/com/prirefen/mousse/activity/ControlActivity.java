/*
 * Runs one BLE connection from a simple screen. It takes the shared BluetoothLeService from the
 * application object, connects to the address passed in the launching intent, sends one fixed
 * framed command, and disconnects in two steps. Connection results come back as broadcasts, which
 * update the status label and the connect button only while the activity is resumed.
 */
package com.prirefen.mousse.activity;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.bleServer.BluetoothLeService;

public class ControlActivity extends Activity {
	
	private BluetoothLeService mBluetoothLeService;
	Button btn_connect;
	Button btn_disconnect;
	TextView tv_status;
	String address;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mBluetoothLeService = ((MyApplication) getApplication()).getmBluetoothLeService();
		setContentView(R.layout.control_layout);
		btn_connect = (Button) findViewById(R.id.btn_connect);
		btn_disconnect = (Button) findViewById(R.id.btn_disconnect);
		tv_status = (TextView) findViewById(R.id.tv_status);
		// The address is read once here, and every press of the connect button reuses it.
		address = getIntent().getStringExtra("address");
		
		
		((Button) findViewById(R.id.btn_send)).setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				byte[] sendData = {(byte) 240, 1, 104, 0, (byte) 241};
				// 校验字节：命令字节之和取反后保留低7位
				sendData[3] = (byte) (~(sendData[1] + sendData[2])& 0x7F);
				// Here the sum is 1 + 104 = 105. ~105 & 0x7F gives 0x16 (22), so the frame sent is
				// F0 01 68 16 F1. The mask keeps the check byte under 0x80, so it can never match
				// the 0xF0 or 0xF1 frame bytes.
				mBluetoothLeService.sendData(sendData);
			}
		});
		
		btn_connect.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mBluetoothLeService.connect(address);
				tv_status.setText("连接中...");
				// The button stays disabled until a connected or disconnected broadcast turns it
				// back on, which stops a second connect while one is still pending.
				btn_connect.setEnabled(false);
			}
		});
		
		btn_disconnect.setOnClickListener(new Button.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				mBluetoothLeService.disconnect();
				// The Handler is created on the UI thread, so disconnectServer runs there 500 ms
				// after disconnect() has returned, and always after it.
				Handler mh=new Handler();
				mh.postDelayed(new Runnable(){
				    public void run() {
				    	mBluetoothLeService.disconnectServer();
				    }
				}, 500);
				
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registering in onResume and unregistering in onPause keeps the pair balanced. Broadcasts
		// sent while the activity is paused are missed, so the label can be out of date when it
		// comes back.
		registerReceiver(mGattUpdateReceiver, makeGattUpdateIntentFilter());
	}

	@Override
	protected void onPause() {
		super.onPause();
		unregisterReceiver(mGattUpdateReceiver);
	}
	
	/**
	 * Only three of the six actions in the filter change the UI; the other three are received and
	 * ignored.
	 */
	private final BroadcastReceiver mGattUpdateReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			if ("com.prirefen.mousse.ACTION_GATT_CONNECTED".equals(action)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_status.setText("连接成功");
						btn_connect.setEnabled(true);
					}
				});
			} else if ("com.prirefen.mousse.ACTION_GATT_DISCONNECTED".equals(action)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_status.setText("断开连接");
						btn_connect.setEnabled(true);
					}
				});
			} else if ("com.prirefen.mousse.ACTION_DEVICE_RECONNECT".equals(action)) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						tv_status.setText("重新连接");
						btn_connect.setEnabled(false);
					}
				});
			}
		}
	};
	
	private static IntentFilter makeGattUpdateIntentFilter() {
		final IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.prirefen.mousse.ACTION_GATT_CONNECTED");
		intentFilter.addAction("com.prirefen.mousse.ACTION_GATT_DISCONNECTED");
		intentFilter.addAction("com.prirefen.mousse.ACTION_GATT_SERVICES_DISCOVERED");
		intentFilter.addAction("com.prirefen.mousse.ACTION_DEVICE_DISCOVERED");
		intentFilter.addAction("com.prirefen.mousse.ACTION_DATA_AVAILABLE");
		intentFilter.addAction("com.prirefen.mousse.ACTION_DEVICE_RECONNECT");
		return intentFilter;
	}


}
