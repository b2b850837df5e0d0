/*
 * Decodes one status frame from the chair, a byte array read from index 1 to 13, into bit-field
 * values, then copies a subset of them into BluetoothTransfer's static fields and sets
 * MyConstant.isDataCorrect. Most fields are static, so every instance shares them: setValue or a
 * setter on any instance overwrites what all getters report, and the last frame decoded wins. The
 * remaining instance fields belong only to the object setValue was called on. Callers create an
 * instance, pass each received frame to setValue, then read the getters.
 */
package com.prirefen.mousse.data;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.activity.BluetoothTransfer;

import java.io.Serializable;

/**
 * 
 * <p>Description:A7指令返回参数</p>
 * 
 */
public class DeviceResponse implements Serializable{

	/**
	 * Java serialization writes only instance fields, so static status values such as chairState
	 * or leavingTime are not carried in a serialized object; only the per-instance ones are.
	 */
	public static final long serialVersionUID = 1L;

	/**推拿滚动调节*/
	public static int rouNinTouWidth;
	/**中推模组运行速度*/
	public static int moduleCenterSpeed;
	
	/**循环待机*/
	public static boolean cycleStandby;
	/**是否制热*/
	public static boolean isHot;
	
	/**气压设置*/
	public static int airpressure;
	/**3D是否可调（沙发椅）*/
	int F_3D;
	
	/**是否负离子*/
	public boolean isAnion;
	/**运行剩余时间，由高5位与低7位合成*/
	public static int leavingTime;
	
	
	/**
	 * 机搔的部位
	 */
	public static int massageLocation;
	
	/**运行剩余时间, 11位倒序，低7位*/
	int runLeftTimeLow7orError;
	
	/** all_second runLeftTimeHigh5 | runLeftTimeLow7orError*/
	int allSecond;
	
	/**是否足部气囊电磁阀打开*/
	int footGasMotion;
	/**是否小腿气囊电磁阀打开*/
	int shankGasMotion;
	/**是否大腿气囊电磁阀打开*/
	int legGasMotion;
	/**是否坐骨气囊电磁阀打开*/
	int sitGasMotion;
	/**是否手臂气囊电磁阀打开*/
	int armGasMotion;
	/**循环按揉速度，0：关闭999：低速0666：中速0333：高速*/
	public static int cycleSpeed;
	/**椅子状态 取值：0:关机  1:上升  2:左放倒  3:右放倒  4:放倒  5:复位  6:下降  7:方坐  8:停止当前动作 9:全身搜索位置 10:床模式 11:床模式下降 12:车载待机 13:车载待机上升 14:车载待机下降*/
	public static int chairState;
	/**是否肩部气囊电磁阀打开*/
	int shoulderGasMotion;
	/**是否背部气囊电磁阀打开*/
	int backGasMotion;
	/**是否颈部气囊电磁阀打开*/
	int neckGasMotion;
	
	/**机芯位置 取值：1:中 2:上 3:下 4:低中 5:中上 6:中下*/
	public static int moduleLocation;
	/**体质检测项目     0-颈肩 1-背部 2-腰部 3-四肢 4-职业腕 5-颈椎病*/
	int bodyTypeCheckLocation;
	/**体质检测结果 取值:0 正常 1旺 2僵硬*/
	int bodyTypeCheckResult;
	/**肩部托压 0:完成托压，1:正在托压*/
	public static int shoulderAdjust;
	/**体质检测中*/
	public static boolean isBodyTypeCheck = true;
	
	/** 推拿时搔机运行*/
    public static int massageChairRun;
	
