package com.velrotro.library.console;

public class CSettingConstant {
	/** Log every received frame. */
	public static boolean Debug_ShowLog = false;
	/** Run ProtocolAdapter.doAnalyseReceiveData on frames that pass the checksum. */
	public static boolean Debug_Analysis_Receive = true;
}
