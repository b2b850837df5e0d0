/*
 * Shows the app's two custom dialogs from one shared instance. getInstance creates the singleton
 * once and otherwise swaps in the given context, so dialogs are built on the latest caller's
 * context. Each show method dismisses any dialog still open in dlg, then creates a new
 * AlertDialog, shows it and replaces its window content with a layout. cancleDialog dismisses
 * whatever dialog is current.
 */
package com.prirefen.mousse.view;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.mousse.R;

public class DialogManager {
	private DialogManager(Context ctx) {
		DialogManager.context = ctx;
	}

	/**
	 * The single shared instance, created lazily by getInstance.
	 */
	public static DialogManager dm;

	public static DialogManager getInstance(Context ctx) {
		if (dm == null) {
			dm = new DialogManager(ctx);
		} else {
			DialogManager.context = ctx;
		}
		return dm;
	}

	public AlertDialog dlg;
	private static Context context;

	public void showDialogFinishMassage() {
		Log.d("massage", "显示结束对话框f");
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_finishmassage);
		window.findViewById(R.id.btn_cancle).setOnClickListener(
				new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						if (dlg.isShowing()) {
							dlg.dismiss();
						}
					}
				});

	}

	Animation operatingAnim;

	/**
	 * The loading dialog cannot be cancelled by the user; the spinner uses a linear interpolator
	 * so it turns at constant speed.
	 */
	public void showCancleLoadingDialog(final cancleListener listener) {
		Log.d("massage", "取消安装对话框f");
		operatingAnim = AnimationUtils.loadAnimation(context, R.anim.rotate);
		LinearInterpolator lin = new LinearInterpolator();
		operatingAnim.setInterpolator(lin);
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
		dlg = new AlertDialog.Builder(context).create();
		dlg.show();
		dlg.setCancelable(false);
		Window window = dlg.getWindow();
		window.setContentView(R.layout.dialog_cancle_install);
		final ImageView im_jvhua = (ImageView) window
				.findViewById(R.id.im_jvhua);
		im_jvhua.clearAnimation();
		im_jvhua.startAnimation(operatingAnim);

		showCancleLoadingDialogButton = (TextView) window
				.findViewById(R.id.btn_cancle);
		showCancleLoadingDialogButton.setClickable(true);

		showCancleLoadingDialogButton.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				
				if (dlg.isShowing()) {
					showCancleLoadingDialogButton.setClickable(false);
					im_jvhua.clearAnimation();
					if( listener != null)listener.onCancle();
				}
			}

		});

	}

	TextView showCancleLoadingDialogButton;

	public interface cancleListener {
		public void onCancle();
	}

	public void cancleDialog() {
		
		Log.d("data", "quxiao");
		if (dlg != null && dlg.isShowing()) {
			dlg.dismiss();
		}
	}

	public boolean isShowing() {
		// dlg is null until a dialog has been shown.
		return dlg != null && dlg.isShowing();
	}
	public void setCancleButtonClickable(boolean a) {
		// Only acts after a loading dialog has set the button; the grey text color is applied for
		// either value of a.
		if( showCancleLoadingDialogButton != null){
			showCancleLoadingDialogButton.setEnabled(a);
			showCancleLoadingDialogButton.setTextColor(Color.parseColor("#606060"));
		}
	}
}