	/**背部机芯电机动作  取值:1:静止 2:向上(背部方向) 3:向下(臀部方向)*/
	int backEleModuleMotion;
	/**小腿机芯动作  取值:1:静止 2:伸小腿 3:缩小腿*/
	int shankEleModuleMotion;
	/**0重力/向前(制热加湿添加)(旧协议):0:静止 1:向上 2:向下  
	(新协议) 1-重力位 2-0重力位 3-向前 4-后退*/
	int gravity0orForWardEleModule;
	/**是否0重力*/
	public static boolean is0g;
	/**运行模式 选择：1:舒适模式 0:自动模式*/
	int runModel;
	/**声音选择 取值:0~3*/
	int sound;
	/**蜂鸣器是否开启*/
	boolean isSound;
	/**蜂鸣器类型 取值:1 哔哔声 2滴滴声 3喇叭声 */
	int buzzerModel;
	/**预设时间:0~3 */
	public static int presetTime;
	/**足部气囊状态  取值:#define LED_OFF  0x00  #define LED_ON     0x01      (B12with 2~7)*/
	int footGasProgram;
	/**背部气囊状态  取值:#define LED_OFF  0x00  #define LED_ON     0x01                  (B8with 2~7)*/
	int backGasProgram;
	/**肩部气囊状态  取值:#define LED_OFF  0x00  #define LED_ON     0x01      (B4with 2~7)*/
	int shoulderGasProgram;
	/**坐骨气囊状态  取值:#define LED_OFF  0x00  #define LED_ON     0x01      (B2with 2~7)*/
	int sitGasProgram;
	/**全身气囊状态  取值:#define LED_OFF  0x00  #define LED_ON     0x01      (B1with 2~7)*/
	int bodyGasProgram;
	/**全自动程序按摩 0:静立  1:坐椅  2:半躺  3:全躺  4:零重力  5:推拿  6:车载  7:圆睡  8:坐跟腱 */
	public static int autoMassageProgram;
	/**循环方向：0  ：停止 1：正向 2：反向*/
	int cycleDirection;
	
	/**trick3D*/
	int trick3D;
	/**F3D*/
	int F3D;
	
	/** 人是否在椅子上  1:在  0:离开以后也没回来*/
	public static int bodyCheck;
	
	/**是否是3D*/
	boolean is3D;
	/**是否是腿部功能*/
	boolean isLegFunction;
	/**是否是新设备*/
	boolean isNewDevice;
	
	/** 1_滚轮推拿 2_背部气囊 3_中推模组 4_腰部推模组 5_背部推模组 6_车载模式 7_全身搜索位置*/
	public static int massageType;
	/**
	 * Seven constants valued 1 to 7, each also returned by a static getter further down; setValue
	 * does not consult them, and the massageType it decodes spans 0 to 15.
	 */
	public static final int MASSAGE_TYPE_kNEADING = 1;//揉捏
	public static final int MASSAGE_TYPE_KNOCK = 2;//敲击
	public static final int MASSAGE_TYPE_KNOCK_kNEADING = 3;//敲捏
	public static final int MASSAGE_TYPE_RAP = 4;//拍打
	public static final int MASSAGE_TYPE_FINGER = 5;//指压
	public static final int MASSAGE_TYPE_RHYTHM = 6;//韵律
	public static final int MASSAGE_TYPE_BACK = 7;//背部
	
	/** 0_上电会复位 1_在线待机--上电不动作*/
	boolean isStandby;
	

	/** 滚轮按摩宽度调节：3 宽， 2中， 1窄 */
	int headWidth;
	/** 按摩模组速度调节：3 快，  2中，   1慢 */
	int massageModuleSpeed;
	/**  程序方案 1~38*/
	int netMassageId1;
	/**  程序方案 39~95*/
	int netMassageId2;
	/**  程序方案 96~140*/
	int netMassageId3;
	/**  程序方案 141~178*/
	int netMassageId4;
	/** 编辑模式 1_收藏编辑状态 0_收藏可用状态*/
	boolean isEdit;
	
	/** 机芯安装是否正确*/
	boolean isInstall;

	/** 该包包含有推拿id*/
	boolean isMassageId;
	/** 该包包含有椅子状态*/
	boolean isReturnChairStatus;

	/** 该包包含设备是A5状态*/
	boolean isReturnA5;
	
	/**
	 * Holds the very array last passed to setValue, not a copy, so later writes by the caller into
	 * that array show through getResData.
	 */
	byte[] resData;
	
