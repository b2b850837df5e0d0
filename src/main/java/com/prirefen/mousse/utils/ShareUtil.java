package com.prirefen.mousse.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import cn.sharesdk.douban.Douban;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.prirefen.mousse.R;

import java.io.File;
import java.io.FileOutputStream;

/**
 * Wraps the ShareSDK one-key share dialog for several social platforms; each method presets the
 * platform, a fixed recommendation text and a local image path, then shows the dialog with the
 * stored context. Sina Weibo, QZone and QQ first check the platform's saved token: when it is
 * empty they start authorization with the caller's listener and show nothing, so the share has to
 * be requested again afterwards. The WeChat methods open the dialog directly, without a token
 * check.
 */
public class ShareUtil {
    public static String TEST_IMAGE;
    public static String TEST_IMAGE_URL;
    private final static String URL = "http://m.massage-chair.example/";
    private final static String FILE_NAME = "pic_glance_back.jpg";
    static ShareUtil shareUtil;
    Context context;
    private Platform.ShareParams shareParams;

    /**
     * Double-checked lazy singleton: the Context from the first call is kept, and later calls
     * return that instance whatever context they pass.
     */
    public static ShareUtil getInstance(Context context) {
        if (shareUtil == null) {
            synchronized (ShareUtil.class) {
                if (shareUtil == null) {
                    shareUtil = new ShareUtil(context);
                }
            }
        }
        return shareUtil;
    }

    /**
     * The constructor is public, so code that calls it directly gets a separate instance outside
     * the singleton.
     */
    public ShareUtil(Context context) {
        this.context = context;
    }

    /**
     * 分享到微信朋友圈
     *
     * @param paListener 监听回调
     * @param path       分享的图片路径
     */
    public void shareToWeChat(PlatformActionListener paListener, String path) {
        OnekeyShare onekeyShare = new OnekeyShare();
        // text是分享文本
        onekeyShare.setText("我刚刚使用悦康按摩椅进行按摩,觉得很不错,推荐给你们");
        // imagePath是图片的本地路径
        onekeyShare.setImagePath(path);
        onekeyShare.setPlatform(WechatMoments.NAME);
        // Hides Douban from the list of platforms the dialog offers.
        onekeyShare.addHiddenPlatform(Douban.NAME);
        onekeyShare.setTitle("悦康按摩椅分享");
        Log.e("share", (context == null) + "");
        // Shows the dialog with the context stored at construction, not one passed per call.
        onekeyShare.show(context);
    }

    /**
     * 获取ShareParams
     */
    public Platform.ShareParams getShareParams(String path) {
        // Builds plain share parameters with a fixed title and text and the given image path, for
        // callers that share through a Platform directly.
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle("悦康按摩椅");
        sp.setText("悦康按摩椅");
        sp.setImagePath(path);
        return sp;
    }

    /**
     * 分享给新浪微博
     *
     * @param paListener 监听回调
     * @param path       分享的图片路径
     */
    public void shareToSina(String path, PlatformActionListener paListener) {
        Platform weibo = ShareSDK.getPlatform(context, SinaWeibo.NAME);
        // The listener is set before the token check, so it is also attached for the authorize()
        // call.
        weibo.setPlatformActionListener(paListener); // 设置分享事件回调
        if (weibo.getDb().getToken().equals("")) {
            Log.e("share", "无授权");
            // Only authorization happens on this path; the share itself is not sent.
            weibo.authorize();
        } else {
            OnekeyShare onekeyShare = new OnekeyShare();
            // text是分享文本
            onekeyShare.setText("我刚刚使用悦康按摩椅进行按摩,觉得很不错,推荐给你们");
            // imagePath是图片的本地路径
            onekeyShare.setImagePath(path);
            onekeyShare.setPlatform(SinaWeibo.NAME);
            onekeyShare.addHiddenPlatform(Douban.NAME);
            onekeyShare.setTitle("悦康按摩椅分享");
            Log.e("share", (context == null) + "");
            onekeyShare.show(context);
        }
    }

    /**
     * 分享给QQ空间
     *
     * @param paListener 监听回调
     * @param path       分享的图片路径
     */
    public void shareToQQzone(String path, PlatformActionListener paListener) {
        Platform qq = ShareSDK.getPlatform(context, QZone.NAME);
        qq.setPlatformActionListener(paListener); // 设置分享事件回调
        if (qq.getDb().getToken().equals("")) {
            Log.e("share", "无授权");
            qq.authorize();
        } else {
            OnekeyShare onekeyShare = new OnekeyShare();
            // text是分享文本
            onekeyShare.setText("我刚刚使用悦康按摩椅进行按摩,觉得很不错,推荐给你们");
            // imagePath是图片的本地路径
            onekeyShare.setImagePath(path);
            // Unlike the Weibo path, no title is set here and Douban is not hidden.
            onekeyShare.setPlatform(QZone.NAME);
            // 启动分享GUI
            onekeyShare.show(context);
        }
    }

    /**
     * 分享到QQ APP
     *
     * @param paListener 监听回调
     * @param path       分享的图片路径
     */
    public void shareToQQ(String path, PlatformActionListener paListener) {
        Platform qq = ShareSDK.getPlatform(context, "QQ");
        Log.d("share", (qq == null) + "");
        qq.setPlatformActionListener(paListener); // 设置分享事件回调
        // Uses the same token gate as the other platforms; the QQ dialog gets only the image, with
        // no text or title.
        if (qq.getDb().getToken().equals("")) {
            Log.e("share", "无授权");
            qq.authorize();
        } else {
            OnekeyShare onekeyShare = new OnekeyShare();
            onekeyShare.setImagePath(path);
            onekeyShare.setPlatform(QQ.NAME);
            // 启动分享GUI
            onekeyShare.show(context);
        }
    }

    /**
     * 分享给微信好友
     *
     * @param paListener 监听回调
     * @param path       分享的图片路径
     */
    public void shareToWeChatFriends(String path, PlatformActionListener paListener) {
        // Uses the same presets as shareToWeChat but targets WeChat friends instead of Moments.
        OnekeyShare onekeyShare = new OnekeyShare();
        // text是分享文本
        onekeyShare.setText("我刚刚使用悦康按摩椅进行按摩,觉得很不错,推荐给你们");
        // imagePath是图片的本地路径
        onekeyShare.setImagePath(path);
        onekeyShare.setPlatform(Wechat.NAME);
        onekeyShare.addHiddenPlatform(Douban.NAME);
        onekeyShare.setTitle("悦康按摩椅分享");
        Log.e("share", (context == null) + "");
        onekeyShare.show(context);
    }

    private void initImagePath() {
        try {
            File file = new File(TEST_IMAGE);
            if (!file.exists()) {
                file.createNewFile();
                Bitmap pic = BitmapFactory.decodeResource(
                        context.getResources(), R.drawable.ic_launcher);
                FileOutputStream fos = new FileOutputStream(file);
                pic.compress(Bitmap.CompressFormat.JPEG, 100, fos);
                fos.flush();
                fos.close();
            }
        } catch (Throwable t) {
            t.printStackTrace();
            TEST_IMAGE = null;
        }
    }
}
