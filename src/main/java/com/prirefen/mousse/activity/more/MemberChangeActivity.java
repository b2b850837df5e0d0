/*
 * Lets the user pick which household member is in use, keeps exactly one row flagged as in use,
 * and saves that choice. initData reads every stored member and flags the current one. initUI
 * shows them, starts a data commit and shows a loading dialog, and loadfinish reloads the list
 * when that commit reports back. Taps update the flags and the current member id and picture URL,
 * and onPause writes all members back through the DAO.
 */
package com.prirefen.mousse.activity.more;

import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.manager.UserDataManager;
import com.prirefen.mousse.manager.UserManager;
import com.prirefen.mousse.view.adapter.HomeMemeberAdatper;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭成员切换页面
 */
public class MemberChangeActivity extends BaseActivity implements UserDataManager.LoadFinishLinstener{
	ListView lv_member;
	HomeMemeberAdatper homeMemeberAdatper;
	List<HomeMemeber> members=new ArrayList<HomeMemeber>();
	HomeMemberDao homeMemberDao;
	@Override
	protected void initData() {
		super.initData();
		homeMemberDao= HomeMemberDao.getInstance();
		isRegistCallBack=true;
		isShowFinishDialog=true;
		members=homeMemberDao.getAllHomeMember();
		// With an empty list nothing is flagged. A current id of -1 falls back to flagging the
		// first member, so with id -1 and three members, row 0 shows as in use.
		if(members.size()!=0){
		for(int i=0;i<members.size();i++){
			if(UserManager.getInstance(this).getCurrentUseMemberId()==members.get(i).getMemberId()){
				Log.d("isUsing log", "is:" + i+ "to set true");
				members.get(i).setUsing(true);
			}
		  }
		if(UserManager.getInstance(this).getCurrentUseMemberId()==-1){
			members.get(0).setUsing(true);
		  }
		}
	}

	@Override
	protected void initUI() {
		super.initUI();
		setCenterView(R.layout.member_change_layout);
		setTopText(R.string.change_member);
		lv_member=(ListView) findViewById(R.id.member_lv);
		homeMemeberAdatper=new HomeMemeberAdatper(this, members);
		lv_member.setAdapter(homeMemeberAdatper);
		UserDataManager.getInstance(this).setFinishLinstener(this);
		UserDataManager.getInstance(this).startCommitData();
		// The dialog is shown only if none is already showing; the delayed task dismisses it after
		// 25000 ms (20000 + 5000) if loadfinish has not done so.
		if(!loadingDialog.isShow){
			loadingDialog.show(this, "正在加载.", false);
			Handler handler=new Handler();
			Runnable runnable=new Runnable() {
				
				@Override
				public void run() {
					if(loadingDialog.isShow){
						loadingDialog.dismiss();
					}
				}
			};
			handler.postDelayed(runnable, 20000+5000);
		}
	}

	@Override
	protected void initListener() {
		super.initListener();
		lv_member.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1, int arg2,
					long arg3) {
				// Exactly one member ends up flagged: tapping position 2 sets member 2 to true and
				// every other member to false.
				for (int i = 0; i < members.size(); i++) {
					if(i==arg2){
						members.get(i).setUsing(true);
					}
					else {
						members.get(i).setUsing(false);
					}
				}
				Log.d("isUsing", "第"+arg2);
				UserManager.getInstance(MemberChangeActivity.this).setCurrentUseMemberId(members.get(arg2).getMemberId());
				UserManager.getInstance(MemberChangeActivity.this).setCurrentUseMemberPicUrl(members.get(arg2).getImageUrl());
				homeMemeberAdatper.notifyDataSetChanged();
			}
		});
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("切换用户页面");
		// Saving every member here persists the in-use flags that taps changed.
		for(int i=0;i<members.size();i++){
			homeMemberDao.update(members.get(i));
		  }
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("切换用户页面");
	}

	@Override
	public void loadfinish() {
		UserDataManager.getInstance(this).stopCommitData();
		// The reload runs only while the dialog is still showing, so a commit that finishes after
		// the 25-second timeout leaves the list as it was.
		if(loadingDialog.isShow){
			loadingDialog.dismiss();
		runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
					members=homeMemberDao.getAllHomeMember();
					for(int i=0;i<members.size();i++){
						if(UserManager.getInstance(MemberChangeActivity.this).getCurrentUseMemberId()==members.get(i).getMemberId()){
							Log.d("isUsing log", "is:" + i+ "to set true");
							members.get(i).setUsing(true);
						}
					  }
					if(members.size()!=0 && UserManager.getInstance(MemberChangeActivity.this).getCurrentUseMemberId()==-1){
						members.get(0).setUsing(true);
					  }
					homeMemeberAdatper=new HomeMemeberAdatper(MemberChangeActivity.this, members);
			        lv_member.setAdapter(homeMemeberAdatper);
				}
			
		});
				
			}
		
	}

}