	public byte[] getResData() {
		return resData;
	}
	public void setResData(byte[] resData) {
		this.resData = resData;
	}
	
	
	/**
	 * Getter on a static field: it returns the value from the most recent setValue or setter call
	 * on any instance, not one owned by this object; the same holds for every getter and setter
	 * whose field is static.
	 */
	public int getRouNinTouWidth() {
		return rouNinTouWidth;
	}
	public void setRouNinTouWidth(int rouNinTouWidth) {
		DeviceResponse.rouNinTouWidth = rouNinTouWidth;
	}
	/**
	 * moduleCenterSpeed is bits 2 to 4 of byte 2, 0 to 7; for example, byte 2 = 0x4D yields
	 * rouNinTouWidth 1, moduleCenterSpeed 3, cycleStandby false and isHot true.
	 */
	public int getModuleCenterSpeed() {
		return moduleCenterSpeed;
	}
	public void setModuleCenterSpeed(int moduleCenterSpeed) {
		DeviceResponse.moduleCenterSpeed = moduleCenterSpeed;
	}
	public boolean isCycleStandby() {
		return cycleStandby;
	}
	public void setCycleStandby(boolean cycleStandby) {
		DeviceResponse.cycleStandby = cycleStandby;
	}
	public boolean isHot() {
		return isHot;
	}
	public void setHot(boolean isHot) {
		DeviceResponse.isHot = isHot;
	}
	public int getAirpressure() {
		return airpressure;
	}
	public void setAirpressure(int airpressure) {
		DeviceResponse.airpressure = airpressure;
	}
	/**
	 * F_3D and F3D are separate fields: setValue fills F_3D from bits 3 to 5 of byte 3, giving 0
	 * to 7, while F3D is written only through setF3D.
	 */
	public int getF_3D() {
		return F_3D;
	}
	public void setF_3D(int f_3d) {
		F_3D = f_3d;
	}
	public boolean isAnion() {
		return isAnion;
	}
	public void setAnion(boolean isAnion) {
		this.isAnion = isAnion;
	}
	/**
	 * Holds the high five time bits already shifted left by 7, so it is a multiple of 128 from 0
	 * to 3968, not a raw 0 to 31 count; ORing it with runLeftTimeLow7orError gives allSecond.
	 */
	int runLeftTimeHigh5;
	public int getRunLeftTimeHigh5() {
		return runLeftTimeHigh5;
	}
	public void setRunLeftTimeHigh5(int runLeftTimeHigh5) {
		this.runLeftTimeHigh5 = runLeftTimeHigh5;
	}
	public int getMassageLocation() {
		return massageLocation;
	}
	public void setMassageLocation(int massageLocation) {
		DeviceResponse.massageLocation = massageLocation;
	}
	public int getRunLeftTimeLow7orError() {
		return runLeftTimeLow7orError;
	}
	public void setRunLeftTimeLow7orError(int runLeftTimeLow7orError) {
		this.runLeftTimeLow7orError = runLeftTimeLow7orError;
	}
	public int getFootGasMotion() {
		return footGasMotion;
	}
	public void setFootGasMotion(int footGasMotion) {
		this.footGasMotion = footGasMotion;
	}
	public int getShankGasMotion() {
		return shankGasMotion;
	}
	public void setShankGasMotion(int shankGasMotion) {
		this.shankGasMotion = shankGasMotion;
	}
	public int getLegGasMotion() {
		return legGasMotion;
	}
	public void setLegGasMotion(int legGasMotion) {
		this.legGasMotion = legGasMotion;
	}
	public int getSitGasMotion() {
		return sitGasMotion;
	}
	public void setSitGasMotion(int sitGasMotion) {
		this.sitGasMotion = sitGasMotion;
	}
	public int getArmGasMotion() {
		return armGasMotion;
	}
	public void setArmGasMotion(int armGasMotion) {
		this.armGasMotion = armGasMotion;
	}
	/**
	 * cycleSpeed is bits 5 and 6 of byte 6, so 0 to 3; bits 0 to 4 of that byte are the foot,
	 * shank, leg, sit and arm bag flags.
	 */
	public int getCycleSpeed() {
		return cycleSpeed;
	}
	public void setCycleSpeed(int cycleSpeed) {
		DeviceResponse.cycleSpeed = cycleSpeed;
	}
	public int getChairState() {
		return chairState;
	}
	public void setChairState(int chairState) {
		DeviceResponse.chairState = chairState;
	}
	public int getShoulderGasMotion() {
		return shoulderGasMotion;
	}
	public void setShoulderGasMotion(int shoulderGasMotion) {
		this.shoulderGasMotion = shoulderGasMotion;
	}
	public int getBackGasMotion() {
		return backGasMotion;
	}
	public void setBackGasMotion(int backGasMotion) {
		this.backGasMotion = backGasMotion;
	}
	public int getNeckGasMotion() {
		return neckGasMotion;
	}
	public void setNeckGasMotion(int neckGasMotion) {
		this.neckGasMotion = neckGasMotion;
	}
	/**
	 * moduleLocation is the low five bits of byte 8, so setValue can store 0 to 31.
	 */
	public int getModuleLocation() {
		return moduleLocation;
	}
	public void setModuleLocation(int moduleLocation) {
		DeviceResponse.moduleLocation = moduleLocation;
	}
	public int getBodyTypeCheckLocation() {
		return bodyTypeCheckLocation;
	}
	public void setBodyTypeCheckLocation(int bodyTypeCheckLocation) {
		this.bodyTypeCheckLocation = bodyTypeCheckLocation;
	}
	/**
	 * Decoded from the single bit 4 of byte 9, so setValue yields only 0 or 1.
	 */
	public int getBodyTypeCheckResult() {
		return bodyTypeCheckResult;
	}
	public void setBodyTypeCheckResult(int bodyTypeCheckResult) {
		this.bodyTypeCheckResult = bodyTypeCheckResult;
	}
	/**
	 * Bit 5 of byte 9; setValue also forwards it to BluetoothTransfer.isCanAdjust.
	 */
	public int getShoulderAdjust() {
		return shoulderAdjust;
	}
	public void setShoulderAdjust(int shoulderAdjust) {
		DeviceResponse.shoulderAdjust = shoulderAdjust;
	}
	/**
	 * Starts true and stays true until the first setValue replaces it with bit 6 of byte 9.
	 */
	public boolean isBodyTypeCheck() {
		return isBodyTypeCheck;
	}
	
	
	public int getMassageChairRun() {
		return massageChairRun;
	}
	public void setMassageChairRun(int massageChairRun) {
		DeviceResponse.massageChairRun = massageChairRun;
	}
	public void setBodyTypeCheck(boolean isBodyTypeCheck) {
		DeviceResponse.isBodyTypeCheck = isBodyTypeCheck;
	}
	public int getBackEleModuleMotion() {
		return backEleModuleMotion;
	}
	public void setBackEleModuleMotion(int backEleModuleMotion) {
		this.backEleModuleMotion = backEleModuleMotion;
	}
	public int getShankEleModuleMotion() {
		return shankEleModuleMotion;
	}
	public void setShankEleModuleMotion(int shankEleModuleMotion) {
		this.shankEleModuleMotion = shankEleModuleMotion;
	}
	public int getGravity0orForWardEleModule() {
		return gravity0orForWardEleModule;
	}
	public void setGravity0orForWardEleModule(int gravity0orForWardEleModule) {
		this.gravity0orForWardEleModule = gravity0orForWardEleModule;
	}
	/**
	 * is0g comes from bit 6 of byte 10; setValue forwards it to BluetoothTransfer both as an int
	 * and as a boolean.
	 */
	public boolean isIs0g() {
		return is0g;
	}
	public void setIs0g(boolean is0g) {
		DeviceResponse.is0g = is0g;
	}
	public int getRunModel() {
		return runModel;
	}
	public void setRunModel(int runModel) {
		this.runModel = runModel;
	}
	public int getSound() {
		return sound;
	}
	public void setSound(int sound) {
		this.sound = sound;
	}
	public boolean isSound() {
		return isSound;
	}
	/**
	 * Overload of setSound(int): a boolean argument writes the buzzer flag isSound, an int writes
	 * the sound level, so the argument type alone picks the field.
	 */
	public void setSound(boolean isSound) {
		this.isSound = isSound;
	}
	public int getBuzzerModel() {
		return buzzerModel;
	}
	public void setBuzzerModel(int buzzerModel) {
		this.buzzerModel = buzzerModel;
	}
	public int getPresetTime() {
		return presetTime;
	}
	public void setPresetTime(int presetTime) {
		DeviceResponse.presetTime = presetTime;
	}
	public int getFootGasProgram() {
		return footGasProgram;
	}
	public void setFootGasProgram(int footGasProgram) {
		this.footGasProgram = footGasProgram;
	}
	public int getBackGasProgram() {
		return backGasProgram;
	}
	public void setBackGasProgram(int backGasProgram) {
		this.backGasProgram = backGasProgram;
	}
	public int getShoulderGasProgram() {
		return shoulderGasProgram;
	}
	public void setShoulderGasProgram(int shoulderGasProgram) {
		this.shoulderGasProgram = shoulderGasProgram;
	}
	public int getSitGasProgram() {
		return sitGasProgram;
	}
	public void setSitGasProgram(int sitGasProgram) {
		this.sitGasProgram = sitGasProgram;
	}
	public int getBodyGasProgram() {
		return bodyGasProgram;
	}
	public void setBodyGasProgram(int bodyGasProgram) {
		this.bodyGasProgram = bodyGasProgram;
	}
	public int getAutoMassageProgram() {
		return autoMassageProgram;
	}
	public void setAutoMassageProgram(int autoMassageProgram) {
		DeviceResponse.autoMassageProgram = autoMassageProgram;
	}
	public int getCycleDirection() {
		return cycleDirection;
	}
	public void setCycleDirection(int cycleDirection) {
		this.cycleDirection = cycleDirection;
	}
	
