/*
 * Member profile fields with no accessors, plus MAN and WOMAN string constants.
 */
package com.prirefen.mousse.bean;

public class Member {
	public static final String MAN = "man";
	public static final String WOMAN = "woman";
	String headPath;
	String nick;
	String sex;
	String dataOfBirth;
	int height;
}
