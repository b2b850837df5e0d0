/*
 * Central entry point that builds a protocol converter and a send engine, then starts and stops
 * one session on the given streams. initConsole must run first, since it creates the engine that
 * startSession, post and the broadcast-action setter call directly. isSessionStarted keeps a
 * second start or stop from reaching the engine, and each refused attempt only logs an error.
 */
package com.velrotro.library.console.impl;

import android.app.Application;
import android.content.res.Resources;
import android.util.Log;

import com.velrotro.library.console.CenterAttribute;
import com.velrotro.library.console.bean.Command;
import com.velrotro.library.console.bean.Unit;
import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.listener.DataReceiverListener;
import com.velrotro.library.console.protocol.XProtocolConvert;
import com.velrotro.library.console.protocol.XProtocolReader;
import com.velrotro.library.console.sendEngine.AsyncSendEngine;
import com.velrotro.library.console.sendEngine.SendEngine;
import com.velrotro.library.console.sendEngine.SynchroSendEngine;
import com.velrotro.library.console.util.CLog;

import java.io.InputStream;
import java.io.OutputStream;

/**
 * 上下控制台转换类（中心类）
 * 1 打开输入输出流
 * 2 关闭输入输出流
 */
public class ConsoleCenter {
	private static final String DZ_SEND_LIB = "DZ-SEND-LIB";
	private Application application;
	private XProtocolConvert xProtocolConvert;
	private SendEngine sendEngine;
	private boolean isSessionStarted;
	private String sessionFlag ;

	public void initConsole(CenterAttribute centerAttribute) {

		// The context supplied by CenterAttribute must be an Application instance, or this cast
		// throws ClassCastException.
		application = (Application) centerAttribute.getContext();

		// When analysis is not skipped, the command list is read from the raw protocol resource;
		// otherwise the converter starts with no command list.
		if (centerAttribute.isSendPassAnalysis() == false) {

			Resources resources = application.getResources();
			InputStream openRawResource = resources.openRawResource(centerAttribute.getProtocolRes());
			XProtocolReader xProtocolReader = new XProtocolReader(openRawResource, Command.class, Unit.class);
			xProtocolConvert = new XProtocolConvert(xProtocolReader.getCommandList());

		} else {
			xProtocolConvert = new XProtocolConvert();
		}
		/* 选择生成的engine实例类型 0:异步线程 其他:同步线程 */
		int sendEngineType = centerAttribute.getSendEngineType();
		// Type 0 selects AsyncSendEngine; any other value, negatives included, selects
		// SynchroSendEngine.
		if (sendEngineType == 0) {
			sendEngine = new AsyncSendEngine(xProtocolConvert);
		} else {
			sendEngine = new SynchroSendEngine(xProtocolConvert);
		}
		sendEngine.setContext(centerAttribute.getContext());

	}

	/*
	 * 将sessionFlag赋为默认值
	 */
	public void startSession(InputStream is, OutputStream os){
		// Delegates with the fixed flag DZ-SEND-LIB.
		startSession(DZ_SEND_LIB,  is,  os);
	}
	
	public void startSession(String sessionFlag, InputStream is, OutputStream os) {

		if (isSessionStarted == false) {

			this.sessionFlag = sessionFlag;
			isSessionStarted = true;
			sendEngine.startEngine(is, os);
			CLog.otherLog("SendEngine", " console is start ");

		} else {
			// The parameter shadows the field here, so the log shows the flag of this refused
			// call, not the flag of the running session.
			CLog.errorLog(sessionFlag+" Console is already start !!!");

		}

	}

	public void stopSession() {
		if (isSessionStarted == true) {
			isSessionStarted = false;
			sendEngine.stopEngine();
			CLog.otherLog("SendEngine", " console is stop ");
		} else {
			CLog.errorLog("Console is already stop !!!");
		}
	}

	public void post(XSendMessage post) {
		sendEngine.send(post);
	}

	public void setDataReceiverListener(DataReceiverListener dataReceiverListener) {
		// Covers the case where initConsole has not run yet; the listener is then dropped and only
		// a warning is logged.
		if (sendEngine != null) {
			sendEngine.setDataReceiverListener(dataReceiverListener);
		} else {
			Log.w("ConsoleCenter_Error_Log", "do not new sendEngine");
		}
	}

	public XProtocolConvert getxProtocolConvert() {
		return xProtocolConvert;
	}

	public void setxProtocolConvert(XProtocolConvert xProtocolConvert) {
		this.xProtocolConvert = xProtocolConvert;
	}

	public SendEngine getSendEngine() {
		return sendEngine;
	}

	public void setSendEngine(SendEngine sendEngine) {
		this.sendEngine = sendEngine;
	}

	public boolean isSessionStarted() {
		return isSessionStarted;
	}

	public void setSessionStarted(boolean isSessionStarted) {
		// Changes only the flag and neither starts nor stops the engine, so later startSession or
		// stopSession calls act on the new value.
		this.isSessionStarted = isSessionStarted;
	}

	public Command findCommand(String type, String commandName) {
		return xProtocolConvert.findTargetCommandByName(type, commandName);
	}

	
	 public String getConnectionClosedBroadcastAction(){
         
         String result = null;
         
         // Returns null before initConsole has created an engine.
         if(sendEngine != null){
             
                 result =  sendEngine.getConnection_Closed_Action();
         }
          
         return result;
         
 }
 
	
	/**
	 * socket失败时发送的广播Action
	 */	
	public void setConnectionClosedBradcastAction(String action){
			sendEngine.setConnection_Closed_Action(action);
	 }

	public String getSessionFlag() {
		return sessionFlag;
	}

	public void setSessionFlag(String sessionFlag) {
		this.sessionFlag = sessionFlag;
	}

}
