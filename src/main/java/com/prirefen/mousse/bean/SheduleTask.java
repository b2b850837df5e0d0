package com.prirefen.mousse.bean;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

/**
 * Weekly repeating alarms: one broadcast per plan weekday (1 = Sunday ... 7 = Saturday).
 */
public class SheduleTask {
	private final Context context;
	private final AlarmManager alarmManager;

	public SheduleTask(Context context) {
		this.context = context;
		this.alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * The next moment at weekday hour:minute from now; one already past this week moves a week on.
	 */
	public static long nextTrigger(long now, int weekday, int hour, int minute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(now);
		calendar.set(Calendar.DAY_OF_WEEK, weekday);
		calendar.set(Calendar.HOUR_OF_DAY, hour);
		calendar.set(Calendar.MINUTE, minute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		while (calendar.getTimeInMillis() <= now) {
			calendar.add(Calendar.DAY_OF_YEAR, 7);
		}
		return calendar.getTimeInMillis();
	}

	public void startSheduleWeekday(Intent intent, int requestCode, int weekday, int hour, int minute) {
		PendingIntent pendingIntent = PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT);
		alarmManager.setRepeating(AlarmManager.RTC_WAKEUP,
				nextTrigger(System.currentTimeMillis(), weekday, hour, minute),
				AlarmManager.INTERVAL_DAY * 7, pendingIntent);
	}

	public void cancelSheduleWeekday(Intent intent, int requestCode, int weekday, int hour, int minute) {
		alarmManager.cancel(PendingIntent.getBroadcast(context, requestCode, intent,
				PendingIntent.FLAG_UPDATE_CURRENT));
	}
}
