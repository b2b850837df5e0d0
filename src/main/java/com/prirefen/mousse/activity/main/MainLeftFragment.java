/*
 * Builds the app's side menu. It inflates the layout, loads the account's non-deleted household
 * members into a list shared with the adapter, and wires each button to the screen it opens. The
 * weather checkbox writes its state straight to UserManager. Logout goes through a confirm dialog,
 * which clears the current user and the ShareSDK cache, opens the login screen, finishes the host
 * activity and cancels the weekday alarms of every stored plan. onCreateView must run before
 * onResume, because it creates the adapter that onResume refreshes.
 */
package com.prirefen.mousse.activity.main;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.DBmanager.dao.PlanDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.Ble3ControlActivity;
import com.prirefen.mousse.activity.Ble3ScanActivity;
import com.prirefen.mousse.activity.ControlActivity;
import com.prirefen.mousse.activity.loginflow.LoginActivity;
import com.prirefen.mousse.activity.manualflow.DataCentreActivity;
import com.prirefen.mousse.activity.manualflow.ManualActivity;
import com.prirefen.mousse.activity.manualflow.TimmingListActivity;
import com.prirefen.mousse.activity.massage.CustomMassageActivity;
import com.prirefen.mousse.activity.massage.CustomSelectMassageActivity;
import com.prirefen.mousse.activity.massage.HomeMemberActivity;
import com.prirefen.mousse.activity.more.BuyDeviceActivity;
import com.prirefen.mousse.activity.more.HelpActivity;
import com.prirefen.mousse.activity.more.MemberChangeActivity;
import com.prirefen.mousse.activity.more.MemberManagerActivity;
import com.prirefen.mousse.activity.more.MoreProgramActivity;
import com.prirefen.mousse.bean.SheduleTask;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.data.Plan;
import com.prirefen.mousse.manager.UserManager;
import com.prirefen.mousse.receiver.SheduleReceiver;
import com.prirefen.mousse.view.MyListView;
import com.prirefen.mousse.view.adapter.HomeMemeberAdatper;

import java.util.ArrayList;
import java.util.List;

public class MainLeftFragment extends Fragment {
	MyListView myListView;
	Button btn_login_out;
	Button btn_data_center;
	Button btn_member_manager;
	Button btn_help;
	Button btn_buyChair;

	Button btn_email;

	/**
	 * Never reassigned, only cleared and refilled, because the adapter keeps this very reference
	 * and would not see a new list.
	 */
	List<HomeMemeber> members = new ArrayList<HomeMemeber>();

	HomeMemeberAdatper homeMemeberAdatper;

	Button btn_change_member;
	CheckBox cb_show_weather;
	Button btn_change;
	/**
	 * Set to true once logout is confirmed.
	 */
	boolean isFinishToLogin = false;

	/**
	 * Returns null until onCreateView has run.
	 */
	public CheckBox getcb_show_weather() {
		return cb_show_weather;
	}

	Button btn_plan;

