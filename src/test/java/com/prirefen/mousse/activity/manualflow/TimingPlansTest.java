/*
 * Drives the timed-plan screens end to end under Robolectric. Most tests log in, open the plan
 * list from the main screen and change plans through the editor activity that the list starts.
 * They then check that three places agree: the local plan table, the server's plan list fetched
 * over HTTP, and the alarms recorded by the shadow AlarmManager. A list sync starts on resume and
 * ends by swapping the list's adapter, so tests wait on that swap rather than on a fixed delay.
 * The last two tests call the reminder receiver and the next-trigger arithmetic with no screen.
 */
package com.prirefen.mousse.activity.manualflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.ListView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.DBmanager.dao.PlanDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.bean.SheduleTask;
import com.prirefen.mousse.manager.PlanCommitManager;
import com.prirefen.mousse.receiver.SheduleReceiver;
import com.prirefen.mousse.view.adapter.PlanListAdapter;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowToast;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class TimingPlansTest extends AppTest {
    /**
     * Kept as a field so a test can return to the main screen later, as the switch test does for
     * its logout.
     */
    private ActivityController<MainActivity> main;

    /**
     * Starts the main screen with a logged-in intent, taps the plan button and builds the activity
     * that click started. It returns only once the first load has closed its loading dialog.
     */
    private ActivityController<TimmingListActivity> openList() {
        main = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        main.get().findViewById(R.id.btn_plan).performClick();
        ActivityController<TimmingListActivity> list = Robolectric.buildActivity(TimmingListActivity.class, nextStarted()).setup();
        Host.waitFor(() -> !list.get().loadingDialog.isShow());
        return list;
    }

    /**
     * Fetches the plans the server holds for the logged-in user, as JSON text that the tests
     * search with contains.
     */
    private static String serverPlans() {
        return Host.call("POST", "/AppWeb/loadPlan", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid);
    }

    /**
     * Returns every alarm currently scheduled with the app's AlarmManager, as Robolectric records
     * them.
     */
    private static List<ShadowAlarmManager.ScheduledAlarm> alarms() {
        AlarmManager manager = (AlarmManager) RuntimeEnvironment.getApplication().getSystemService(Context.ALARM_SERVICE);
        return shadowOf(manager).getScheduledAlarms();
    }

    /** Adds a plan through the editor, as "+" opens it; returns the editor. */
    private TimmingPlanActivity addPlan(ActivityController<TimmingListActivity> list, boolean tickNoDay) {
        // The right button on the list opens the editor; with tickNoDay false the editor is saved
        // with the days it opened with.
        list.get().btn_right.performClick();
        TimmingPlanActivity editor = Robolectric.buildActivity(TimmingPlanActivity.class, nextStarted()).setup().get();
        if (tickNoDay) {
            // Calendar numbers Sunday 1 through Saturday 7, and the array lists the boxes in that
            // order, so today - 1 picks today's box; on a Wednesday, value 4 selects
            // cb_weeken_Wed.
            int today = Calendar.getInstance().get(Calendar.DAY_OF_WEEK);
            int[] days = {R.id.cb_weeken_Sun, R.id.cb_weeken_Mon, R.id.cb_weeken_Tues, R.id.cb_weeken_Wed,
                    R.id.cb_weeken_Thur, R.id.cb_weeken_Fli, R.id.cb_weeken_Sat};
            assertTrue(((CheckBox) editor.findViewById(days[today - 1])).isChecked());
            ((CheckBox) editor.findViewById(days[today - 1])).setChecked(false);
            // A save with no day ticked must be refused with a toast before Monday and Friday are
            // ticked below.
            editor.findViewById(R.id.plan_save_btn).performClick();
            assertEquals("请选择循环日期", ShadowToast.getTextOfLatestToast());
            ((CheckBox) editor.findViewById(R.id.cb_weeken_Mon)).setChecked(true);
            ((CheckBox) editor.findViewById(R.id.cb_weeken_Fli)).setChecked(true);
        }
        editor.findViewById(R.id.plan_save_btn).performClick();
        // Only a save the editor accepts finishes it, so a refused save fails here.
        assertTrue(editor.isFinishing());
        return editor;
    }

    @Test
    public void aNewPlanIsSavedListedSentToTheServerAndRemindedWeekly() {
        ActivityController<TimmingListActivity> list = openList();
        addPlan(list, true);
        resumeSynced(list);
        // Monday and Friday, ticked in the editor, reach the server as Calendar weekday numbers 2
        // and 6.
        assertTrue(serverPlans().contains("\"days\":\"2,6\""));
        // After the sync, the local row carries an id from the server rather than the text null.
        assertFalse("null".equals(list.get().plans.get(0).getPlanId()));
        // No local plan is left in status 3 once the pass has run.
        assertEquals(0, PlanDao.getInstance().findPlanByStatus(3).size());
        // Once synced, each weekday has a weekly alarm with request code planId * 10 + weekday.
        resumeSynced(list);
        int planId = Integer.parseInt(PlanDao.getInstance().getAllPlan().get(0).getPlanId());
        // With a planId of 12, for example, the wait expects request codes 122 and 126.
        Host.waitFor(() -> requestCodes().containsAll(List.of(planId * 10 + 2, planId * 10 + 6)));
        // The reminders repeat every seven days.
        assertEquals(AlarmManager.INTERVAL_DAY * 7, alarms().get(0).interval);
    }

    /**
     * Brings the list back to the front and waits, as a user does, until the sync it starts has
     * ended: loadfinish has put the server's list in place of the one onResume showed.
     */
    private static void resumeSynced(ActivityController<TimmingListActivity> list) {
        // Pausing and resuming makes the list start a sync pass.
        list.pause().resume();
        // The adapter is read after resume and compared by reference, so the wait ends at the
        // first adapter installed after this one, even if its rows are equal.
        PlanListAdapter shownOnResume = list.get().planAdapter;
        Host.waitFor(() -> list.get().planAdapter != shownOnResume);
    }

    private static List<Integer> requestCodes() {
        List<Integer> codes = new java.util.ArrayList<>();
        for (ShadowAlarmManager.ScheduledAlarm alarm : alarms()) {
            // Reads the request code of each alarm's PendingIntent through its shadow, in the
            // order the AlarmManager reports them.
            codes.add(shadowOf(alarm.operation).getRequestCode());
        }
        return codes;
    }

    @Test
    public void aRowIsEditedThenDeletedAndTheServerFollows() {
        ActivityController<TimmingListActivity> list = openList();
        addPlan(list, false);
        resumeSynced(list);
        ListView rows = list.get().findViewById(R.id.plan_lv);
        // Tapping the first row opens the editor on that plan.
        shadowOf(rows).performItemClick(0);
        TimmingPlanActivity editor = Robolectric.buildActivity(TimmingPlanActivity.class, nextStarted()).setup().get();
        ((CheckBox) editor.findViewById(R.id.cb_weeken_Sat)).setChecked(true);
        // The edit is saved while a sync is running; that pass keeps it and the next one sends it.
        list.pause().resume();
        // The adapter is captured before the save, so the wait covers the pass that was already
        // running when the edit landed.
        PlanListAdapter shownOnResume = list.get().planAdapter;
        editor.findViewById(R.id.plan_save_btn).performClick();
        Host.waitFor(() -> list.get().planAdapter != shownOnResume);
        // Saturday is weekday 7, so the stored repeat string now ends in 7.
        assertTrue(PlanDao.getInstance().getAllPlan().get(0).getRepeat().endsWith("7"));
        resumeSynced(list);
        // Only the following pass sends the edit, which the server shows as a day list ending in
        // ,7.
        assertTrue(serverPlans().contains(",7\""));
        // After that pass, the listed row has Saturday and is back at status 0.
        assertTrue(list.get().plans.get(0).getRepeat().endsWith("7") && list.get().plans.get(0).getStatus() == 0);

        shadowOf(rows).performItemClick(0);
        TimmingPlanActivity deleting = Robolectric.buildActivity(TimmingPlanActivity.class, nextStarted()).setup().get();
        // In an editor opened on an existing row, the right button deletes the plan, as the empty
        // result below shows.
        deleting.btn_right.performClick();
        resumeSynced(list);
        assertTrue(serverPlans().contains("\"result\":[]"));
        assertEquals(0, ((ListView) list.get().findViewById(R.id.plan_lv)).getCount());
    }

    @Test
    public void theSwitchTurnsAPlanOffAndOnAndLogoutCancelsItsReminders() {
        ActivityController<TimmingListActivity> list = openList();
        // Adds a plan on the server only, switched on for weekdays 1 and 4, so the app first
        // learns of it through a sync.
        Host.call("POST", "/AppWeb/addPlan", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid
                + "&massageName=5D%E4%BD%93%E9%AA%8C&massageProgramId=1&ptime=08:30&isOpen=1&days=1,4");
        resumeSynced(list);
        assertEquals(1, ((ListView) list.get().findViewById(R.id.plan_lv)).getCount());
        resumeSynced(list);
        // Days 1 and 4 give one alarm each.
        Host.waitFor(() -> alarms().size() == 2);
        ListView rows = list.get().findViewById(R.id.plan_lv);
        // populateItems makes the list build its row views so that getChildAt(0) exists.
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.plan_open_btn).performClick();
        // Switching off cancels both alarms at once, while the server update arrives later and is
        // waited for.
        assertTrue(alarms().isEmpty());
        Host.waitFor(() -> serverPlans().contains("\"isOpen\":0"));
        shadowOf(rows).populateItems();
        rows.getChildAt(0).findViewById(R.id.plan_open_btn).performClick();
        // Switching back on schedules both alarms again without waiting for the server.
        assertEquals(2, alarms().size());

        main.get().findViewById(R.id.login_out_btn).performClick();
        // Logout asks for confirmation; pressing its save button must cancel every alarm.
        org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save).performClick();
        assertTrue(alarms().isEmpty());
    }

    @Test
    public void aSecondPassStartedWhileTheFirstAwaitsItsListSendsNoPlanTwice() {
        ActivityController<TimmingListActivity> list = openList();
        addPlan(list, false);
        // Both calls go to the one shared sync instance, so the second arrives while the first is
        // still waiting for the server's list.
        PlanCommitManager sync = PlanCommitManager.getInstance(RuntimeEnvironment.getApplication());
        sync.getProgramList();
        sync.getProgramList();
        Host.waitFor(() -> PlanDao.getInstance().findPlanByStatus(3).isEmpty());
        Host.pump(1000);
        // A single plan on the server means planId appears once, so the split yields exactly 2
        // pieces; a doubled add would give 3. The server text is the failure message.
        assertEquals(serverPlans(), 2, serverPlans().split("planId").length);
    }

    @Test
    public void aServerListWithAnIncompleteEntryLeavesTheSyncedRowsAsTheyWere() throws Exception {
        ActivityController<TimmingListActivity> list = openList();
        addPlan(list, false);
        resumeSynced(list);
        String planId = PlanDao.getInstance().getAllPlan().get(0).getPlanId();
        // Between the pass's two fetches the list changes, and the second holds an entry without its keys.
        AtomicInteger fetches = new AtomicInteger();
        // Port 0 lets the system pick a free port, which is read back below to build the origin.
        HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        other.createContext("/AppWeb/loadPlan", exchange -> {
            // The first loadPlan gets an empty result and every later one gets a single entry
            // holding only planId 99.
            byte[] body = (fetches.getAndIncrement() == 0 ? "{\"result\":[]}" : "{\"result\":[{\"planId\":\"99\"}]}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        other.start();
        // Points the app at this server for the rest of the test.
        Host.useOrigin("http://127.0.0.1:" + other.getAddress().getPort());
        list.pause().resume();
        Host.waitFor(() -> fetches.get() == 2);
        // After both fetches, the pass's remaining work is allowed to run before the server is
        // stopped.
        Host.pump(500);
        other.stop(0);
        // The row keeps the planId it got from the first server.
        assertEquals(planId, PlanDao.getInstance().getAllPlan().get(0).getPlanId());
    }

    @Test
    public void withNoReplyTheListGivesUpWithItsMessage() {
        main = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        // Requests go to an address where nothing accepts them, so the list's load never gets a
        // reply.
        Host.useOrigin(Host.nobodyListening());
        main.get().findViewById(R.id.btn_plan).performClick();
        TimmingListActivity list = Robolectric.buildActivity(TimmingListActivity.class, nextStarted()).setup().get();
        // Advancing the main looper 21 seconds lets the list's timeout fire, after which the
        // dialog must be closed and the timeout toast shown.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(21));
        assertFalse(list.loadingDialog.isShow());
        assertEquals("获取超时", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aReminderPostsANotificationThatOpensTheMainScreen() {
        Context app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with the alarm action and with mode and week extras.
        Intent alarm = new Intent(app, SheduleReceiver.class).setAction("ALARMTORONGTAICHAIR")
                .putExtra("mode", "养身SPA").putExtra("week", "2");
        new SheduleReceiver().onReceive(app, alarm);
        // The notification is posted under id 100, and its text names the mode from the intent.
        Notification note = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(100);
        assertTrue(shadowOf(note).getContentText().toString().contains("养身SPA"));
        // getSavedIntent returns the intent wrapped in contentIntent, which must target
        // MainActivity.
        Intent open = shadowOf(note.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), open.getComponent().getClassName());
    }

    @Test
    public void theFirstReminderIsTheNextSuchWeekdayAndTime() {
        Calendar now = Calendar.getInstance();
        // now is fixed at a Thursday the 17th, 10:00:00.000, so the expected days are known.
        now.set(2026, Calendar.DECEMBER, 17, 10, 0, 0); // a Thursday
        now.set(Calendar.MILLISECOND, 0);
        Calendar at = Calendar.getInstance();
        // Thursday 11:30 is still ahead today, so the trigger stays on the 17th.
        at.setTimeInMillis(SheduleTask.nextTrigger(now.getTimeInMillis(), Calendar.THURSDAY, 11, 30));
        assertEquals(17, at.get(Calendar.DAY_OF_MONTH));
        assertEquals(11, at.get(Calendar.HOUR_OF_DAY));
        // Thursday 9:00 has already passed, so the trigger moves a week on, to the 24th.
        at.setTimeInMillis(SheduleTask.nextTrigger(now.getTimeInMillis(), Calendar.THURSDAY, 9, 0));
        assertEquals(24, at.get(Calendar.DAY_OF_MONTH));
        // Monday falls four days after Thursday, giving the 21st, and every result must lie after
        // now.
        at.setTimeInMillis(SheduleTask.nextTrigger(now.getTimeInMillis(), Calendar.MONDAY, 9, 0));
        assertEquals(21, at.get(Calendar.DAY_OF_MONTH));
        assertFalse(at.getTimeInMillis() <= now.getTimeInMillis());
    }
}
