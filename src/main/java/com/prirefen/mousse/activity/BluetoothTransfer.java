/*
 * Keeps the Bluetooth protocol constants and the chair's current state in static fields, so any
 * class can read or write them without holding an instance. The H10_KEY_* codes name commands sent
 * down to the chair, the AUTO_MODE_* codes name modes reported back, and SOI (0xF0) and EOI (0xF1)
 * mark the start and end of a frame in both directions. SOI and EOI are ints above 127, so putting
 * them in a byte array needs a cast, which gives the negative bytes -16 and -15. The status ints
 * start at 0 and the booleans at false until other code writes them, and nothing here checks their
 * ranges. A few fields are per instance rather than static, so their values are not shared.
 */
package com.prirefen.mousse.activity;

import java.util.HashMap;
import java.util.Map;

public class BluetoothTransfer
{
	/**
	 * The three packet flags are the bytes 0, 1 and 2, so they go straight into a byte[] frame
	 * without a cast.
	 */
	public static final byte PACKET_MASTER_GET_COMMAND = 0x0;// 数据发送包头，master-board
																// master-phone方向socket数据包获取指令包标志
	public static final byte PACKET_MASTER_ACK_COMMAND = 0x1;// 数据应答包头，master-board
																// master-phone方向socket数据包应答指令包标志
	public static final byte PACKET_MASTER_SET_STATE = 0x2; // 数据发送包头，master-phone slave-phone方向socket数据包设置状态指令包标志

	public static boolean isStandby = false; // 开关机标志
	public static int gravity = 0; // 重力传感器的值
	public static boolean isBodyChecked = false; // 判断是否已经与B204通信
	/**
	 * 最后一次扫描的结果
	 */
	public static Map<String, Integer> signalValueMap = new HashMap<>();
	/**
	 * 下位机返回的命令后面的状态位
	 */
	public static byte[] messageBuffer;

	/**
	 * 包的起始字节，用于发送和接收
	 */
	public static int SOI = 0xF0;
	/**
	 * 包的结尾字节，用于发送和接收
	 */
	public static int EOI = 0xF1;

	/**
	 * 用于异步读取蓝牙数据
	 */
	public static Object bluetoothReadLock = new Object();
	
	/**
	 * inString is an instance field set to "s", so each BluetoothTransfer object has its own copy,
	 * unlike the static state around it.
	 */
	public String inString = "s";
	
	public static boolean isCheckedDone = false;
	/**
	 * 比如遥控器等外借设置是否可以进入下一屏 0无关 1可以进入下一界面2不可以继续2
	 */
	public static int isCanAdjust = 0;

	/**
	 * 标识气压按摩中当前的部位
	 */
	public static int airBagPosition = 0;

	/**
	 * 当前模式是不是3D模式
	 */
	public static int bIs3D = 0;

	/**
	 * 不能平躺
	 */
	public static int bHasNoLegExtend = 0;

	/**
	 * 是不是执行第一对包
	 */
	public static int bIsNewProc = 0;

	/**
	 * 椅子的运行状态
	 */
	public static int nChairRunState = 0;

	/**
	 * 标识当前执行的是哪个动作 1：捏揉 2：敲击 3背部敲击
	 */
	public static int nMaunalSubMode = 0;

	/**
	 * 背部映射回来的一对数据是什么，是局部还是下按
	 */
	public static int nBackSubRunMode = 0;

	/**
	 * 是不是腰部的加热功能
	 */
	public static int bKeyWaistHeat = 0;

	/**
	 * 标识当前的捏柔敲击速度
	 */
	public static int nCurKneadKnockSpeed = 0;

	/**
	 * 为了防止捏揉敲击时，程序按摩范围重复变换方向，添加此方向标记，同到底变换方向 0x00:默认 无 0x01:向上 0x02:向下
	 * 0x03:到底向上
	 */
	public static int nKeyKneadWidth = 0;

	/**
	 * 标识坐垫震动强度
	 */
	public static int nKeySeatVibrateStrength = 0;

	/***
	 * 标识目前选择气压按摩强度
	 */
	public static int airBagStrength = 0;

	/**
	 * 标识当前执行的是背部按摩的哪一步 0步：背部的向上 1步：背部向下 6：背部就位 7：背部的左右定位
	 */
	public static int nKeyBackLocate = 0;

