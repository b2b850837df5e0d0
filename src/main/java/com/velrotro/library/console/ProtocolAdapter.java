package com.velrotro.library.console;

import com.velrotro.library.console.bean.XReceiveMessage;

import java.util.ArrayList;

/**
 * The protocol work of one device: checksums, encryption, analysis and cutting reads into frames.
 */
public interface ProtocolAdapter {
	public byte[] checkSum(byte[] sendDatas);

	public boolean checkPassedCheckSum(byte[] checkSumDatas);

	public byte[] doEncrypt(byte[] encryptDatas);

	public byte[] doDecipher(byte[] decipherDatas);

	public XReceiveMessage doAnalyseReceiveData(XReceiveMessage receiveData);

	public ArrayList<byte[]> doReceiveDataSplit(byte[] receivedBytes);
}
