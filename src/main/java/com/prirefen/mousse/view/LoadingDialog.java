/*
 * Wraps a single spinner ProgressDialog that can be shown with a message and later dismissed, and
 * keeps a flag saying whether it was shown. Each show overload first dismisses any current dialog,
 * then builds a new one for the given context. dismiss closes and clears the dialog, drops pending
 * handler messages with what 0, resets the flag and notifies the optional dismissListener.
 */
package com.prirefen.mousse.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;

public class LoadingDialog {

	ProgressDialog mypDialog;
	Context context;

	public boolean isShowing() {
		// False when no dialog exists, including after dismiss; otherwise it asks the dialog
		// itself, unlike isShow, which only mirrors the flag.
		return mypDialog == null ? false : mypDialog.isShowing();
	}

	dismissListener dismissListener;
	/**
	 * Written only by the show methods, setShow and dismiss, and it never queries the dialog.
	 */
	public boolean isShow;

	public boolean isShow() {
		return isShow;
	}

	public void setShow(boolean isShow) {
		this.isShow = isShow;
	}

	public void show(Context context, String title, boolean outKeyDismiss, boolean showProgress,
			DialogInterface.OnClickListener listener) {
		// Delegates with no cancel listener.
		show(context, title, outKeyDismiss, showProgress, listener, null);
	}

	public void show(Context context, String message, boolean canelable) {
		dismiss();
		this.context = context;
		try {
			mypDialog = null;
			mypDialog = new ProgressDialog(context);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条

			mypDialog.setMessage(message);// 设置提示信息
			mypDialog.setIndeterminate(false);// 设置是否为不确定进度
			// In this overload the caller decides whether Back can cancel.
			mypDialog.setCancelable(canelable);// 设置是否可以通过点击Back键取消
			isShow = true;
			mypDialog.show();
		} catch (Exception ex) {
			return;
		}
	}

	public void show(Context context, String title, boolean outKeyDismiss, boolean showProgress,
			DialogInterface.OnClickListener listener, DialogInterface.OnCancelListener oncancleListener) {
		dismiss();
		this.context = context;
		try {
			mypDialog = null;
			mypDialog = new ProgressDialog(context);
			mypDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);// 设置进度条的形式为圆形转动的进度条

			mypDialog.setMessage(title);// 设置提示信息
			mypDialog.setIndeterminate(false);// 设置是否为不确定进度
			// This overload is always cancelable.
			mypDialog.setCancelable(true);// 设置是否可以通过点击Back键取消
			mypDialog.setOnCancelListener(oncancleListener);
			String s = "取消";
			// The Cancel button, wired to the given click listener, is added only when
			// showProgress is true.
			if (showProgress) {
				mypDialog.setButton(s, listener);
			}

			mypDialog.show();
			isShow = true;
		} catch (Exception ex) {
			return;
		}
	}
	
	

	public void dismiss() {
		if (mypDialog != null) {
			mypDialog.dismiss();
			// Drops any queued what-0 message so the handler does not act on the dialog being torn
			// down.
			handler.removeMessages(0);
			mypDialog = null;
			isShow = false;
			// The listener fires only when a dialog existed, so calling dismiss with nothing shown
			// does nothing at all.
			if (dismissListener != null)
				dismissListener.onDismissListener();
		}
	}

	/**
	 * On a what-0 message it closes and clears the dialog without resetting isShow or calling the
	 * listener.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 0:
				if (mypDialog != null) {
					mypDialog.dismiss();
					mypDialog = null;
				}
				break;
			default:
				break;
			}
		}
	};

	public void setDismissListener(dismissListener dismissListener) {
		this.dismissListener = dismissListener;
	}

	public interface dismissListener {
		public void onDismissListener();
	}
}