	/**
	 * 时间
	 */
	public static int timeSecond = 0;

	/**
	 * 标识当前正在工作滚轮
	 **/
	public static int bRollerEnable = 0;

	/**
	 * 当前滚轮PMM输出值 0--100
	 */
	public static int nRollerPWM = 0;

	// 气压按摩状态的标记。
	/** 当前气压按摩部位 **/
	public static int airBagPart = 0;

	/** 全身气压是否启动 **/
	public static int airbagAuto = 0;

	/** 手气压是否启动 **/
	public static int airbagHand = 0;

	/** 坐垫气压是否启动 **/
	public static int airbagSeat = 0;

	/** 大腿气压是否启动 **/
	public static int airbagThigh = 0;

	/** 小腿气压是否启动 **/
	public static int airbagLeg = 0;

	/** 脚掌气压是否启动 **/
	public static int airbagFoot = 0;

	/** 颈部气压是否启动 **/
	public static int airbagNeck = 0;

	/** 腰部背部气压是否启动 **/
	public static int airbagBackWaist = 0;

	/** 肩部气压是否启动 **/
	public static int airbagShoulder = 0;

	/**
	 * 走步电机（器）的当前位置
	 */
	public static int WalkMotorPosition = 0;

	/**
	 * 当前自动模式
	 */
	public static int nAutoRunMode = 0;

	/**
	 * 当前检测的结果
	 */
	public static int bodyDetect = 0;

	/**
	 * 标识B204是否返回肩膀调节的值，如果是1，表示肩膀调节中，当退出此界面，表示调节完成，如果是2 表示
	 * 无人在座位上或者没有返回检测的数值以前 0 表示
	 **/
	public static int bShoulderAdjust = 0;

	/**
	 * 诊断的结果 0x01 走步电机有故障 0x02 控制滚轮的步进电机故障 0x04 控制腿板左右的电机故障与装置A有关
	 * 0x08 控制腿板上下的电机故障与装置A有关 0x10 控制头部的电机故障 0x20 控制背部上下移动的电机与装置B有关
	 * 0x40 控制背部上下 0x80
	 */
	public static int bDetectResult = 0;

	/** 肩膀调节时最终走步电机的位置 **/
	public static int nFinalWalkMotorLocate = 0;

	/**
	 * 零重力电机是不是在零位
	 */
	public static boolean zeroLocate = false;

	/**
	 * 当前前脚板的运行状态，如静止，上升，下降
	 */
	public static int nCurFrontPadMotorState = 0;

	/**
	 * 当前腿的运行状态，展开，收缩
	 */
	public static int nCurLegPadMotorState = 0;

	public static int nCurBackPadMotorState = 0;

	// //标识蜂鸣器的长短声，0代表关，1代表短的，2代表长的
	public static int nBuzzerMode = 0;

	// 标识MP3或者AD是否已启动
	public static int bMP3_AD_Enable = 0;

	// 标识最后的电压
	public static int nAvrADResult = 0;

	// 是否是商用机
	public static int nIsBusiness = 0;

	// 标示当前腿部气压是否在专属（商用）功能中
	public static int airBagFunPartLeg = 0;

	// 标识当前腰背气压是否在专属（商用）功能中
	public static int airBagFunPartBackWaist = 0;

	// 标识手肩气压专属功能（商用）的执行
	public static int airBagFunPartHandShoulder = 0;

	// 标识坐垫气压专属
	public static int airBagFunPartSeat = 0;

	// 标识当前气压按摩部位是否设定了自动停止时间
	public static int airBagPresetTime = 0;

	public static int settingTime = 0;

	// 标识滚轮的转动方向
	public static int nRollerDirection = 0;

	// 标识3D模式强度
	public static int n3DModeStrength = 0;

	// 标识3D模式当前所工作的技法
	public static int n3DSkillMode = 0;

	/**
	 * These three are instance fields: a value written through one object is not seen through
	 * another, and nAutoMode is a separate field from the static nAutoRunMode.
	 */
	public int bValveFlag = 0;
	public int bZLBMotorRunFlag = 0;
	public int nAutoMode = 0;

