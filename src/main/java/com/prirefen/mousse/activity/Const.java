/*
 * Gathers the app's shared numeric codes and label strings in one interface. Any class can
 * implement the interface or name it to reach them. Interface fields are always public, static and
 * final, so the entries declared without modifiers are constants just like the others. The groups
 * cover intent request codes, handler message types and bundle keys, window button types, step and
 * mode codes, board and button ids, keys for stored settings, and UI label text. A value only
 * needs to be unique within the group it is compared against, and several groups reuse the same
 * numbers.
 */
package com.prirefen.mousse.activity;

public interface Const {
	/**
	 * Intent request codes
	 */
	public static final int REQUEST_CONNECT_DEVICE = 1;
	public static final int REQUEST_ENABLE_BT = 2;

	/**
	 * Message types sent from the BluetoothChatService Handler
	 */
	public static final int MESSAGE_STATE_CHANGE = 1;
	public static final int MESSAGE_READ = 2;
	public static final int MESSAGE_WRITE = 3;
	public static final int MESSAGE_DEVICE_NAME = 4;
	public static final int MESSAGE_TOAST = 5;

	public static final String DEVICE_NAME = "device_name";
	public static final String TOAST = "toast";
	public static final String EMPTY_STRING = "";

	/**
	 * 窗口按钮类型
	 */
	int XButtonTypeNormal = 0;
	/**
	 * The window button types are 0 to 7, one for each kind of button. They are implicitly public
	 * static final even without modifiers.
	 */
	int XButtonTypeSmall = 1;
	int XButtonTypeSlideOut = 2;
	int XButtonTypeAirPart = 3;
	int XButtonTypeAirPartSmall = 4;
	int XButtonTypeAdjust = 5;
	int XButtonTypeCommand = 6;
	int XButtonTypeClickable = 7;

	/**
	 * 定时任务时间
	 */
	public static final int DEFAULT_RUN_TIME = 1200;
	public static final int TIMELY_TASK = 8;
	/**
	 * 静态步骤
	 */
	public static final int PRESS = 5;
	/**
	 * KNOCK and STRECH are both 2, and PRESS and KNOCK_FOOT are both 5, so a comparison by value
	 * cannot tell the two in each pair apart.
	 */
	public static final int KNOCK = 2;
	public static final int KNEAD = 1;
	public static final int STRECH = 2;
	public static final int KNOCK_FOOT = 5;
	public static final int KNOCK_BACK = 3;
	public static final int KNOCK_LONG_PRESS = 6;
	public static final int SOFT_KNOCK = 4;

	public static final int UP = 1;
	public static final int DOWN = 2;

	/**
	 * 局部，半身，全局
	 */
	public static final int WAVELET = 3;
	/**
	 * This run goes from 3 to 11 with no gaps, and each value equals the
	 * BluetoothTransfer.AUTO_MODE_* code in the same position. For example, MANUAL 7 equals
	 * AUTO_MODE_MANUAL and WHOLE_BODY 10 equals AUTO_MODE_QSQY.
	 */
	public static final int KNOCK_LEG = 4;
	public static final int UP_BODY = 5;
	public static final int DOWN_BODY = 6;
	public static final int MANUAL = 7;
	public static final int SLEEP_1 = 8;
	public static final int SLEEP_2 = 9;
	public final static int WHOLE_BODY = 10;

	public final static int THREE_DIMENSION = 11;

	/**
	 * These four program codes are not contiguous (1, 3, 4, 6), and 2 and 5 are unused in this
	 * group.
	 */
	public static final int TIRE_RELIVE = 1;
	public static final int MUSIC = 6;
	public static final int PAIN_RECOVER = 4;
	public static final int RELAX = 3;

	/**
	 * revhandarea
	 */
	public static final int COUNT_DOWN = 7;
	/**
	 * COUNT_DOWN, LOADING_FINISH and DATA_READY are in the same block as the board ids 1 to 4.
	 * Their values 7, 9 and 10 don't overlap with the board ids.
	 */
	public static final int LOADING_FINISH = 9;
	public static final int DATA_READY = 10;
	public static final int MENU_BOARD = 1;
	public static final int AUTO_BOARD = 2;
	public static final int HAND_BOARD = 3;
	public static final int MENU_BOARD_UNSELECTED = 4;

	/**
	 * button
	 */
	public static final int AUTO_PROCEDURE_BUTTON = 21;
	/**
	 * The button ids are grouped by tens to match the board constants above: 1x belongs to
	 * MENU_BOARD 1, 2x to AUTO_BOARD 2, and 3x to HAND_BOARD 3.
	 */
	public static final int AUTO_ZERO_GRAVITY_BUTTON = 20;
	public static final int AUTO_AIRPRESSURE_BUTTON = 22;
	public static final int MENU_ZERO_GRAVITY_BUTTON = 10;
	public static final int HAND_AIR_PRESSURE_BUTTON = 31;
	public static final int HAND_PROCEDURE_BUTTON = 32;
	public static final int HAND_MECHENICAL_BUTTON = 33;
	public static final int HAND_ZERO_GRAVITY1_BUTTON = 34;

