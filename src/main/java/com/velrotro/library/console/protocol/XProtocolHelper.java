/*
 * Helpers for turning a Command's units into an array of byte values and for finding commands in
 * commandList. initSendArray sizes and pre-fills the array. changeUnit then writes each unit's
 * value into its slots, converting numbers with classCastChange and spiltValue and laying strings
 * of 8 or more bytes out directly as hex. Long2HexString and hexString2Bytes convert between such
 * byte values and two-digit hex text.
 */
package com.velrotro.library.console.protocol;

import android.util.Log;

import com.velrotro.library.console.bean.Command;
import com.velrotro.library.console.bean.Unit;
import com.velrotro.library.console.bean.XSendMessage;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * describe: Help the convert class(XProtocolConvert) deal some works of convertion
 * <br/>
 */
public class XProtocolHelper {

	protected List<Command> commandList;

	protected static final String _0 = "0";

	private static final String NULL_String = "";

	protected static final String Protocol_Type_Send = "send";

	protected static final String Protocol_Type_Receive = "receive";

	protected static final String COMMAND_NOT_FOUND_PLEASE_CHECK_THE_PROTOCOL = "Command not found!Please check the protocol!";

	/**
	 * @describe: fill in all the <b>Units</b> with data in the <b>dataPicket</b> <br/>
	 */
	protected void fillCommandUnit(XSendMessage message, Command tCommand) {
		// Each entry is matched by key to a unit through findTargetUnit and stored as that unit's
		// raw value; conversion is left to changeUnit.
		Map<String, Object> dataPicket = message.getDataPicket();
		if (dataPicket != null && dataPicket.size() > 0) { // Data Pairs
			Set<String> keySet = dataPicket.keySet();
			Iterator<String> iterator = keySet.iterator();
			String tempKey = null;
			Unit tUnit = null;
			while (iterator.hasNext()) {
				tempKey = iterator.next();
				tUnit = tCommand.findTargetUnit(tempKey);
				tUnit.setValue(dataPicket.get(tempKey));
			}
		}
	}

	protected Long classCastChange(Object value) {
		Long result = null;
		try {
			// Strings are parsed as hex, with an empty string read as "0"; for example, "1A" gives
			// 26. Only NumberFormatException is caught, so invalid hex yields 0, while a value of
			// any other type must already be a Long.
			if (value instanceof String) {
				String tempS = (String) value;
				if (tempS == null || tempS.equals(NULL_String)) {
					tempS = _0;
				}
				result = Long.parseLong(tempS, 16);
			} else if (value instanceof Long) {
				result = (Long) value;
			} else if (value instanceof Integer) {
				int intValue = (Integer) value;
				result = new Long(intValue);
			} else {
				result = (Long) value;
			}
		} catch (NumberFormatException e) {
			e.printStackTrace();
			result = 0L;
		}
		return result;
	}

	/**
	 * describe: split one value to size value
	 * e.g. spilt 0x1234 to {0x12,0x34}
	 * <br/>
	 * 
	 * @param: @param value
	 * @return: int[] <br/> <br/>
	 */
	protected int[] spiltValue(Long value, int size) {
		// Example: 0x1234 with size 3 gives "1234", which is padded to "001234" and split into
		// {0x00, 0x12, 0x34}. With size 1, only the low byte 0x34 remains.
		String hexString = Long.toHexString(value);
		return spiltValue(hexString, size);
	}

	protected int[] spiltValue(Object value, int size) {
		String hexString = (String) value;
		int valueLength = hexString.length();
		/* append 0 */
		if (valueLength < size * 2) {
			int tempSize = (size * 2 - valueLength);
			StringBuffer tsb = new StringBuffer();
			for (int i = 0; i < tempSize; i++) {
				tsb.append(_0);
			}
			hexString = tsb.append(hexString).toString();
		} else if (valueLength > size * 2) {
			// Only the low size bytes fit in the slots.
			hexString = hexString.substring(valueLength - size * 2);
		}
		int[] results = new int[size];
		valueLength = hexString.length();
		String resultString = null;
		StringBuffer sb = null;
		int index;
		char char1, char2;
		for (int i = 0; i < valueLength; i += 2) {
			sb = new StringBuffer(2);
			char1 = hexString.charAt(i);
			char2 = hexString.charAt(i + 1);
			resultString = sb.append(char1).append(char2).toString();
			index = (int) Math.ceil(i / 2d);
			results[index] = Integer.valueOf(resultString, 16);
		}
		return results;
	}

	protected long[] inputTempToResult(int index, int[] tempResult, long[] sendInts) {
		if (tempResult != null) {
			for (int i = 0; i < tempResult.length; i++) {
				// index plus tempResult's length must not exceed the length of sendInts.
				sendInts[index + i] = tempResult[i];
			}
		}
		return sendInts;
	}

	protected void changeUnit(Unit unit, long[] sendArray) {
		Integer index = unit.index;
		Integer size = unit.size;
		Object value = unit.getValue();
		// Sizes below 8 hold numbers. Sizes above 1 are split into bytes with the high byte first,
		// while size 1 stores the whole value as one element. Example: size 2 with the value
		// "1a2b" writes 0x1a at index and 0x2b at index+1.
		if (size != null && size < 8) { // Long(size:1~7)
			Long result = classCastChange(value);
			int[] tempResult;
			if (size != null && size > 1 && result != null) {
				tempResult = spiltValue(result, size);
			} else if (result != null) {
				tempResult = new int[] { result.intValue() };
			} else {
				tempResult = null;
			}
			inputTempToResult(index, tempResult, sendArray); // value -->
			// sendInts
		} else if (size != null) {// String(size>=8)
			// Sizes of 8 or more expect the value to be a hex String, which is laid out the same
			// way.
			int[] tempResult = spiltValue(value, size);
			inputTempToResult(index, tempResult, sendArray);
		}
	}