	// 以下为蓝牙下行设置指令 app to phone start
	public static final int H10_KEY_POWER_SWITCH = 1; // 开关机
	/**
	 * The keys from knead to heat take the contiguous codes 32 to 39, and the locate, width, speed
	 * and numbered roller keys below continue the run up to 55.
	 */
	public static final int H10_KEY_KNEAD = 32; // 捏揉
	public static final int H10_KEY_KNOCK = 33; // 敲击
	public static final int H10_KEY_PRESS = 34; // 指压
	public static final int H10_KEY_SOFT_KNOCK = 35; // 叩击
	public static final int H10_KEY_WAVELET = 36; // 波动
	public static final int H10_KEY_NECK_SHOULDER_AUTO = 37; // 颈肩同摇
	public static final int H10_KEY_MUSIC = 38; // 音乐
	public static final int H10_KEY_HEAT = 39; // 加热

	public static final int H10_KEY_LOCATE_PARTIAL = 40; // 点揉定位-局部
	public static final int H10_KEY_LOCATE_POINT = 41; // 点揉定位-定点
	public static final int H10_KEY_LOCATE_FULL = 42; // 点揉定位-全程

	/**
	 * Speed key n is 45 + n, so H10_KEY_SPEED_3 is 48.
	 */
	public static final int H10_KEY_WIDTH_1 = 43; // 点揉定位-定点时，可选范围1
	public static final int H10_KEY_WIDTH_2 = 44; // 点揉定位-定点时，可选范围2
	public static final int H10_KEY_WIDTH_3 = 45; // 点揉定位-定点时，可选范围3
	public static final int H10_KEY_SPEED_1 = 46; // 速度1
	public static final int H10_KEY_SPEED_2 = 47; // 速度2
	public static final int H10_KEY_SPEED_3 = 48; // 速度3
	public static final int H10_KEY_SPEED_4 = 49; // 速度4
	public static final int H10_KEY_SPEED_5 = 50; // 速度5
	public static final int H10_KEY_SPEED_6 = 51; // 速度6

	/**
	 * H10_KEY_ROLLER (23) is outside the 32 to 55 run. Roller levels 1 to 3 are 51 + n, but level
	 * 0 is 55, so level 0 can't be worked out with the same formula.
	 */
	public static final int H10_KEY_ROLLER = 23; // 滚轮
	public static final int H10_KEY_ROLLER_1 = 52; // 滚轮
	public static final int H10_KEY_ROLLER_2 = 53; // 滚轮
	public static final int H10_KEY_ROLLER_3 = 54; // 滚轮
	public static final int H10_KEY_ROLLER_0 = 55; // 滚轮

	/**
	 * These codes are above 255, so unlike most key codes they don't fit in one byte, and the gaps
	 * between them (32, 16, 16) are not a fixed step.
	 */
	public static final int H10_KEY_VIBRATE_STRENGTH_0 = 1521; // 震动等级0
	public static final int H10_KEY_VIBRATE_STRENGTH_1 = 1553; // 震动等级1
	public static final int H10_KEY_VIBRATE_STRENGTH_2 = 1569; // 震动等级2
	public static final int H10_KEY_VIBRATE_STRENGTH_3 = 1585; // 震动等级3
	
	/**
	 * The auto code 68 comes after the part codes 64 to 67. The neck code (118) and the shoulder
	 * code (1041) fall outside that block, and 1041 is too large for one byte.
	 */
	public static final int H10_KEY_AIRBAG_AUTO = 68; // 全身气压自动
	public static final int H10_KEY_AIRBAG_LOCATE_PART_LEG = 64; // 气压腿部按摩
	public static final int H10_KEY_AIRBAG_LOCATE_PART_ARM = 65; // 气压手臂按摩
	public static final int H10_KEY_AIRBAG_LOCATE_PART_WAIST = 66; // 气压腰部按摩
	public static final int H10_KEY_AIRBAG_LOCATE_PART_BACK = 67; // 气压背部按摩
	public static final int H10_KEY_AIRBAG_LOCATE_PART_NECK = 118; // 颈部按摩
	public static final int H10_KEY_AIRBAG_LOCATE_PART_SHOULDER = 1041;//肩部按摩
	/**
	 * Rocking chair auto level n is 16 + n, for levels 0 to 5.
	 */
	public static final int H10_KEY_CHAIR_AUTO_0 = 16; // 摇椅自动0
	public static final int H10_KEY_CHAIR_AUTO_1 = 17; // 摇椅自动1
	public static final int H10_KEY_CHAIR_AUTO_2 = 18; // 摇椅自动2
	public static final int H10_KEY_CHAIR_AUTO_3 = 19; // 摇椅自动3
	public static final int H10_KEY_CHAIR_AUTO_4 = 20; // 摇椅自动4
	public static final int H10_KEY_CHAIR_AUTO_5 = 21; // 摇椅自动5