	public int getTrick3D() {
		return trick3D;
	}
	public void setTrick3D(int trick3d) {
		trick3D = trick3d;
	}
	public int getF3D() {
		return F3D;
	}
	public void setF3D(int f3d) {
		F3D = f3d;
	}
	
	
	
	/**
	 * Static getters returning the fixed constants declared above; they read no decoded state.
	 */
	public static int getMassageTypeKneading() {
		return MASSAGE_TYPE_kNEADING;
	}
	public static int getMassageTypeKnock() {
		return MASSAGE_TYPE_KNOCK;
	}
	public static int getMassageTypeKnockKneading() {
		return MASSAGE_TYPE_KNOCK_kNEADING;
	}
	public static int getMassageTypeRap() {
		return MASSAGE_TYPE_RAP;
	}
	public static int getMassageTypeFinger() {
		return MASSAGE_TYPE_FINGER;
	}
	public static int getMassageTypeRhythm() {
		return MASSAGE_TYPE_RHYTHM;
	}
	public static int getMassageTypeBack() {
		return MASSAGE_TYPE_BACK;
	}
	public static long getSerialversionuid() {
		return serialVersionUID;
	}
	
	public boolean isIs3D() {
		return is3D;
	}
	public void setIs3D(boolean is3d) {
		is3D = is3d;
	}
	public boolean isLegFunction() {
		return isLegFunction;
	}
	public void setLegFunction(boolean isLegFunction) {
		this.isLegFunction = isLegFunction;
	}
	public boolean isNewDevice() {
		return isNewDevice;
	}
	public void setNewDevice(boolean isNewDevice) {
		this.isNewDevice = isNewDevice;
	}
	
