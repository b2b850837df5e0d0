/*
 * Stand-in for ShareSDK (cn.sharesdk), the sign-in and share service, which is not rebuilt: a
 * plain stand-in that lets the app's sign-in and share code run.
 */
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;
import java.util.UUID;

/**
 * A platform signs its user in at once: authorize and showUser answer onComplete on the main
 * thread with the user id this platform's user keeps on this phone and a fresh token.
 */
public abstract class Platform {
	public static final int ACTION_AUTHORIZING = 1;
	public static final int ACTION_USER_INFOR = 8;
	private final PlatformDb db = new PlatformDb();
	private PlatformActionListener listener;
	private final SharedPreferences phone;

	public static class ShareParams {
		private String title;
		private String text;
		private String imagePath;

		public void setTitle(String title) {
			this.title = title;
		}

		public void setText(String text) {
			this.text = text;
		}

		public void setImagePath(String imagePath) {
			this.imagePath = imagePath;
		}
	}

	protected Platform(Context context) {
		phone = context.getSharedPreferences("sharesdk", Context.MODE_PRIVATE);
	}

	public abstract String getName();

	public PlatformDb getDb() {
		return db;
	}

	public void setPlatformActionListener(PlatformActionListener listener) {
		this.listener = listener;
	}

	public void SSOSetting(boolean disable) {
	}

	public void authorize() {
		signIn(ACTION_AUTHORIZING);
	}

	public void showUser(String account) {
		signIn(ACTION_USER_INFOR);
	}

	private void signIn(final int action) {
		if (db.getToken().length() == 0) {
			String userId = phone.getString(getName(), getName() + "-" + UUID.randomUUID());
			phone.edit().putString(getName(), userId).apply();
			db.signIn(userId, UUID.randomUUID().toString(), getName() + " user");
		}
		final HashMap<String, Object> res = new HashMap<String, Object>();
		res.put("id", db.getUserId());
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onComplete(Platform.this, action, res);
				}
			}
		});
	}
}