	/**
	 * Levels 1 to 5 are 68 + n, but level 0 is 74, so the code order does not follow the level
	 * order.
	 */
	public static final int H10_KEY_AIRBAG_STRENGTH_1 = 69; // 气压强度1
	public static final int H10_KEY_AIRBAG_STRENGTH_2 = 70; // 气压强度2
	public static final int H10_KEY_AIRBAG_STRENGTH_3 = 71; // 气压强度3
	public static final int H10_KEY_AIRBAG_STRENGTH_4 = 72; // 气压强度4
	public static final int H10_KEY_AIRBAG_STRENGTH_5 = 73; // 气压强度5
	public static final int H10_KEY_AIRBAG_STRENGTH_0 = 74; // 气压强度0
	
	/**
	 * The three timer keys, 80, 81 and 82, step by one code for each 10 minutes.
	 */
	public static final int H10_KEY_WORK_TIME_10MIN = 80; // 定时
	public static final int H10_KEY_WORK_TIME_20MIN = 81; // 定时
	public static final int H10_KEY_WORK_TIME_30MIN = 82; // 定时
	
	/**
	 * ZERO_GRAVITY0 has the same value as H10_KEY_3DMODE_3 (0x3B), and ZERO_GRAVITY2 has the same
	 * value as H10_KEY_3DMODE (0x3D). A switch on the raw code cannot list both of a pair as case
	 * labels, and code that reads the value cannot tell the two apart.
	 */
	public static final int H10_KEY_ZERO_GRAVITY0 = 0x3B; // 零重力
	public static final int H10_KEY_ZERO_GRAVITY1 = 0x3C; // 零重力
	public static final int H10_KEY_ZERO_GRAVITY2 = 0x3D; // 零重力
	public static final int H10_KEY_3DMODE_1 = 0x39;
	public static final int H10_KEY_3DMODE_2 = 0x3A;
	public static final int H10_KEY_3DMODE_3 = 0x3B;
	public static final int H10_KEY_3DMODE = 0x3D;
	/**
	 * 0x57 is 87, just below the 3D speed codes 88 to 92.
	 */
	public static final int H10_KEY_3D_STRENGTH = 0x57;//3D强度

	/**
	 * This single zero-gravity key (0x70) is separate from the three numbered zero-gravity codes
	 * 0x3B to 0x3D.
	 */
	public static final int H10_KEY_ZERO_GRAVITY = 0x70;

	/**
	 * In each motor pair the stop code is the start code + 1 (up 0x68/0x69, down 0x6A/0x6B), even
	 * though they are declared in a different order. 0x68 (104) is the command byte that
	 * ControlActivity sends.
	 */
	public static final int H10_KEY_LEGPAD_UP_START = 0x68;
	public static final int H10_KEY_LEGPAD_DOWN_START = 0x6A;
	public static final int H10_KEY_LEGPAD_UP_STOP = 0x69;
	public static final int H10_KEY_LEGPAD_DOWN_STOP = 0x6B;
	
	/**
	 * The walk pairs keep the same start/stop + 1 pattern at 0x60 to 0x63.
	 */
	public static final int H10_KEY_WALK_UP_START = 0x60;// 沿开始
	public static final int H10_KEY_WALK_UP_STOP = 0x61;//沿结束
	public static final int H10_KEY_WALK_DOWN_START = 0x62; // 下沿开始
	public static final int H10_KEY_WALK_DOWN_STOP = 0x63; // 下沿结束

