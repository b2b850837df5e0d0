/*
 * Lists the phone's already paired Bluetooth devices and connects to the one the user taps through
 * a BluetoothChatService. onCreate builds the list UI and registers a receiver for adapter on/off
 * broadcasts. onStart either asks the user to turn Bluetooth on or creates the service, and
 * onResume fills the list from the bonded set. A tap passes the row's MAC address to the service.
 * The service reports back through mHandler, and on STATE_CONNECTED the handler records the
 * address in MyConstant and closes the screen a second later. The receiver shows or hides the list
 * as the adapter turns on or off, and it creates the service if onStart could not.
 */
package com.prirefen.mousse.activity;

import android.Manifest;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.inuker.bluetooth.library.BluetoothClient;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.application.MyApplication;
import com.prirefen.mousse.data.DeviceResponse;
import com.prirefen.mousse.view.LoadingDialog;
import com.prirefen.mousse.view.adapter.BlueDeviceAdapter;
import com.umeng.analytics.MobclickAgent;
import com.velrotro.dz.bt.manager.ConnectionManager;
import com.velrotro.library.console.al.MessageBuilder;
import com.velrotro.library.console.bean.XConnectionMessage;
import com.velrotro.library.console.bean.XSendMessage;
import com.velrotro.library.console.impl.ConsoleCenter;
import com.velrotro.library.console.listener.DataReceiverListener;

import java.util.ArrayList;
import java.util.Set;
import java.util.UUID;

