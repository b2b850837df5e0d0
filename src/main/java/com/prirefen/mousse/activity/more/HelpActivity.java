package com.prirefen.mousse.activity.more;

import android.widget.TextView;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * 版权申明
 */
public class HelpActivity extends BaseActivity {
    TextView tv_version;

	@Override
	protected void initData() {
		super.initData();
	}

	@Override
	protected void initUI() {
		super.initUI();
		setTopText(R.string.copyright);
		setCenterView(R.layout.copyright_layout);
		tv_version=(TextView) findViewById(R.id.tv_version);
		tv_version.setText(MyConstant.VERSION);
		isRegistCallBack=true;
		isShowFinishDialog=true;
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("版权申明页面");
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("版权申明页面");
	}
}
