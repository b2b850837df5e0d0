/*
 * Converts outgoing messages to wire bytes and received bytes to XReceiveMessage objects. It uses
 * the command list held by XProtocolHelper and the ProtocolAdapter registered statically on
 * XDataMessage. Sending returns the message's prepared bytes unchanged; receiving checks the
 * checksum, deciphers when needed and can run analysis.
 */
package com.velrotro.library.console.protocol;

import com.prirefen.mousse.utils.Utils;
import com.velrotro.library.console.CSettingConstant;
import com.velrotro.library.console.ProtocolAdapter;
import com.velrotro.library.console.bean.Command;
import com.velrotro.library.console.bean.XDataMessage;
import com.velrotro.library.console.bean.XReceiveMessage;
import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.exception.ConsoleException;
import com.velrotro.library.console.util.CLog;

import java.util.List;

/**
 * describe: 将XSendMessage&amp;XReceiveMessage转换为XReceiveMessage/XSendMessage <br/>
 */
public class XProtocolConvert extends XProtocolHelper {

	public XProtocolConvert() {
	}

	public XProtocolConvert(List<Command> commandList) {
		super.commandList = commandList;
	}

	public byte[] convertForSend(XSendMessage message) throws ConsoleException {

		try {

			byte[] result = message.getSendData();
			Utils.printArrayList("", result);

			return result;

		} catch (Exception e) {
			e.printStackTrace();
			// Any failure, a null message included, reaches callers as a ConsoleException that
			// carries the original message text.
			throw new ConsoleException(e.getMessage());
		}
	}

	public XReceiveMessage convertForReceive(byte[] receiveDatas) {

		boolean isEncrypted = false;
		XReceiveMessage rm = null;

		ProtocolAdapter protocolAdapter = XDataMessage.getProtocolAdapter();
		// With no adapter registered, the method returns null.
		if (protocolAdapter != null) {
			try {
				boolean isPassCheckSum = protocolAdapter.checkPassedCheckSum(receiveDatas);
				// A failed checksum is taken as a sign of encryption, so the bytes are deciphered
				// and checked again. isEncrypted is true only when the deciphered bytes pass.
				if (isPassCheckSum == false) { // not pass check sum
					receiveDatas = protocolAdapter.doDecipher(receiveDatas);
					isPassCheckSum = protocolAdapter.checkPassedCheckSum(receiveDatas);
					if (isPassCheckSum) {
						isEncrypted = true;
					} else {
						isEncrypted = false;
					}
				}

				rm = new XReceiveMessage();
				rm.setPassCheckSum(isPassCheckSum);
				rm.setEncrypted(isEncrypted);
				rm.setSourceData(receiveDatas);

				if (CSettingConstant.Debug_ShowLog) {
					CLog.receiveLog(CLog.showReceiveData(receiveDatas));
				}

				if (isPassCheckSum && CSettingConstant.Debug_Analysis_Receive) {
					// whether do analysis work
					rm = XDataMessage.getProtocolAdapter().doAnalyseReceiveData(rm);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return rm;
	}

}
