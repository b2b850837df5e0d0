/*
 * Turns a scheduled-massage broadcast into a status-bar reminder notification. onReceive caches
 * the context and NotificationManager, has initNotify create a fresh builder with base settings,
 * and then has showIntentActivityNotify overwrite its texts and click target with a reminder
 * naming the intent's "mode" extra before posting it. The builder and manager are instance fields
 * shared by these steps, so initNotify must run before showIntentActivityNotify. The "week" extra
 * and the day of week are only logged.
 */
package com.prirefen.mousse.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;
import android.util.Log;
import android.widget.RemoteViews;

import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;

import java.util.Calendar;
import java.util.Locale;

public class SheduleReceiver extends BroadcastReceiver {

    Context context;
    public NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;

    @Override
    public void onReceive(Context context, Intent intent) {
        this.context = context;
        // This is looked up on every broadcast, and showIntentActivityNotify depends on the field
        // being set before it runs.
        mNotificationManager = (NotificationManager) context
                .getSystemService(Context.NOTIFICATION_SERVICE);
        // Used only for the log line below; DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday
        // whatever the locale.
        Calendar c = Calendar.getInstance(Locale.CHINA);
        initNotify(context, intent);
        showIntentActivityNotify(context, intent);
        Log.d("isNowAlarm", "当前闹钟");
        Log.d("receiver", "Receicer调用:" + intent.getStringExtra("mode") + ":" + intent.getStringExtra("week") + ":" + c.get(Calendar.DAY_OF_WEEK));

    }

    private void initNotify(Context context, Intent intent) {
        // A new builder is made for each broadcast, so settings from an earlier alarm do not carry
        // over.
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(" " + intent.getStringExtra("mode"))
                .setContentText(" " + intent.getStringExtra("mode"))
                .setContentIntent(getDefalutIntent(context, Notification.FLAG_AUTO_CANCEL))
                .setTicker("悦康按摩椅通知")
                .setWhen(System.currentTimeMillis())
                .setPriority(Notification.PRIORITY_DEFAULT)
                .setOngoing(false)
                .setDefaults(Notification.DEFAULT_VIBRATE)
                .setSmallIcon(R.drawable.appicon80);
    }

    public PendingIntent getDefalutIntent(Context context, int flags) {
        PendingIntent pendingIntent = PendingIntent.getActivity(context,1,new Intent(),flags);
        return pendingIntent;
    }

    /**
     * 发送预约按摩提醒通知，点击后打开主界面
     */
    public void showIntentActivityNotify(Context context, Intent intent) {
        // Replaces the title, text and ticker set in initNotify, so only the time, priority,
        // vibration default and icon from there stay in effect; the mode extra appears in quotes
        // inside the reminder sentence.
        mBuilder.setAutoCancel(true).setContentTitle("悦康按摩椅 ")
                .setContentText(" 亲，您预约了\"" + intent.getStringExtra("mode") + "\"按摩程序，赶快去放松下吧~").setTicker(" " + intent.getStringExtra("mode"));
        Intent resultIntent = new Intent(context, MainActivity.class);
        // If MainActivity is already on top of its task, tapping reuses it instead of stacking a
        // new copy.
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
        PendingIntent pendingIntent = PendingIntent.getActivity(context, 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);
        // With the fixed id 100, a later reminder replaces one still on screen instead of adding a
        // second.
        mNotificationManager.notify(100, mBuilder.build());
    }

    private void showNewNotification() {
        NotificationManager manager = (NotificationManager) context.getSystemService(context.NOTIFICATION_SERVICE);
        Notification myNotify = new Notification();
        myNotify.icon = R.drawable.appicon80;
        myNotify.tickerText = "TickerText:您有新短消息，请注意查收！";
        myNotify.when = System.currentTimeMillis();
        myNotify.flags = Notification.FLAG_AUTO_CANCEL;
        RemoteViews rv = new RemoteViews(context.getPackageName(), R.layout.my_notification);
        rv.setTextViewText(R.id.text_content, "hello wrold!");
        myNotify.contentView = rv;
        Intent intent = new Intent(Intent.ACTION_MAIN);
        PendingIntent contentIntent = PendingIntent.getActivity(context, 1, intent, Notification.FLAG_SHOW_LIGHTS);
        myNotify.contentIntent = contentIntent;
        manager.notify(1, myNotify);
    }

}