	protected long[] initSendArray(XSendMessage message) {
		// Every slot starts at the protocol default value, so units overwrite only the positions
		// they cover.
		long[] sendInts = new long[message.getProtocolLength()];
		for (int i = 0; i < sendInts.length; i++) {
			sendInts[i] = message.getProtocolDefaultValue(); // all elements
			// initialize to the protocol default value
		}
		return sendInts;
	}

	public Command findTargetCommand(String type, String key, Object value) {

		Command temCommand = null;
		Command targetCommand = null;
		List<Unit> unitList = null;
		Unit unit = null;
		String typeName;
		Object tempValue;

		for (int i = 0; i < commandList.size(); i++) {

			temCommand = commandList.get(i);

			// Type is matched case-sensitively and unit keys case-insensitively. The break leaves
			// only the unit loop, so when several commands match, the last one in the list is
			// returned; when none matches, the result is null.
			if (temCommand.type.equals(type)) {
				unitList = temCommand.getUnitList();

				for (int j = 0; j < unitList.size(); j++) {

					unit = unitList.get(j);

					if (unit.key.equalsIgnoreCase(key)) {
						boolean same = false;
						tempValue = unit.value;
						typeName = tempValue.getClass().getSimpleName();
						same = compareValueSame(value, tempValue, typeName);
						if (same) {
							targetCommand = temCommand;
							break;
						}
					}
				}

			}

		}
		return targetCommand;
	}

	public Command findTargetCommandByName(String type, String name) {

		Command temCommand = null;
		Command targetCommand = null;

		for (int i = 0; i < commandList.size(); i++) {

			temCommand = commandList.get(i);

			// Type and name are both compared case-insensitively, and the first match is returned,
			// or null when there is none.
			if (temCommand.type.equalsIgnoreCase(type) && temCommand.name.equalsIgnoreCase(name)) {

				targetCommand = temCommand;
				break;
			}
		}
		return targetCommand;
	}

	private boolean compareValueSame(Object value, Object tempValue, String typeName) {
		boolean same = false;
		// The simple class name of the stored value selects the comparison, so value must be of
		// the same type. Any other stored type never matches.
		if (typeName.contains("String")) {
			String sS = (String) tempValue;
			String sD = (String) value;
			if (sS.equalsIgnoreCase(sD)) {
				same = true;
			}
		} else if (typeName.contains("Integer")) {
			Integer iS = (Integer) tempValue;
			Integer iD = (Integer) value;
			if (iS.intValue() == iD.intValue()) {
				same = true;
			} else {
				same = false;
			}

		} else if (typeName.contains("Long")) {
			Long iS = (Long) tempValue;
			Long iD = (Long) value;
			if (iS.longValue() == iD.longValue()) {
				same = true;
			} else {
				same = false;
			}

		}
		return same;
	}
	
	/**
	 * 将long数组的每个低字节转换为两位十六进制字符串.
	 * 
	 * @param values
	 * @return java.lang.String
	 * 
	 */
	public static String Long2HexString(long[] values)
	{
		final StringBuffer ret = new StringBuffer();
		StringBuffer retT = new StringBuffer();
		for (int j = 0; j < values.length; j++) {

			final StringBuffer buf = new StringBuffer(2);
			// Only the low byte of each element is written, as two lowercase hex digits, and
			// positions 0, 3 and 4 are upper-cased; for example, {0xab, 0x5} gives "AB05".
			if ((values[j] & 0x00FF) < 0x10){
				buf.append(_0);
				buf.append(Long.toString(values[j] & 0x00FF, 16));
			}else{
				buf.append(Long.toString(values[j] & 0x00FF, 16));
			}
			String valueString = buf.toString();
			if (j == 0 || j == 3 || j == 4){
				valueString = valueString.toUpperCase();
			}
			ret.append(valueString);
			retT.append(valueString).append("--");

		}

		return ret.toString();
	}
	
	
	public byte[] hexString2Bytes(String str) {
		Log.e("str", str);
		// Each pair of characters becomes one byte; an odd trailing character is ignored because
		// the length is halved.
		byte[] sendBuf = new byte[str.length() / 2];
		byte[] tempBypes = str.getBytes();
		for (int i = 0; i < sendBuf.length; i++) {
			sendBuf[i] = uniteBytes(tempBypes[i * 2], tempBypes[i * 2 + 1]);
		}
		return sendBuf;
	}

	private static byte uniteBytes(byte src0, byte src1) {
		// Each character is decoded as one hex digit, and the first becomes the high nibble. For
		// example, "a5" gives 0xa0 | 0x05, which is the byte 0xa5 (-91).
		byte _b0 = Byte.decode("0x" + new String(new byte[] { src0 })).byteValue();
		_b0 = (byte) (_b0 << 4);
		byte _b1 = Byte.decode("0x" + new String(new byte[] { src1 })).byteValue();
		byte ret = (byte) (_b0 | _b1);
		return ret;
	}
	
}
