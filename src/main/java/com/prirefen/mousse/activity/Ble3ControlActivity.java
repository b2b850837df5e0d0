/*
 * Gives a test screen with one button that sends a fixed five-byte command through the
 * application's shared MessageBuilder. The application's shared ConsoleCenter delivers device
 * responses to it, and it only logs them. It registers itself as the console's data listener in
 * onCreate, replacing any listener set before. The other listener callbacks are left empty.
 */
package com.prirefen.mousse.activity;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.prirefen.mousse.R;
import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.data.DeviceResponse;
import com.velrotro.library.console.al.MessageBuilder;
import com.velrotro.library.console.bean.XConnectionMessage;
import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.impl.ConsoleCenter;
import com.velrotro.library.console.listener.DataReceiverListener;

public class Ble3ControlActivity extends Activity implements DataReceiverListener {

	Button btn_open;
	protected ConsoleCenter console;
	private MyApplication application;
	private MessageBuilder builder;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ble3_control_layout);
		application = (MyApplication) this
				.getApplication();
		btn_open = (Button)findViewById(R.id.btn_open);
		console =application.getConsole();
		builder = application.getBuilder();
		console.setDataReceiverListener(this);

		btn_open.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {

				// The frame starts with 0xf0 and ends with 0xf1; byte 3 is only a placeholder that
				// the next line overwrites.
				byte [] b = new byte[]{(byte)0xf0, (byte)0x83, (byte)0x01, (byte)0x00, (byte)0xf1};
				// 校验位
				b[3] = (byte) (~(b[1]+b[2]) & 0x7f);
				builder.buildCMD(b);
			}
		});
	}

	@Override
	public void connectionReport(XConnectionMessage connectionReport) {

	}

	@Override
	public void dataReceive(DeviceResponse recevieData) {
		// Only logs the response; nothing on this screen changes with what the device sends back.
		Log.e("recevieData",recevieData.toString()+"   recevie");
	}

	@Override
	public void dataSend(byte[] senddataString) {

	}

	@Override
	public void dataSendReport(XSendMessage sendMessage) {

	}

}
