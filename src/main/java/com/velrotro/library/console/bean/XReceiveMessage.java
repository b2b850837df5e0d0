/*
 * Mutable holder for one received frame's bytes plus two flags, checksum passed and encrypted;
 * these start as false and null until the setters run.
 */
package com.velrotro.library.console.bean;

/**
 * One received frame with the result of its checksum.
 */
public class XReceiveMessage {
	private boolean passCheckSum;
	private boolean encrypted;
	private byte[] sourceData;

	public boolean isPassCheckSum() {
		return passCheckSum;
	}

	public void setPassCheckSum(boolean passCheckSum) {
		this.passCheckSum = passCheckSum;
	}

	public void setEncrypted(boolean encrypted) {
		this.encrypted = encrypted;
	}

	public byte[] getSourceData() {
		return sourceData;
	}

	public void setSourceData(byte[] sourceData) {
		this.sourceData = sourceData;
	}
}
