package com.velrotro.library.console.util;

public class ProtocolUtils {
	/** The bytes of a hex text, two characters a byte. */
	public static byte[] hexString2Bytes(String hex) {
		byte[] result = new byte[hex.length() / 2];
		for (int i = 0; i < result.length; i++) {
			result[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
		}
		return result;
	}
}
