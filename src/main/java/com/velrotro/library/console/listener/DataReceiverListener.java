/*
 * Callbacks from the console layer, for decoded device responses, raw bytes sent, per-message send
 * reports and connection state reports.
 */
package com.velrotro.library.console.listener;

import com.prirefen.mousse.data.DeviceResponse;
import com.velrotro.library.console.bean.XConnectionMessage;
import com.velrotro.library.console.bean.XSendMessage;

/**
 * 上下控制台之间交换数据的接口<br/>
 */
public interface DataReceiverListener {

	public void dataReceive(DeviceResponse device_response);
	public void dataSend(byte[] bytes);
	public void dataSendReport(XSendMessage sendMessage);

	public void connectionReport(XConnectionMessage connectionMessage);
	
}