	/**
	 * massageType and autoMassageProgram are decoded from the same four bits of byte 13, so after
	 * setValue they hold the same number until a setter changes one.
	 */
	public int getMassageType() {
		return massageType;
	}
	public void setMassageType(int massageType) {
		DeviceResponse.massageType = massageType;
	}
	
	/**
	 * True when bit 6 of byte 1 was 0 in the last decoded frame; a set bit yields false.
	 */
	public boolean isStandby() {
		return isStandby;
	}
	public void setStandby(boolean isStandby) {
		this.isStandby = isStandby;
	}
	
	/**集合老协议新协议的参数*/
	
	public void setValue(byte[] result){
		// Needs an array of at least 14 bytes, since byte 13 is the last one read; byte 0 is not
		// read. A null or shorter array throws part-way, after resData, isReturnChairStatus and
		// any fields decoded so far have changed, so some fields then hold the new frame and the
		// rest the previous one.
		this.resData = result;
		// Marks this object as having decoded a chair status frame; within this class only
		// setReturnChairStatus can set it back to false.
		isReturnChairStatus = true;
		//体质检测中
		isBodyTypeCheck = (((result[9]>>6)&0x01) ==1 )?true:false;
		// Java bytes are signed and >> extends the sign, but the mask after each shift keeps every
		// result non-negative: byte 0xC0 (-64) >> 6 is -1, and -1 & 0x01 is 1. bodyCheck takes the
		// same bit as isBodyTypeCheck, as an int.
		bodyCheck = ((result[9]>>6)&0x01);
		
		// is3D is bit 0 of byte 1.
		is3D = (((result[1])&0x01) == 1)?true:false;
		// Inverted: leg function is reported when bit 1 of byte 1 is 0, so byte 1 = 0x05 gives
		// true and 0x07 gives false.
		isLegFunction = (((result[1]&0x02)>>1)==0x00)?true:false;
		// New-device flag is bit 2 of byte 1.
		isNewDevice = (((result[1]&0x04)>>2)==0x01)?true:false;
		// Bits 2 to 5 of byte 13, 0 to 15; byte 13 = 0x2D shifts to 0x0B, giving 11, and its low
		// two bits give cycleDirection 1. autoMassageProgram is decoded from the same bits further
		// down.
		massageType = ((result[13]>>2)&0x0F);
		// Shift binds tighter than &, so this reads bits 3 to 5 of byte 1 as 0 to 7; byte 1 = 0x28
		// gives 5.
		manualMassage = result[1]>>3&0x07;
		isStandby = (((result[1]&0x40)>>6) == 0)?true:false;
		
		// The low nibble of byte 7 is the chair state; only 0 to 3 are copied into
		// massageChairRun, and any value from 4 to 15 leaves it at whatever the previous frame or
		// a setter left. chairState below takes the full nibble.
		switch(result[7]&0x0f){
		case 0:
			massageChairRun = 0;
			break;
		case 1:
			massageChairRun = 1;
			break;
		case 2:
			massageChairRun = 2;
			break;
		case 3:
			massageChairRun = 3;
			break;
		}
		
		// Twelve-bit remaining time: the low five bits of byte 4 are the high part and the low
		// seven bits of byte 5 the low part. With byte 4 = 0x02 and byte 5 = 0x10, 2 << 7 = 256,
		// OR 16 gives 272; the maximum is 4095. allSecond is rebuilt from the same bits below, so
		// both agree after each frame, and bits 5 and 6 of byte 4 are read separately as
		// massageLocation.
		leavingTime = (((result[4])&0x1f)<<7)|((result[5])&0x7f);
		
		// Bits 2 to 6 of byte 12 as one number, the same bits later split into footGasProgram,
		// backGasProgram, shoulderGasProgram, sitGasProgram and bodyGasProgram; byte 12 = 0x14
		// sets the foot and shoulder bits and gives airPart 5, while its low two bits give
		// presetTime 0.
		airPart = ((result[12]>>2)&0x1f);
		
		
		
		/**10_滚轮推拿宽度调节、中推模组速度、按摩动毕、床压力带状态、气压开关*/
		/**推拿滚动调节, 低两位*/
		rouNinTouWidth = result[2]&0x03;
		/**中推模组运行速度*/
		moduleCenterSpeed = (result[2]>>2)&0x07;
		/**循环待机*/
		cycleStandby = (((result[2]>>5)&0x01)==1)?true:false;
		/**制热开关*/
		isHot = (((result[2]>>6)&0x01)==1)?true:false;
		/**气压设置*/
		airpressure = (result[3]&0x07);
		/**3D开关*/
		F_3D = ((result[3]&0x38)>>3);
		/**负离子开关*/
		isAnion = (((result[3]&0x40)>>6)==1)?true:false;
		/**运行剩余时间倒计时, 高5位*/
		runLeftTimeHigh5 = ((result[4]&0x1f)<<7);
		/**机搔的部位*/
		massageLocation = (result[4]&0x60)>>5;
	
		/**运行剩余时间倒计时, 低7位*/
		runLeftTimeLow7orError = (result[5]&0x7f);
		
		/**得到总时间*/
		allSecond = runLeftTimeHigh5 | runLeftTimeLow7orError;
		
		/**足部气囊电磁阀开关灯状态*/
		footGasMotion = (result[6])&0x01;
		/**小腿气囊*/
		shankGasMotion = (result[6]&0x02)>>1;
		/**大腿气囊*/
		legGasMotion = (result[6]&0x04)>>2;
		/**坐骨气囊*/
		sitGasMotion = (result[6]&0x08)>>3;
		/**手臂气囊*/
		armGasMotion = (result[6]&0x10)>>4;
		
		/**循环按揉速度设置*/
		cycleSpeed = (result[6]>>5)&0x03;
		
		/**椅子状态 取值：步进指令*/
		chairState = result[7]&0Xf;
		
		/**肩部气囊*/
		shoulderGasMotion = (result[7]&0x10)>>4;
		/**背部气囊*/
		backGasMotion = (result[7]&0x20)>>5;
		/**颈部气囊*/
		neckGasMotion = (result[7]&0x40)>>6;
		
		/**机芯位置  独有的协议*/
		moduleLocation = result[8]&0x1f;
		
		/**M12体质检测独有的协议*/
		 /**体质检测项目     0-颈肩 1-背部 2-腰部 3-四肢 4-职业腕 5-颈椎病*/
		bodyTypeCheckLocation = result[9]&0x0f;
		/**体质检测结果 取值:0 正常 1旺 2僵硬*/
		bodyTypeCheckResult = (result[9]&0x10)>>4;
		/**肩部托压 0:完成托压，1:正在托压*/
		shoulderAdjust = (result[9]&0x20)>>5;
		
		
		/**背部机芯电机动作  取值:1:静止 2:向上(背部方向) 3:向下(臀部方向)*/
    	backEleModuleMotion = result[10]&0x03;
    	/**小腿机芯动作  取值:1:静止 2:伸小腿 3:缩小腿*/
    	shankEleModuleMotion = (result[10]&0x0c)>>2;
    	/**0重力/向前(制热加湿添加)(旧协议):0:静止 1:向上 2:向下  
    	(新协议) 1-重力位 2-0重力位 3-向前 4-后退*/
    	gravity0orForWardEleModule = (result[10]&0x30)>>4;
    	/**是否是0g功能, 判断0g功能*/
    	is0g = (((result[10]>>6)&0x01)==1)?true:false;
    	
    	/** 0:自动模式 1:舒适模式, 
		 * 还有一种模式是自动运行时,座椅继续点击其他动作,将退出自动运行, 切回舒适模式
		 */
    	runModel =  ((result[11])&0x01);
    	/**3 - 休闲/坐（音乐）  2 - 坐（无音乐） 1-  终止/运动  0-休息（蜂鸣器好几声，就代表完毕）*/	
    	sound = ((result[11]&0x0e)>>1);
    	/** 声音调试标志 0x00 - 关  0x01 - 开*/
    	isSound = ((result[11]&0x10)>>4)==0x01?true:false;
    	//buzzerModel
    	buzzerModel =  (result[11]&0x60)>>5;
    	/**定时关机 0:0mim 1:10min 2:20min 3:30min*/
    	presetTime =  (result[12])&0x03;
    	/**足部气囊, 判断bit2*/
    	footGasProgram = ((result[12]&0x04)>>2);
    	/**背部气囊, 判断bit3*/
    	backGasProgram = ((result[12]&0x08)>>3);
    	/**肩部气囊, 判断bit4*/
    	shoulderGasProgram = ((result[12]&0x10)>>4);
    	/**坐骨气囊, 判断bit5*/
    	sitGasProgram = ((result[12]&0x20)>>5);
    	/**全身气囊, 判断bit6*/
    	bodyGasProgram = ((result[12]&0x40)>>6);
    	/**全自动程序按摩 0:静立  1:坐椅  2:半躺  3:全躺  4:零重力  5:推拿  6:车载  7:圆睡  8:坐跟腱 */
    	autoMassageProgram = (result[13]>>2)&0x0f;
    	/**循环方向：00：停止 01：正向 10：反向*/
	    cycleDirection = (result[13])&0x03;

		// The screens read the chair's status from BluetoothTransfer, so each status frame is
		// copied there as it is decoded.
		BluetoothTransfer.nChairRunState = chairState;
		// Gets autoMassageProgram, which equals massageType for the same frame since both come
		// from bits 2 to 5 of byte 13.
		BluetoothTransfer.nBackSubRunMode = autoMassageProgram;
		BluetoothTransfer.nMaunalSubMode = manualMassage;
		BluetoothTransfer.nKeyBackLocate = massageLocation;
		// airPart is copied whole, so BluetoothTransfer receives the five bag bits packed together
		// rather than one flag per bag.
		BluetoothTransfer.airBagPosition = airPart;
		// airpressure is bits 0 to 2 of byte 3, so 0 to 7.
		BluetoothTransfer.airBagStrength = airpressure;
		BluetoothTransfer.nKeyKneadWidth = rouNinTouWidth;
		BluetoothTransfer.nRollerPWM = cycleSpeed;
		BluetoothTransfer.nCurKneadKnockSpeed = moduleCenterSpeed;
		// Booleans become 1 or 0 here because these BluetoothTransfer fields take ints.
		BluetoothTransfer.bKeyWaistHeat = isHot ? 1 : 0;
		// The roller counts as enabled whenever cycleDirection, the low two bits of byte 13, is
		// nonzero, so both 1 and 2 give 1.
		BluetoothTransfer.bRollerEnable = cycleDirection != 0 ? 1 : 0;
		BluetoothTransfer.gravity = is0g ? 1 : 0;
		// gravity and zeroLocate carry the same is0g flag, one as 1 or 0 and one as a boolean.
		BluetoothTransfer.zeroLocate = is0g;
		// Gets leavingTime rather than allSecond, though both are built from the same twelve bits.
		BluetoothTransfer.timeSecond = leavingTime;
		// presetTime is the low two bits of byte 12, so 0 to 3.
		BluetoothTransfer.settingTime = presetTime;
		BluetoothTransfer.WalkMotorPosition = moduleLocation;
		BluetoothTransfer.isCanAdjust = shoulderAdjust;
		BluetoothTransfer.isStandby = isStandby;
		// Set last, once every BluetoothTransfer field above holds this frame's values; setValue
		// only ever sets it to true.
		MyConstant.isDataCorrect = true;
	}
	