public class Ble3ScanActivity extends Activity implements
        DataReceiverListener, AdapterView.OnItemClickListener {
    private final static String BLE_SERVICE_UUID = "0000fff0-0000-1000-8000-00805f9b34fb";
    private final static String BLE_WRITE_CHARACTER_UUID = "0000fff1-0000-1000-8000-00805f9b34fb";
    private final static String BLE_READ_CHARACTER_UUID = "0734594a-a8e7-4b1a-a6b1-cd5243059a57";

    private boolean isReConnect = false;
    LoadingDialog loadingDialog;
    BluetoothClient mClient;
    BluetoothAdapter bluetoothAdapter;
    private Button btOpenBtn;
    private ImageView iv_refresh;
    private ListView listView;
    int reconnectCount = 0;
    int resetCount = 0;
    Animation operatingAnim;
    public static final int MSG_RECONNECT = 2;
    public static final int MSG_TIME_OUT = 1;
	String curr_address;



    /**
     * Parsed once when the activity instance is constructed; UUID.fromString throws
     * IllegalArgumentException if either string above is malformed.
     */
    UUID ble_service = UUID.fromString(BLE_SERVICE_UUID);
    UUID notify = UUID.fromString(BLE_READ_CHARACTER_UUID);
    RelativeLayout llt_open_ble;
	private BluetoothChatService mChatService = null;
    private static final int COMMAND_BUFFER_LEN = 128 ;
    /**
     * Static, so one lock is shared by every instance of this activity; handleMessage holds it
     * while it updates the global connection state.
     */
    public final static Object mhandlerLocker = new Object();
	protected BlueDeviceAdapter connectionAdapter;
	private ArrayList<BluetoothDevice> deviceList;
	private static final boolean D = true;


    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.bluetooth_layout);
        // The console and builder belong to the application and are shared with other screens;
        // this activity sets itself as the console listener in onResume and clears it in onPause.
        console = ((MyApplication) this.getApplication()).getConsole();
        builder = ((MyApplication) this.getApplication()).getBuilder();
        loadingDialog = new LoadingDialog();
        deviceResponse = new DeviceResponse();
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//拿到蓝牙适配器
        initUI();
        // Matched by unregisterReceiver in onDestroy. Keep the two paired, because unregistering a
        // receiver that was never registered throws IllegalArgumentException.
        registerReceiver(mStatusReceive, makeFilter());//注册广播接收蓝牙状态
    }

	private void initUI() {
		// 加载动画
        operatingAnim = AnimationUtils.loadAnimation(Ble3ScanActivity.this, R.anim.rotate);
        LinearInterpolator lin = new LinearInterpolator();
        // A linear interpolator keeps the refresh icon's rotation at a steady speed instead of
        // easing in and out.
        operatingAnim.setInterpolator(lin);

        llt_open_ble = (RelativeLayout) findViewById(R.id.llt_open_ble);
        listView = (ListView) findViewById(R.id.bluetooth_listview);
        iv_refresh = (ImageView) findViewById(R.id.btn_refresh);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();//拿到蓝牙适配器
        btOpenBtn = (Button) findViewById(R.id.btn_ble_open);
        mClient = new BluetoothClient(Ble3ScanActivity.this);

		findViewById(R.id.bt_left).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				finish();
			}
		});



        btOpenBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View arg0) {
				// The outcome is not returned here; the adapter's STATE_ON broadcast reaches
				// mStatusReceive, which shows the list and rescans.
				mClient.openBluetooth();
            }
        });
        iv_refresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
				findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                // Clearing the animation first makes a rotation that is already running restart
                // from the beginning.
                iv_refresh.clearAnimation();
                iv_refresh.startAnimation(operatingAnim);
				refreshLists(deviceList);
            }
        });


		deviceList = new ArrayList<>();

		// The adapter is given this same list object, which scanDevices later clears and refills
		// in place, so the field must not be replaced with a new list.
		connectionAdapter = new BlueDeviceAdapter(deviceList, this,
				getLayoutInflater());
		listView.setAdapter(connectionAdapter);
		listView.setOnItemClickListener(this);
	}

    @Override
    public void onResume() {
        super.onResume();
        Message msg = new Message();
        msg.what = 0x313;
        console.setDataReceiverListener(this);
		MobclickAgent.onPageStart("蓝牙连接页面"); //统计页面
        if (ContextCompat.checkSelfPermission(Ble3ScanActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                == PackageManager.PERMISSION_DENIED) {
            // Requested with code 1 when it is denied; the bonded-device listing below runs
            // whatever the user answers.
            ActivityCompat.requestPermissions(Ble3ScanActivity.this, new String[]{Manifest.permission.ACCESS_COARSE_LOCATION}, 1);
        }
        // The list and refresh icon are shown only while the adapter is on; otherwise the
        // open-Bluetooth prompt is shown.
        if (bluetoothAdapter.isEnabled()) {
            llt_open_ble.setVisibility(View.INVISIBLE);
            iv_refresh.setVisibility(View.VISIBLE);
            listView.setVisibility(View.VISIBLE);
            scanDevices(bluetoothAdapter,deviceList);

        } else {
            llt_open_ble.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
            iv_refresh.setVisibility(View.INVISIBLE);
        }
    }

    public void initDeviceList() {
        // Makes the same visibility choice as onResume, but it asks ConnectionManager whether
        // Bluetooth is open and starts no listing.
        if (ConnectionManager.getIntanse().isBluetoothOpen()) {
            llt_open_ble.setVisibility(View.INVISIBLE);
            listView.setVisibility(View.VISIBLE);
            iv_refresh.setVisibility(View.VISIBLE);
        } else {
            iv_refresh.setVisibility(View.INVISIBLE);
            llt_open_ble.setVisibility(View.VISIBLE);
            listView.setVisibility(View.INVISIBLE);
        }
    }
	public void refreshLists(ArrayList<BluetoothDevice> deviceList) {

		// A null list is ignored. scanDevices clears the list again itself, so the clear here is
		// only a first step.
		if(null != deviceList){
			deviceList.clear();
			scanDevices(bluetoothAdapter,deviceList);
		}
	}

    @Override
    protected void onPause() {
        super.onPause();
        // Removing the listener stops console callbacks from reaching this activity while it is
        // not in the foreground.
        console.setDataReceiverListener(null);
        MobclickAgent.onPageEnd("蓝牙连接页面");
    }

    @Override
    public void connectionReport(XConnectionMessage connectionReport) {
        Log.d("connect",connectionReport.getConnectionStatus()+"");
    }

    @Override
    public void dataSendReport(XSendMessage sendMessage) {

    }

    @Override
    public void dataReceive(DeviceResponse recevieData) {

    }

    @Override
    public void dataSend(byte[] arg0) {

    }
    @Override
    protected void onDestroy(){
        super.onDestroy();
        // The dialog is dismissed only if it is showing, so closing the screen never tries to
        // dismiss a dialog that is not shown.
        if (loadingDialog.isShow()) {
            loadingDialog.dismiss();
        }
		if(deviceList !=null){
			deviceList.clear();
		}
        unregisterReceiver(mStatusReceive);
    }


    //注册状态广播
    private BroadcastReceiver mStatusReceive = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            switch (action) {
                case BluetoothAdapter.ACTION_STATE_CHANGED:
                    // If the extra is missing, the default 0 matches no case below, so the
                    // broadcast changes nothing.
                    int blueState = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, 0);
                    switch (blueState) {
                        case BluetoothAdapter.STATE_TURNING_ON:
                            break;
                        case BluetoothAdapter.STATE_ON:
                            llt_open_ble.setVisibility(View.INVISIBLE);
                            iv_refresh.setVisibility(View.VISIBLE);
                            listView.setVisibility(View.VISIBLE);
							refreshLists(deviceList);
							// This covers the case where onStart found Bluetooth off and did not
							// create the service, so a later tap does not find mChatService still
							// null.
							if (mChatService == null) {
								setupChat();
							}
                            break;
                        case BluetoothAdapter.STATE_TURNING_OFF:
                            break;
                        case BluetoothAdapter.STATE_OFF:
                            llt_open_ble.setVisibility(View.VISIBLE);
                            iv_refresh.setVisibility(View.INVISIBLE);
                            listView.setVisibility(View.INVISIBLE);
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    };
    //注册状态广播
    private IntentFilter makeFilter() {
        // One action only; broadcasts for pairing or device discovery never reach mStatusReceive.
        IntentFilter filter = new IntentFilter();
        filter.addAction(BluetoothAdapter.ACTION_STATE_CHANGED);
        return filter;
    }
	//搜索配对列表
	public void scanDevices(BluetoothAdapter bluetoothAdapter, ArrayList<BluetoothDevice> deviceList) {
		// With no adapter it returns before touching the list or the animation.
		if (bluetoothAdapter == null) {
			return;
		}
		deviceList.clear();
		iv_refresh.startAnimation(operatingAnim);
		// The Handler is bound to the calling thread's looper, the UI thread here, so the icon
		// stops spinning after 5000 ms no matter how the listing went.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				//加载结束后把动画取消掉
				iv_refresh.clearAnimation();
			}
		 }, 5000);
		//用于存放后面获取的集合
		Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();

		if (pairedDevices == null || pairedDevices.size() <= 0) {
			return;
		}
		for (BluetoothDevice device : pairedDevices) {
			deviceList.add(device);
            // The adapter is notified once per added device; with two paired devices it refreshes
            // twice.
            connectionAdapter.notifyDataSetChanged();
		}
	}


	MessageBuilder builder;
    DeviceResponse deviceResponse;
    public  ConsoleCenter console;

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position,
							long id) {

		// disable search
		mClient.stopSearch();

		iv_refresh.clearAnimation();

		TextView tvAddress = (TextView) view.findViewById(R.id.mac_address);
		TextView tvName = (TextView) view.findViewById(R.id.device_name);
		// The address is read from the tapped row's TextView, not from deviceList at that
		// position, so it depends on the adapter writing the MAC into R.id.mac_address.
		curr_address = tvAddress.getText().toString();

		String name = tvName.getText().toString();


		// The spinner stays visible until the STATE_CONNECTED path hides it. If the address is
		// empty, nothing hides it.
		findViewById(R.id.loading).setVisibility(View.VISIBLE);

		if (!curr_address.equals("")) {
			// getRemoteDevice throws IllegalArgumentException for a string that is not a valid
			// MAC. mChatService is created in onStart's last branch, or when Bluetooth comes on.
			BluetoothDevice device = bluetoothAdapter.getRemoteDevice(curr_address);
			mChatService.connect(device);
		}

	}

