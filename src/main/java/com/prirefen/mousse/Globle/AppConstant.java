/*
 * Holds three integer constants: the flag values 1 and 0 and the request code 162.
 */
package com.prirefen.mousse.Globle;

public class AppConstant {
	public static final int KITKAT_ABOVE = 1;
	public static final int KITKAT_LESS = 0;
	public static final int INTENT_CROP = 162;

}
