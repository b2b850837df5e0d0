/*
 * Shows a list of two places to buy the device and opens the tapped one with a VIEW intent.
 * initData reads the two store URLs from string resources, initUI builds the matching list rows,
 * and initListener maps a tapped row's position straight into the URL array, so rows and URLs must
 * stay in the same order and count.
 */
package com.prirefen.mousse.activity.more;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.bean.BuyDeviceMessage;
import com.prirefen.mousse.view.adapter.DeviceShowAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 我要购买，界面，加载数据
 */
public class BuyDeviceActivity extends BaseActivity {
	
	private int[] deviceImage=new int[]{R.drawable.buy_device_1,R.drawable.buy_device_2, R.drawable.buy_device_3, R.drawable.buy_device_4};
	private String[] deviceNames=new String[]{"未来太空舱按摩椅","金钻椅","太空舱按摩椅(香槟色)","金钻椅"};
	private ListView lv_device;
	private String urlTmall;
	private String urlJD;
	private String[] urls;
	private List<BuyDeviceMessage> devices;
	
	@Override
	protected void initData() {
		super.initData();
		urlTmall=getString(R.string.url_buy_tmall);
		urlJD=getString(R.string.url_buy_jd);
		// Index 0 is the first store and index 1 the second; the row click looks up this array by
		// list position.
		urls=new String[]{urlTmall,urlJD};
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.buy_layout);
		setTopText(R.string.i_want_to_buy);
		isRegistCallBack=true;
		isShowFinishDialog=true;
		lv_device=(ListView) findViewById(R.id.list_device);
		// Rows are added in the same order as urls; a row added without a matching URL would make
		// a tap on it index past the end of urls.
		devices=new ArrayList<BuyDeviceMessage>();
		
		BuyDeviceMessage device1=new BuyDeviceMessage();
		device1.setDeviceIdInLocal(0);
		device1.setDeviceBleID("RT8600S");
		device1.setDeviceExplain(getResources().getString(R.string.buy_device_explain));
		device1.setDeviceName("示例官方旗舰店 - 天猫");
		devices.add(device1);
		
		BuyDeviceMessage device2=new BuyDeviceMessage();
		device2.setDeviceIdInLocal(1);
		device2.setDeviceBleID("RT8600S");
		device2.setDeviceExplain(getResources().getString(R.string.buy_device_explain));
		device2.setDeviceName("示例官方旗舰店 - 京东");
		devices.add(device2);
		
		lv_device.setAdapter(new DeviceShowAdapter(this, devices));
	}

	@Override
	protected void initListener() {
		super.initListener();
		lv_device.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
		        intent.setAction("android.intent.action.VIEW");
		        // Tapping row 1 parses urls[1], the second store URL, into the intent data.
		        Uri content_url = Uri.parse(urls[position]);
		        intent.setData(content_url);
		        startActivity(intent);
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("我要购买页面");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("我要购买页面");
	}
}