	/**
	 * The back pad pairs take 0x64 to 0x67, in the same start/stop layout.
	 */
	public static final int H10_KEY_BACKPAD_UP_START = 0x64;// 垫腰开始
	public static final int H10_KEY_BACKPAD_UP_STOP = 0x65;// 垫腰结束
	public static final int H10_KEY_BACKPAD_DOWN_START = 0x66; // 送腰开始
	public static final int H10_KEY_BACKPAD_DOWN_STOP = 0x67; // 送腰结束

	/**
	 * The stretch and shrink pairs take 0x6C to 0x6F. Together with the walk, back pad and leg pad
	 * keys they fill 0x60 to 0x6F, with no gaps.
	 */
	public static final int H10_KEY_LEGSTRETCH_START = 0x6C; 
	public static final int H10_KEY_LEGSTRETCH_STOP = 0x6D;
	public static final int H10_KEY_LEGSHRINK_START = 0x6E;
	public static final int H10_KEY_LEGSHRINK_STOP = 0x6F;
	
	/**
	 * 0x0261 is above 255, so like the vibrate and shoulder codes it does not fit in a single
	 * byte.
	 */
	public static final int H10_KEY_BACK_WAIST_AUTO=0x0261;
	
	/**
	 * The roller directions are 0 to 3, where 0 means stopped and 3 means both directions.
	 */
	public static final int ROLLER_STOP = 0;
	public static final int ROLLER_CLOCKWISE = 1;
	public static final int ROLLER_ANTICLOCKWISE = 2;
	public static final int ROLLER_TWO_DIRECTION = 3;
	
	public static final int STRENGTH_3D_MODE_0 = 0;	//OFF
	public static final int STRENGTH_3D_MODE_1 = 1;	
	public static final int STRENGTH_3D_MODE_2 = 2;	
	public static final int STRENGTH_3D_MODE_3 = 3;	
	public static final int STRENGTH_3D_MODE_4 = 4;	
	public static final int STRENGTH_3D_MODE_5 = 5;	
	
	/**
	 * The skill codes run 0 to 7, where 0 means stop, and the same motion names repeat at 6 and 7.
	 */
	public static final int SKILL_3D_MODE_STOP = 0;
	public static final int SKILL_3D_MODE_1 = 1;	//上升
	public static final int SKILL_3D_MODE_2 = 2;	//下降
	public static final int SKILL_3D_MODE_3 = 3;	//三下一上
	public static final int SKILL_3D_MODE_4 = 4;	//左右摆动
	public static final int SKILL_3D_MODE_5 = 5;	//单侧
	public static final int SKILL_3D_MODE_6 = 6;	//左右摆动1
	public static final int SKILL_3D_MODE_7 = 7;  //三下一上1
	
	/**
	 * 3D speed n is 87 + n, so H10_KEY_3DSPEED_1 is 88.
	 */
	public static final int H10_KEY_3DSPEED_1 = 88;
	public static final int H10_KEY_3DSPEED_2 = 89;
	public static final int H10_KEY_3DSPEED_3 = 90;
	public static final int H10_KEY_3DSPEED_4 = 91;
	public static final int H10_KEY_3DSPEED_5 = 92;	

	// 以上为蓝牙下行设置指令-定义

	// 以下为蓝牙上行反馈指令-定义
	public static final int AUTO_MODE_NONE = 0; // 没有自动
	/**
	 * Codes 7, 8, 9 and 11 have the same values as Const.MANUAL, SLEEP_1, SLEEP_2 and
	 * THREE_DIMENSION. The whole run 3 to 11 matches Const's WAVELET to THREE_DIMENSION, value for
	 * value.
	 */
	public static final int AUTO_MODE_PLHF = 1;
	public static final int AUTO_MODE_SSAM = 2;
	public static final int AUTO_MODE_QSAM = 3;
	public static final int AUTO_MODE_STGS = 4;
	public static final int AUTO_MODE_JJZD_UP = 5;
	public static final int AUTO_MODE_JJZD_DOWN = 6;
	public static final int AUTO_MODE_MANUAL = 7;
	public static final int AUTO_MODE_SLEEP_1 = 8;
	public static final int AUTO_MODE_SLEEP_2 = 9;
	public static final int AUTO_MODE_QSQY = 10;
	public static final int AUTO_MODE_3D = 11;
}
