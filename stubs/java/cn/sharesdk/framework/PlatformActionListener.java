/*
 * Stand-in for ShareSDK (cn.sharesdk), the sign-in and share service, which is not rebuilt: a
 * plain stand-in that lets the app's sign-in and share code run.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {
	void onComplete(Platform platform, int action, HashMap<String, Object> res);

	void onError(Platform platform, int action, Throwable t);

	void onCancel(Platform platform, int action);
}
