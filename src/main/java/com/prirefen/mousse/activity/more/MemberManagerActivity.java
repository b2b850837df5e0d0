/*
 * Shows a grid of household members and opens InputInfoActivity, either for the tapped member or,
 * from the top-right button, with no extras. Each onResume reloads the members not marked deleted
 * and, when a network is connected, starts a data commit behind a loading dialog. loadfinish stops
 * the commit and refreshes the grid, and onDestroy stops it as well.
 */
package com.prirefen.mousse.activity.more;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.loginflow.InputInfoActivity;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.manager.UserDataManager;
import com.prirefen.mousse.view.adapter.MemberSelectAdapter;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员的管理界面
 */
public class MemberManagerActivity extends BaseActivity implements UserDataManager.LoadFinishLinstener{
	
	GridView gv_member;
	MemberSelectAdapter memberSelectAdapter;
	List<HomeMemeber> members=new ArrayList<HomeMemeber>();
	HomeMemberDao homeMemberDao;
	@Override
	protected void initData() {
		super.initData();
		homeMemberDao= HomeMemberDao.getInstance();
		isRegistCallBack=true;
		isShowFinishDialog=true;
	}
	
	@Override
	protected void initUI() {
		super.initUI();
		setRightButton(R.drawable.icon_set_07,1, new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				intent=new Intent();
		    	intent.setClass(MemberManagerActivity.this, InputInfoActivity.class);
		    	startActivity(intent);
			}
		});
		setCenterView(R.layout.member_manager_layout);
		setTopText(R.string.member_manager);
		gv_member=(GridView) findViewById(R.id.member_gv);
		// Registering here means loadfinish is called for the commits that onResume starts.
		UserDataManager.getInstance(this).setFinishLinstener(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("家庭成员管理页面");
	}
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("家庭成员管理页面");
		// Reloading on every resume, with a fresh adapter, shows the current stored list each time
		// the screen comes back.
		members=homeMemberDao.findHomeMemberWithoutDelete();
		memberSelectAdapter=new MemberSelectAdapter(this, members);
		gv_member.setAdapter(memberSelectAdapter);
		if(isNetworkConnected(this)){
		UserDataManager.getInstance(this).startCommitData();
		// If no dialog is showing yet, the delayed task dismisses it and stops the commit after
		// 30000 ms (6000 * 5), unless loadfinish has already done so.
		if(!loadingDialog.isShow){
			loadingDialog.show(this, "正在加载.", false);
			Handler handler=new Handler();
			Runnable runnable=new Runnable() {
				
				@Override
				public void run() {
					if(loadingDialog.isShow){
						loadingDialog.dismiss();
						UserDataManager.getInstance(MemberManagerActivity.this).stopCommitData();	
					}
				}
			};
			handler.postDelayed(runnable, 6000*5);
		}
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		gv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {


			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				intent.setClass(MemberManagerActivity.this,
						InputInfoActivity.class);
				// The tapped member and the total member count go to InputInfoActivity as extras.
				intent.putExtra("member", members.get(arg2));
				intent.putExtra("membersNum", members.size());
				startActivity(intent);
			}
		});
	}

	@Override
	public void loadfinish() {
		UserDataManager.getInstance(this).stopCommitData();
    runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				// The grid is refreshed only while the dialog is still showing, so a finish after
				// the 30-second timeout leaves the grid unchanged.
				if(loadingDialog.isShow){
					loadingDialog.dismiss();
					Log.d("数据加载l01", "加载成功，准备刷新界面");
					members=homeMemberDao.findHomeMemberWithoutDelete();
					memberSelectAdapter.setMassages(members);
				  }
			   }
		});
        
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the commit here ends it even if neither loadfinish nor the timeout has run.
		UserDataManager.getInstance(this).stopCommitData();
	}
}