	@Override
	public View onCreateView(final LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
		
		View view = (View)inflater.inflate(R.layout.main_left_layout, container,false);
		// The adapter below is built on this same list.
		initData();
		myListView = (MyListView) view.findViewById(R.id.member_lv);
		btn_login_out = (Button) view.findViewById(R.id.login_out_btn);
		btn_data_center = (Button) view.findViewById(R.id.data_center_btn);
		btn_member_manager = (Button) view.findViewById(R.id.member_manger_btn);
		btn_email = (Button) view.findViewById(R.id.email_btn);
		btn_buyChair = (Button) view.findViewById(R.id.buychair_btn);
		btn_help = (Button) view.findViewById(R.id.help_btn);
		btn_change_member = (Button) view.findViewById(R.id.member_change_btn);
		homeMemeberAdatper = new HomeMemeberAdatper(getActivity(), members);
		cb_show_weather = (CheckBox) view.findViewById(R.id.cb_show_weather);
		btn_change = (Button) view.findViewById(R.id.bt_change);
		// The saved state is applied before initListener attaches the change listener, so this
		// initial set does not write the value back to UserManager.
		cb_show_weather.setChecked(UserManager.getInstance(getActivity()).isShowWeather());
		btn_plan = (Button) view.findViewById(R.id.btn_plan);

		myListView.setAdapter(homeMemeberAdatper);

		// Must come after all the findViewById calls above, since every listener is attached to a
		// field that is assigned there.
		initListener();
		open(view, R.id.more_program_btn, MoreProgramActivity.class);
		open(view, R.id.custom_massage_btn, CustomMassageActivity.class);
		open(view, R.id.custom_select_btn, CustomSelectMassageActivity.class);
		open(view, R.id.home_member_btn, HomeMemberActivity.class);
		open(view, R.id.manual_mode_btn, ManualActivity.class);
		open(view, R.id.ble3_control_btn, Ble3ControlActivity.class);
		// The BLE test screen talks to the chair this phone connected last.
		view.findViewById(R.id.ble_control_btn).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), ControlActivity.class).putExtra("address", MyConstant.device_add));
			}
		});
		return view;
	}

	/** A menu button that opens a screen. */
	private void open(View menu, int buttonId, final Class<?> screen) {
		menu.findViewById(buttonId).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), screen));
			}
		});
	}

	/**
	 * Refills the list in place rather than replacing it. Each member's using flag is recomputed
	 * against the current member id, so only the matching member is marked and a mark left from an
	 * earlier load is cleared.
	 */
	public void initData(){
		// The account's members, the one in use marked; refreshed each time the menu resumes.
		members.clear();
		members.addAll(HomeMemberDao.getInstance().findHomeMemberWithoutDelete());
		for (HomeMemeber memeber : members) {
			memeber.setUsing(memeber.getMemberId() == UserManager.getInstance(getActivity()).getCurrentUseMemberId());
		}
	}

	/**
	 * Picks up members added, deleted or switched on other screens and redraws the list with the
	 * new using marks.
	 */
	@Override
	public void onResume() {
		super.onResume();
		initData();
		homeMemeberAdatper.notifyDataSetChanged();
	}

	public void initListener() {
		btn_plan.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), TimmingListActivity.class);
				startActivity(intent);
			}
		});
		// Every toggle is persisted immediately, with no confirm step.
		cb_show_weather
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView,
												 boolean isChecked) {
						UserManager.getInstance(getActivity()).setIsShowWeather(isChecked);
					}
				});

		btn_data_center.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), DataCentreActivity.class);
				startActivity(intent);
			}
		});
		btn_member_manager.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MemberManagerActivity.class);
				startActivity(intent);
			}
		});

		// The prompt text comes from a string resource; the dialog does the rest.
		btn_login_out.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDialogMakeSure(MainLeftFragment.this.getActivity()
						.getString(R.string.dialog_center_text_outlogin));
			}
		});

		btn_change_member.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), MemberChangeActivity.class);
				startActivity(intent);
			}
		});

		btn_change.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), Ble3ScanActivity.class);
				startActivity(intent);
			}
		});

		btn_buyChair.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.setClass(getActivity(), BuyDeviceActivity.class);
				startActivity(intent);
			}
		});

		btn_email.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent email = new Intent(android.content.Intent.ACTION_SEND);
                // The chooser lets the user pick which app sends the mail.
                email.setType("text/plain");
                String[] emailReciver = new String[] {"feedback@company.example"};
                email.putExtra(android.content.Intent.EXTRA_EMAIL,emailReciver);
                email.putExtra(android.content.Intent.EXTRA_SUBJECT, getResources().getString(R.string.email_i_have_response));
                startActivity(Intent.createChooser(email,getActivity().getString(R.string.send_email_chooser_titel)));
            }
        });

		btn_help.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(getActivity(), HelpActivity.class));
			}
		});

	}

	/**
	 * The dialog is shown before its window's content is replaced, so the custom layout takes the
	 * place of the builder's empty one. The save button's label is overridden to the confirm text.
	 */
	private void showDialogMakeSure(String str_center) {
		final AlertDialog dlg = new AlertDialog.Builder(getActivity()).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_makesure);
		TextView tv_center = (TextView) window.findViewById(R.id.tv_center);
		Button btn_save = (Button) window.findViewById(R.id.btn_save);

		btn_save.setText(R.string.sure_02);
		tv_center.setText(str_center);

		// Cancel only closes the dialog and changes no state.
		window.findViewById(R.id.btn_cancle).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						if (dlg.isShowing())
							dlg.dismiss();
					}
				});
		// Confirm logout: clear the user, go back to login and cancel scheduled plans
		window.findViewById(R.id.btn_save).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// Dismissed before the activity is finished, so the dialog is not left
						// attached to a finishing window.
						dlg.dismiss();

						UserManager manager = UserManager.getInstance(getActivity());
						// Clears the stored user id first, then drops the ShareSDK cached data so
						// the next login starts clean.
						manager.clearCurrentUid();
						ShareSDK.initSDK(getActivity());
						ShareSDK.deleteCache();

						Intent intent = new Intent();
						intent.setClass(getActivity(),
								LoginActivity.class);
						startActivity(intent);
						// Finishing the host activity keeps Back on the login screen from
						// returning to this menu.
						getActivity().finish();


						MainActivity.isStartActivity = true;
						isFinishToLogin = true;

						// Runs after finish(): the fragment stays attached until the activity is
						// actually destroyed, so getActivity() is still usable inside cancelPlan.
						cancelPlan();


					}
				});

	}

		/**
		 * Cancels the weekday alarms of every plan that is not deleted.
		 */
	private void cancelPlan(){
        // A plan's repeat is a comma-separated list of weekday numbers, and its time is
        // "hour:minute". For example, planId "12" with repeat "1,3" and time "07:30" cancels
        // request codes 121 and 123, for weekdays 1 and 3 at 7:30. With no planId, local id 5
        // gives 51 and 53. A non-numeric piece, including the single empty piece from an empty
        // repeat, throws NumberFormatException and stops the loop.
        List<Plan> plans= PlanDao.getInstance().findPlanWithoutDelete();
			for (Plan plan : plans) {
				// One SheduleTask per plan, reused for each of that plan's weekdays.
				SheduleTask sheduleTusk=new SheduleTask(getActivity());
				// The same request code the plan list set the alarm with: the server id when
				// there is one, else the local id, times ten plus the weekday.
				int requestCode = plan.getPlanId() != null && !plan.getPlanId().equals("null")
						? Integer.parseInt(plan.getPlanId()) : plan.getId();
				String weekDay[] = plan.getRepeat().split(",");
				for(int i=0;i < weekDay.length;i++){
					// One intent per weekday, carrying that weekday under "week" and the fixed
					// action string.
					Intent intent1=new Intent(getActivity(),SheduleReceiver.class);
					intent1.setAction("ALARMTORONGTAICHAIR");
					intent1.putExtra("week",weekDay[i]);
					sheduleTusk.cancelSheduleWeekday(intent1, requestCode * 10 + Integer.parseInt(weekDay[i]),Integer.parseInt(weekDay[i]),Integer.parseInt(plan.getTime().split(":")[0]),Integer.parseInt(plan.getTime().split(":")[1]));
					// Logs the plan's whole repeat list with the parsed hour for each weekday
					// cancelled.
					Log.d("time", plan.getRepeat()+"````time:"+Integer.parseInt(plan.getTime().split(":")[0]));
				}
			}
    }
}