	/**
	 * The sub-board ids 11 to 14 sit in the menu range of tens, next to MENU_ZERO_GRAVITY_BUTTON
	 * 10.
	 */
	public final static int SUB_BOARD_BLUETOOTH_SETTINGS = 11;
	public final static int SUB_BOARD_VOICE_HINT = 12;
	public final static int SUB_BOARD_BACKGROUND_SETTINGS = 13;
	public final static int SUB_BOARD_HELP = 14;
	/**
	 * database key
	 */
	public final static String DB_DEVICENAME = "deviceName";
	/**
	 * Stored settings are found only by these exact strings. Changing a value leaves anything
	 * saved under the old key unread.
	 */
	public final static String DB_DEVICEADDRESS = "deviceAddress";
	public final static String DB_ALLWAYS_ON = "allwaysOn";
	public final static String DB_CLICKSOUND = "clickSound";
	public final static String DB_BEEPSOUND = "beepSound";
	public final static String DB_VOICESOUND = "voiceSound";
	public final static String DB_BACKGROUNDID = "backgroundId";

	/**
	 * button string
	 */
	final static String S_PROCEDURE = "程序";
	/**
	 * S_BODY has the same text as S_AIR_AUTO, so the two labels look the same on screen.
	 */
	final static String S_MUSIC = "音乐同步";
	final static String S_MECHENICAL = "机械按摩";
	final static String S_AIR_PRESS = "气压按摩";
	final static String S_AIR_PRESS_PART = "气压部位";
	final static String S_AIR_AUTO = "气压自动";
	final static String S_AREA = "局部";
	final static String S_BODY = "气压自动";

	final static String S_AUTO = "自动";
	final static String S_PAUSE = "暂停";
	final static String S_RESUME = "启动";
	final static String S_AUTO_CHAIR = "摇椅";
	final static String S_AUTO_HOT = "加热";
	final static String S_ZERO_GRAVITY0 = "零重力0";
	final static String S_ZERO_GRAVITY1 = "零重力1";
	final static String S_ZERO_GRAVITY2 = "零重力2";
	final static String S_SHOULDER_PART = "肩部";
	final static String S_NECK_PART = "颈部";
	final static String S_BACK_PART = "臀部";
	final static String S_LEG_PART = "腿部";
	final static String S_WAIST_PART = "腰部";

	final static String S_HAND = "手动";
	final static String S_HAND_CHAIR = "摇椅";
	final static String S_HAND_HOT = "加热";
	final static String S_MENU = "菜单";
	final static String S_POINT = "定点";
	final static String S_WHOLE = "全程";
	final static String S_PART = "部位";
	final static String S_EXTEND = "幅度";
	/**
	 * These four labels begin with a space, so they can be added to the end of another label.
	 */
	final static String S_START = " START";
	final static String S_STOP = " STOP";
	final static String S_UP = " UP";
	final static String S_DOWN = " DOWN";
	final static String S_WIDTH = "宽";
	final static String S_NARROW = "窄";
	final static String S_MIDDLE = "中";
	final static String S_KNEAD = "捏揉";
	final static String S_FINGER_PRESS = "指压";
	final static String S_KNOCK = "敲击";
	final static String S_KNEAD_HIT = "揉敲同步";
	final static String S_SOFT_KNOCK = "叩击";
	final static String S_TIRE_RELIVE = "疲劳恢复";
	final static String S_ROLL0 = "滚轮0";
	final static String S_ROLL1 = "滚轮1";
	final static String S_ROLL2 = "滚轮2";
	final static String S_ROLL3 = "滚轮3";
	final static String S_SHOULDER = "肩";
	final static String S_ARM_PART = "手部";
	final static String S_BACK = "背";
	final static String S_LEG = "腿";
	final static String S_FOOT = "脚";
	final static String S_UP_BODY = "上半身自动";
	final static String S_DOWN_BODY = "下半身自动";
	final static String S_BLUETOOTH_LINK = "蓝牙连接";
	final static String S_BLUETOOTH = "蓝牙";
	// 舒展按摩
	final static String S_STRECH = "舒展按摩";
	final static String S_RELAX = "轻松按摩";
	final static String S_ROCKING_CHAIR_0 = "摇椅0";
	final static String S_ROCKING_CHAIR_1 = "摇椅1";
	final static String S_ROCKING_CHAIR_2 = "摇椅2";
	final static String S_ROCKING_CHAIR_3 = "摇椅3";
	final static String S_PAIN_RECOVER = "酸痛改善";
	final static String S_OFF = "";
	final static String S_ON = "";
	
	final static String S_VELOCITY0 = "速度0";
	final static String S_VELOCITY1 = "速度1";
	final static String S_VELOCITY2 = "速度2";
	final static String S_VELOCITY3 = "速度3";
	final static String S_VELOCITY4= "速度4";
	final static String S_VELOCITY5= "速度5";
	
	/**
	 * The vibrate strength labels use the same text as S_ROCKING_CHAIR_0 to 3, so the UI shows the
	 * rocking chair names for them.
	 */
	final static String S_VIBRATE_STRENGTH_0 = "摇椅0";
	final static String S_VIBRATE_STRENGTH_1 = "摇椅1";
	final static String S_VIBRATE_STRENGTH_2 = "摇椅2";
	final static String S_VIBRATE_STRENGTH_3 = "摇椅3";
	
	/**
	 * The STRENTH spelling is part of the constant names, and code elsewhere must use it exactly
	 * as written.
	 */
	final static String S_AIR_STRENTH0 = "气压强度0";
	final static String S_AIR_STRENTH1 = "气压强度1";
	final static String S_AIR_STRENTH2 = "气压强度2";
	final static String S_AIR_STRENTH3 = "气压强度3";
	final static String S_AIR_STRENTH4 = "气压强度4";
	final static String S_AIR_STRENTH5 = "气压强度5";
}
