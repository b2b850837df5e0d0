/*
 * Stand-in for ShareSDK (cn.sharesdk), the sign-in and share service, which is not rebuilt: a
 * plain stand-in that lets the app's sign-in and share code run.
 */
package cn.sharesdk.onekeyshare;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

/** Each share shown is recorded in shown, newest last. */
public class OnekeyShare {
	public static final List<OnekeyShare> shown = new ArrayList<OnekeyShare>();
	public String text;
	public String title;
	public String imagePath;
	public String platform;
	public final List<String> hiddenPlatforms = new ArrayList<String>();

	public void setText(String text) {
		this.text = text;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setImagePath(String imagePath) {
		this.imagePath = imagePath;
	}

	public void setPlatform(String platform) {
		this.platform = platform;
	}

	public void addHiddenPlatform(String platform) {
		hiddenPlatforms.add(platform);
	}

	public void show(Context context) {
		shown.add(this);
	}
}