//////////////////////////////////////蓝牙连接///////////////////////////////
	@Override
	public void onStart() {
		super.onStart();
		// With Bluetooth off, this asks the user to enable it (REQUEST_ENABLE_BT) and creates no
		// service.
		if (bluetoothAdapter != null && !bluetoothAdapter.isEnabled())
		{
			Intent enableIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
			startActivityForResult(enableIntent, Const.REQUEST_ENABLE_BT);

		} else if (mChatService != null) {
			// 状态 0 或 1 时停止服务
			if (mChatService.getState() == 0 || mChatService.getState() == 1) {
				mChatService.stop();
			}
		}
		else
		{
			// Initialize the BluetoothChatService to perform bluetooth connections
			setupChat();
		}
	}

	/**
	 * The service is given mHandler, so its state reports come back as messages on the UI thread.
	 */
	private void setupChat() {
		// Initialize the BluetoothChatService to perform bluetooth connections
		mChatService = new BluetoothChatService(this, mHandler);
	}

	// The Handler that gets information back from the BluetoothChatService
	private final Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			synchronized (mhandlerLocker) {
				switch (msg.what) {
					// 连接状态变化
					case Const.MESSAGE_STATE_CHANGE:
						// Only STATE_CONNECTED counts; every other state is ignored.
						switch (msg.arg1) {
							//连接成功
							case BluetoothChatService.STATE_CONNECTED:
								MyConstant.isBleConnect = true; // 连接成功标志位
								// curr_address holds the last tapped row's address. A second tap
								// before a connection completes makes this record the newer
								// address.
								MyConstant.device_add = curr_address;
									// The one-second delay keeps the spinner up briefly, then
									// hides it and finishes, returning to the screen that opened
									// this one.
									new Handler().postDelayed(new Runnable() {
										@Override
										public void run() {
											findViewById(R.id.loading).setVisibility(View.INVISIBLE);
                                            finish();
										}
									 }, 1000);
								break;
						}
						break;
				}
			}
		}
	};
	//////////////////--------------------蓝牙部分---------end-------------/////////////////////////////////////
}
