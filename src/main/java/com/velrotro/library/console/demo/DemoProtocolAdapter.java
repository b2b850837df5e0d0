/*
 * Protocol adapter whose checksum, encryption and deciphering steps return the bytes unchanged and
 * whose checksum check always passes, so its working part is splitting received data.
 * doReceiveDataSplit takes CLog's string form of each chunk and joins it to the unfinished tail
 * kept from the previous call. It then cuts frames at byte-aligned "d5" markers and keeps only
 * 46-character (23-byte) frames. Calls must come in arrival order, because lastTempString carries
 * state from one call to the next.
 */
package com.velrotro.library.console.demo;

import com.velrotro.library.console.ProtocolAdapter;
import com.velrotro.library.console.bean.XReceiveMessage;
import com.velrotro.library.console.util.CLog;
import com.velrotro.library.console.util.ProtocolUtils;

import java.util.ArrayList;

/**
 * All the protocol dealing work need be done in this class <br/>
 */

public class DemoProtocolAdapter implements ProtocolAdapter {

	private static final String _0 = "0";
	private static final String SPLIT_CMD = "d5";

	private String lastTempString;

	@Override
	public byte[] checkSum(byte[] sendDatas) {
		return sendDatas;
	}

	@Override
	public boolean checkPassedCheckSum(byte[] checkSumDatas) {
		return true;
	}

	@Override
	public byte[] doEncrypt(byte[] encryptDatas) {
		return encryptDatas;
	}

	@Override
	public byte[] doDecipher(byte[] decipherDatas) {
		return decipherDatas;
	}

	@Override
	public XReceiveMessage doAnalyseReceiveData(XReceiveMessage receiveData) {
		try {
			doAnaylsis(receiveData);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return receiveData;
	}

	private void doAnaylsis(XReceiveMessage receiveData) {
	}

	private static int nextFrameStart(String hex) {
		int index = hex.indexOf(SPLIT_CMD, 2);
		// indexOf returns -1 when no marker remains, and -1 % 2 is -1 in Java, so the loop ends.
		// An odd hit, such as offset 3 in "d51d5f", is skipped.
		while (index % 2 == 1) {
			index = hex.indexOf(SPLIT_CMD, index + 1);
		}
		return index;
	}

	@Override
	public ArrayList<byte[]> doReceiveDataSplit(byte[] receivedBytes) {
		String allDataStr = null;
		ArrayList<byte[]> resultList = null;
		try {
			allDataStr = CLog.showReceiveData(receivedBytes);
			/* 分割后的数据 */
			ArrayList<String> splitResStr = new ArrayList<String>();

			if (lastTempString != null && lastTempString.length() > 0) {
				allDataStr = new StringBuffer().append(lastTempString)
						.append(allDataStr).toString();
				lastTempString = null;
			}
			// Each piece runs from one "d5" up to the next that starts a byte (an even offset past
			// the first), so a "d5" across two bytes does not cut a frame.
			int index;
			while ((index = nextFrameStart(allDataStr)) > -1) {
				String substring = allDataStr.substring(0, index);
				splitResStr.add(substring);

				substring = allDataStr.substring(index, allDataStr.length());
				allDataStr = substring;
			}
			splitResStr.add(allDataStr);
			resultList = new ArrayList<byte[]>();
			for (String string : splitResStr) {
				// Example: a 46-character frame followed by 10 characters of the next frame yields
				// one byte array. The 10 characters wait in lastTempString and are prefixed to the
				// data on the next call.
				if (46 == string.length()) { // split success
					resultList.add(ProtocolUtils.hexString2Bytes(string));
				} else {
					lastTempString = string;
				}
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			lastTempString = null;
		} catch (Exception e) {
			e.printStackTrace();
			lastTempString = null;
		}
		return resultList;
	}
}
