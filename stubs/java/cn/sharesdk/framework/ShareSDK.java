/*
 * Stand-in for ShareSDK (cn.sharesdk), the sign-in and share service, which is not rebuilt: a
 * plain stand-in that lets the app's sign-in and share code run.
 */
package cn.sharesdk.framework;

import android.content.Context;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;
import java.util.Map;

/** One platform object per name, kept until deleteCache. */
public class ShareSDK {
	private static final Map<String, Platform> platforms = new HashMap<String, Platform>();

	public static void initSDK(Context context) {
	}

	public static void stopSDK(Context context) {
	}

	public static synchronized void deleteCache() {
		platforms.clear();
	}

	public static synchronized Platform getPlatform(Context context, String name) {
		Platform platform = platforms.get(name);
		if (platform == null) {
			if (SinaWeibo.NAME.equals(name)) {
				platform = new SinaWeibo(context);
			} else if (QZone.NAME.equals(name)) {
				platform = new QZone(context);
			} else if (QQ.NAME.equals(name)) {
				platform = new QQ(context);
			} else if (Wechat.NAME.equals(name)) {
				platform = new Wechat(context);
			} else if (WechatMoments.NAME.equals(name)) {
				platform = new WechatMoments(context);
			} else if (Douban.NAME.equals(name)) {
				platform = new Douban(context);
			} else {
				return null;
			}
			platforms.put(name, platform);
		}
		return platform;
	}
}
