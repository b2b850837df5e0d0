/*
 * Holds app-wide mutable state as static fields that any class reads and writes directly: storage
 * paths, a Bluetooth socket and output stream, server host strings, connection flags, the current
 * device objects and massage program data. The values last as long as the process, and no field
 * here is guarded by a lock, so writers and readers on different threads share them
 * unsynchronised. Ble3ScanActivity, for example, writes isBleConnect and device_add when a
 * connection succeeds.
 */
package com.prirefen.mousse.Globle;

import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.os.Environment;
import android.widget.Toast;

import com.prirefen.mousse.data.CustomMassage;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.data.Plan;
import com.velrotro.dz.bt.vo.BlueBox;

import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MyConstant {
	public static String weatherCity;
	public static Toast toast ;
    /**
     * Evaluated once when the class loads, so it keeps whatever external storage path was reported
     * at that moment.
     */
    public static final String FILE_ROOT =Environment.getExternalStorageDirectory()+"/PrireFen";
	//静态变量
	public static final String FILE_SCREENSHOT_DIR = FILE_ROOT + "/screenshot";
	public static final String FILE_BIN_DIR = FILE_ROOT + "/bin";
	public static boolean isDataCorrect = false;
	public static String device_add="";
	public static BluetoothSocket mSocket = null;	//socket
	public static OutputStream mStream = null;	//输出流
	public static String VERSION = "v1.0-B015";

	public static final String SP = "prirefen2";

	public static final String SP_UID = "prirefen_temp";
	public static final String IP = "api.example";//地址
	public static final String IP_FILE = "api.example";//地址

	public static final String imageUrl ="http://"+ MyConstant.IP+"/file/g/";

	public static int USE_TIME,USE_TIME_NEW;
	public static String Uid = "asd";
	public static boolean isNewDevice = true;//是否是新设备


	public static  boolean isEditStatus = false;// 代表是否是编辑模式
	public static  int nowAutoMassage = 0;// 代表的是这个下标值

	public static int TimeAutoMasage = 0;// 通过这个计时


	public static final int GuDingNum = 6;// 固定模式开始的位置
	public static CustomMassage customProgramForAdd;//点击加号时将谁赋值给它

	public static int[] netMassageIds = new int[4];// 当前在编程技师（编程中的模式）里面的固定模式在服务器的id，这里面是固定模式


	public static boolean canControl = false;
	public static List<MassageProgram> MASSAGES_PROGRAMS = new ArrayList<>();
	public static MassageProgram[] massageProgramNet = new  MassageProgram[4];//当前在编程技师里面的所有固定模式详情，（编程里面的）,这里位置 为1、2、3、4，而没有 0
public static String rigistNumber = "";
	public static Plan plan;
public static  float device_density;
	public static Context context;

	/**
	 * Set to true by Ble3ScanActivity's handler when the chat service reports STATE_CONNECTED.
	 */
	public static boolean isBleConnect;

	public  static BlueBox device; // 全局设备对象
	public  static BlueBox connectBlueBox;
	/**
	 * Six names; the trailing comma inside the braces adds no seventh, empty element.
	 */
	public static String[] modeNames = {"运动恢复","舒展活络","休憩促眠","工作减压","肩颈重点","腰椎舒缓",};

	public static boolean isFinishFromAutoFinishBtn = false;
}