	/**是否是手动*/
	public static int manualMassage;
	/**空运中的部位*/
	public static int airPart;

	/**
	 * headWidth and massageModuleSpeed, like the netMassageId fields and isEdit, isInstall,
	 * isMassageId and isReturnA5, are not decoded by setValue and change only through their
	 * setters in this class.
	 */
	public int getHeadWidth() {
		return headWidth;
	}
	
	public void setHeadWidth(int headWidth) {
		this.headWidth = headWidth;
	}
	
	public int getMassageModuleSpeed() {
		return massageModuleSpeed;
	}
	
	public void setMassageModuleSpeed(int massageModuleSpeed) {
		this.massageModuleSpeed = massageModuleSpeed;
	}
	
	
	/**
	 * allSecond is recomputed by each setValue, so a value set here lasts only until the next
	 * frame is decoded.
	 */
	public int getAllSecond() {
		return allSecond;
	}
	public void setAllSecond(int allSecond) {
		this.allSecond = allSecond;
	}
	public int getNetMassageId1() {
		return netMassageId1;
	}
	public void setNetMassageId1(int netMassageId1) {
		this.netMassageId1 = netMassageId1;
	}
	public int getNetMassageId2() {
		return netMassageId2;
	}
	public void setNetMassageId2(int netMassageId2) {
		this.netMassageId2 = netMassageId2;
	}
	public int getNetMassageId3() {
		return netMassageId3;
	}
	public void setNetMassageId3(int netMassageId3) {
		this.netMassageId3 = netMassageId3;
	}
	public int getNetMassageId4() {
		return netMassageId4;
	}
	public void setNetMassageId4(int netMassageId4) {
		this.netMassageId4 = netMassageId4;
	}
	public boolean isEdit() {
		return isEdit;
	}
	public void setEdit(boolean isEdit) {
		this.isEdit = isEdit;
	}
	public boolean isInstall() {
		return isInstall;
	}
	public void setInstall(boolean isInstall) {
		this.isInstall = isInstall;
	}
	public boolean isMassageId() {
		return isMassageId;
	}
	public void setMassageId(boolean isMassageId) {
		this.isMassageId = isMassageId;
	}
	
	public boolean isReturnChairStatus() {
		return isReturnChairStatus;
	}
	public void setReturnChairStatus(boolean isReturnChairStatus) {
		this.isReturnChairStatus = isReturnChairStatus;
	}
	public boolean isReturnA5() {
		return isReturnA5;
	}
	public void setReturnA5(boolean isReturnA5) {
		this.isReturnA5 = isReturnA5;
	}

}
