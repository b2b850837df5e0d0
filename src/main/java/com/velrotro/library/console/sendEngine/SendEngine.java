package com.velrotro.library.console.sendEngine;

import android.content.Context;
import android.content.Intent;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.data.DeviceResponse;
import com.velrotro.library.console.bean.XConnectionMessage;
import com.velrotro.library.console.bean.XDataMessage;
import com.velrotro.library.console.bean.XReceiveMessage;
import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.listener.DataReceiverListener;
import com.velrotro.library.console.protocol.XProtocolConvert;
import com.velrotro.library.console.util.CLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Reads the chair's stream on its own thread and writes what is sent. What the chair sends:
 * <ul>
 * <li>D5 + 22 bytes: a status frame (DeviceResponse.setValue);</li>
 * <li>D6 s1 s2 s3 s4: the massage-id report, the program id in each of the four slots (0 empty);</li>
 * <li>D7: the edit report;</li>
 * <li>43, 06, 15, 18: a single install reply (start, ACK, NAK, cancel).</li>
 * </ul>
 * Each becomes a new DeviceResponse for dataReceive; the end of the stream is reported as 667.
 */
public abstract class SendEngine {
	private static final int STATUS = 0xD5, MASSAGE_ID = 0xD6, EDIT = 0xD7;
	private static final int STATUS_LENGTH = 23, MASSAGE_ID_LENGTH = 5;

	protected final XProtocolConvert xProtocolConvert;
	protected Context context;
	private volatile DataReceiverListener listener;
	private volatile OutputStream outputStream;
	private volatile int session;
	private String connection_Closed_Action;
	private final ByteArrayOutputStream pending = new ByteArrayOutputStream();

	public SendEngine(XProtocolConvert xProtocolConvert) {
		this.xProtocolConvert = xProtocolConvert;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public void setDataReceiverListener(DataReceiverListener listener) {
		this.listener = listener;
	}

	public String getConnection_Closed_Action() {
		return connection_Closed_Action;
	}

	public void setConnection_Closed_Action(String action) {
		this.connection_Closed_Action = action;
	}

	public abstract void send(XSendMessage message);

	public void startEngine(final InputStream in, OutputStream out) {
		final int mySession = ++session;
		outputStream = out;
		synchronized (pending) {
			pending.reset();
		}
		new Thread("console-reader") {
			@Override
			public void run() {
				byte[] buffer = new byte[1024];
				try {
					int n;
					while ((n = in.read(buffer)) != -1 && mySession == session) {
						receive(buffer, n);
					}
				} catch (IOException e) {
					CLog.errorLog("read failed: " + e.getMessage());
				}
				if (mySession == session) {
					if (connection_Closed_Action != null && context != null) {
						context.sendBroadcast(new Intent(connection_Closed_Action));
					}
					DataReceiverListener l = listener;
					if (l != null) {
						l.connectionReport(new XConnectionMessage(XConnectionMessage.CONNECTION_LOST));
					}
				}
			}
		}.start();
	}

	/** Ends the session; the reader thread stops at its next read. */
	public void stopEngine() {
		session++;
		outputStream = null;
	}

	/** Writes a message now; without a session it is dropped. */
	protected void write(XSendMessage message) {
		OutputStream out = outputStream;
		if (out == null) {
			return;
		}
		try {
			byte[] bytes = xProtocolConvert.convertForSend(message);
			out.write(bytes);
			out.flush();
			DataReceiverListener l = listener;
			if (l != null) {
				l.dataSend(bytes);
				l.dataSendReport(message);
			}
		} catch (Exception e) {
			CLog.errorLog("write failed: " + e.getMessage());
		}
	}

	private void receive(byte[] buffer, int length) {
		byte[] data;
		synchronized (pending) {
			pending.write(buffer, 0, length);
			data = pending.toByteArray();
			pending.reset();
			int used = 0;
			while (used < data.length) {
				int consumed = message(data, used);
				if (consumed == 0) {
					break;
				}
				used += consumed;
			}
			pending.write(data, used, data.length - used);
		}
	}

	/** Handles the message at from; returns the bytes it took, 0 when it is not complete yet. */
	private int message(byte[] data, int from) {
		int lead = data[from] & 0xFF;
		int left = data.length - from;
		DeviceResponse response = new DeviceResponse();
		if (lead == STATUS) {
			if (left < STATUS_LENGTH) {
				return 0;
			}
			byte[] frame = new byte[STATUS_LENGTH];
			System.arraycopy(data, from, frame, 0, STATUS_LENGTH);
			ArrayList<byte[]> frames = XDataMessage.getProtocolAdapter().doReceiveDataSplit(frame);
			for (int i = 0; frames != null && i < frames.size(); i++) {
				XReceiveMessage message = xProtocolConvert.convertForReceive(frames.get(i));
				if (message != null && message.isPassCheckSum()) {
					DeviceResponse status = new DeviceResponse();
					status.setValue(message.getSourceData());
					deliver(status);
				}
			}
			return STATUS_LENGTH;
		} else if (lead == MASSAGE_ID) {
			if (left < MASSAGE_ID_LENGTH) {
				return 0;
			}
			int[] ids = new int[4];
			for (int i = 0; i < 4; i++) {
				ids[i] = data[from + 1 + i] & 0x7F;
			}
			MyConstant.netMassageIds = ids;
			response.setNetMassageId1(ids[0]);
			response.setNetMassageId2(ids[1]);
			response.setNetMassageId3(ids[2]);
			response.setNetMassageId4(ids[3]);
			response.setMassageId(true);
			deliver(response);
			return MASSAGE_ID_LENGTH;
		} else if (lead == EDIT) {
			response.setEdit(true);
			deliver(response);
		} else if (lead == 0x43 || lead == 0x06 || lead == 0x15 || lead == 0x18) {
			response.setInstall(true);
			response.setResData(new byte[]{data[from]});
			deliver(response);
		}
		return 1;
	}

	private void deliver(DeviceResponse response) {
		DataReceiverListener l = listener;
		if (l != null) {
			l.dataReceive(response);
		}
	}
}
