/*
 * Tests DataCentreActivity: total use time, each program's share of today, the week, month and
 * year charts and swiping between them, the energy page, the favourites page, recording of
 * programs run on a chair, and screenshot sharing. Use records go in through
 * MassageTimeManager.updateTimes. show then waits until the server's useDuration answer holds the
 * expected number of records before opening the centre from the main screen kept in main. Chart
 * values are read by reflection from the first series of each GraphicalView's dataset, in hours.
 */
package com.prirefen.mousse.activity.manualflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.BluetoothTransfer;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.activity.massage.AutoMassageActivity;
import com.prirefen.mousse.activity.massage.HandMassageActivity;
import com.prirefen.mousse.data.MassageUseTime;
import com.prirefen.mousse.manager.MassageCountManager;
import com.prirefen.mousse.manager.MassageTimeManager;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import cn.sharesdk.onekeyshare.OnekeyShare;
import standin.ChairStandIn;

public class DataCentreTest extends AppTest {
    /**
     * Today minus daysAgo as yyyy-MM-dd. Calendar.add rolls back across month and year ends.
     */
    private static String day(int daysAgo) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    /** Records use time the way the app's callers do, through MassageTimeManager. */
    private static void used(String programId, String name, int minutes, String date) {
        MassageUseTime time = new MassageUseTime();
        time.setMassageId(programId);
        time.setName(name);
        time.setUseTime(minutes);
        time.setData(date);
        MassageTimeManager.getInstance(RuntimeEnvironment.getApplication()).updateTimes(time);
    }

    /**
     * Set by open(true) or by the test itself, and used by show to reach the data-centre button.
     * show must not run before it is set.
     */
    private MainActivity main;

    private DataCentreActivity open() {
        return open(true);
    }

    /**
     * open(false) is for tests that built main themselves.
     */
    private DataCentreActivity open(boolean logIn) {
        if (logIn) {
            main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        }
        // Today holds 90 + 30 = 120 minutes and yesterday 60, so 180 minutes in all, which is 3 h
        // 0 min.
        used("3", "养身SPA", 90, day(0));
        used("2", "安澜助眠", 30, day(0));
        used("2", "安澜助眠", 60, day(1));
        return show(3);
    }

    /** Opens the data centre from the main screen once the server holds this many records. */
    private DataCentreActivity show(int records) {
        // Splitting on "useDate" gives one more piece than there are records, so three records
        // give four pieces.
        Host.waitFor(() -> serverUse().split("useDate").length == records + 1);
        main.findViewById(R.id.data_center_btn).performClick();
        DataCentreActivity centre = Robolectric.buildActivity(DataCentreActivity.class, nextStarted()).setup().get();
        // The loading dialog being gone and the pager having an adapter together mark the data as
        // loaded. The pump lets the first page draw.
        Host.waitFor(() -> !centre.loadingDialog.isShow() && ((ViewPager) centre.findViewById(R.id.viewpager)).getAdapter() != null);
        Host.pump(300);
        return centre;
    }

    /**
     * Selects the page, pumps so its fragment is attached, then finds it by type rather than by
     * position in the fragment manager: 0 is use time, 1 energy, 2 use count. It throws if no such
     * fragment is attached.
     */
    private static Fragment page(DataCentreActivity centre, int index) {
        ViewPager pager = centre.findViewById(R.id.viewpager);
        pager.setCurrentItem(index);
        Host.pump(300);
        for (Fragment f : centre.getSupportFragmentManager().getFragments()) {
            if (index == 0 && f instanceof DataUseTimeFragment || index == 1 && f instanceof PowerConsumptionFragment
                    || index == 2 && f instanceof DataUseCountFragment) {
                return f;
            }
        }
        throw new AssertionError("no page " + index);
    }

    /**
     * The chart view is the host's first child. Its dataset field is private, so reflection reads
     * it, and the Y values of series 0 are returned in order.
     */
    private static double[] chart(View host) throws Exception {
        GraphicalView view = (GraphicalView) ((ViewGroup) host).getChildAt(0);
        java.lang.reflect.Field field = GraphicalView.class.getDeclaredField("dataset");
        field.setAccessible(true);
        XYSeries series = ((XYMultipleSeriesDataset) field.get(view)).getSeriesAt(0);
        double[] values = new double[series.getItemCount()];
        for (int i = 0; i < values.length; i++) {
            values[i] = series.getY(i);
        }
        return values;
    }

    @Test
    public void theCentreShowsTheTotalAndTodaysShareByProgram() {
        DataCentreActivity centre = open();
        assertEquals("3", ((TextView) centre.findViewById(R.id.tv_hour)).getText().toString());
        assertEquals("0", ((TextView) centre.findViewById(R.id.tv_minute)).getText().toString());
        View timePage = page(centre, 0).getView();
        assertEquals(View.GONE, timePage.findViewById(R.id.tv_no_yet_use).getVisibility());
        String legend = Host.texts(timePage.findViewById(R.id.llt_percent_count));
        // 养身SPA took 90 of today's 120 minutes, which is 75%.
        assertTrue(legend, legend.contains("养身SPA") && legend.contains("安澜助眠") && legend.contains("75"));
    }

    @Test
    public void aProgramUsedTwiceInADayIsCountedOnceInEveryChart() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        used("3", "养身SPA", 7, day(0));
        used("4", "泰式拉筋", 40, day(0));
        used("3", "养身SPA", 15, day(0));
        DataCentreActivity centre = show(3);
        assertEquals("1", ((TextView) centre.findViewById(R.id.tv_hour)).getText().toString());
        assertEquals("2", ((TextView) centre.findViewById(R.id.tv_minute)).getText().toString());
        View timePage = page(centre, 0).getView();
        String legend = Host.texts(timePage.findViewById(R.id.llt_percent_count));
        assertTrue(legend, legend.contains("22m") && legend.contains("35%") && legend.contains("40m") && legend.contains("64%"));
        View shown = timePage.findViewById(R.id.line_llt_week);
        // Index 6 of the week chart is today. The month chart is indexed by day of month minus
        // one, and the year chart by Calendar.MONTH, which starts at 0.
        assertEquals(62 / 60.0, chart(shown)[6], 0.001);
        timePage.findViewById(R.id.month_rb).performClick();
        assertEquals(62 / 60.0, chart(shown)[Calendar.getInstance().get(Calendar.DAY_OF_MONTH) - 1], 0.001);
        timePage.findViewById(R.id.year_rb).performClick();
        assertEquals(62 / 60.0, chart(shown)[Calendar.getInstance().get(Calendar.MONTH)], 0.001);
    }

    @Test
    public void durationsAreBucketedIntoTheWeekMonthAndYear() throws Exception {
        DataCentreActivity centre = open();
        View timePage = page(centre, 0).getView();
        // The page draws each period into the flipper page on show, the week first.
        View shown = timePage.findViewById(R.id.line_llt_week);
        double[] week = chart(shown);
        assertEquals(7, week.length);
        // Today's 120 minutes are 2.0 hours at index 6, and yesterday's 60 are 1.0 at index 5.
        assertEquals(2.0, week[6], 0.001);
        assertEquals(1.0, week[5], 0.001);
        timePage.findViewById(R.id.month_rb).performClick();
        double[] month = chart(shown);
        int today = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        assertEquals(2.0, month[today - 1], 0.001);
        timePage.findViewById(R.id.year_rb).performClick();
        double[] year = chart(shown);
        int thisMonth = Calendar.getInstance().get(Calendar.MONTH);
        // Yesterday's hour falls in this month's bucket only when today is not the 1st, so the
        // year bucket is 3.0 or 2.0.
        assertEquals(today > 1 ? 3.0 : 2.0, year[thisMonth], 0.001);
    }

    /**
     * A down event then an up event at another x, with no move in between.
     */
    private static void swipe(View flipper, float fromX, float toX) {
        Host.touch(flipper, android.view.MotionEvent.ACTION_DOWN, fromX, 50);
        Host.touch(flipper, android.view.MotionEvent.ACTION_UP, toX, 50);
    }

    @Test
    public void swipesShowEarlierAndLaterWeeksButNotTheFuture() throws Exception {
        DataCentreActivity centre = open();
        DataUseTimeFragment page = (DataUseTimeFragment) page(centre, 0);
        View flipper = page.getView().findViewById(R.id.line_viewFlipper);
        // A drag to the right shows the week before. It is drawn into the line_llt_year child,
        // index 2, and holds nothing on its last day.
        swipe(flipper, 50, 300);
        assertEquals(2, page.nowViewFlipperChilds);
        double[] earlier = chart(page.getView().findViewById(R.id.line_llt_year));
        assertEquals(0.0, earlier[6], 0.001);
        // A drag to the left goes back to the current week at child 0. Dragging left again stays
        // at 0, since there is no later week to show.
        swipe(flipper, 300, 50);
        assertEquals(0, page.nowViewFlipperChilds);
        assertEquals(2.0, chart(page.getView().findViewById(R.id.line_llt_week))[6], 0.001);
        swipe(flipper, 300, 50);
        assertEquals(0, page.nowViewFlipperChilds);
    }

    @Test
    public void theEnergyPageShowsUseAndCostAndTakesAPriceUpToTen() {
        DataCentreActivity centre = open();
        View power = page(centre, 1).getView();
        // 180 minutes in all give 0.78, which is 0.26 per hour, and today's 2 hours give 0.52.
        assertEquals("0.52", ((TextView) power.findViewById(R.id.today_power_tv)).getText().toString());
        assertEquals("0.78", ((TextView) power.findViewById(R.id.all_power_tv)).getText().toString());
        power.findViewById(R.id.perpay_rly).performClick();
        EditText price = ShadowDialog.getLatestDialog().findViewById(R.id.et_center);
        price.setText("12");
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        // A price of 12 is over the limit of 10 and is refused.
        assertEquals("请输入合理的电费价格！", ShadowToast.getTextOfLatestToast());
        price.setText("1.5");
        // On a phone whose locale writes a decimal comma.
        java.util.Locale locale = java.util.Locale.getDefault();
        java.util.Locale.setDefault(java.util.Locale.GERMANY);
        try {
            // The price "1.5" still parses under the German locale. The total cost, 1.5 × 0.78 =
            // 1.17, is then written in that locale's form "1,17". The locale is restored in
            // finally so later tests keep the usual one.
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_save).performClick();
        } finally {
            java.util.Locale.setDefault(locale);
        }
        assertEquals("1,17", ((TextView) power.findViewById(R.id.all_yuan_tv)).getText().toString());
    }

    @Test
    public void daysWithoutLeadingZerosFromTheServerStillAddUpInTheirMonth() throws Exception {
        main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        int year = Calendar.getInstance().get(Calendar.YEAR);
        // Dates such as "3-5" have no leading zeros. Both records fall in March, year index 2, and
        // add to 75 minutes, which is 1.25 hours.
        used("3", "养身SPA", 30, year + "-3-5");
        used("3", "养身SPA", 45, year + "-3-6");
        DataCentreActivity centre = show(2);
        View timePage = page(centre, 0).getView();
        timePage.findViewById(R.id.year_rb).performClick();
        assertEquals(75 / 60.0, chart(timePage.findViewById(R.id.line_llt_week))[2], 0.001);
    }

    @Test
    public void theFavouritesPageShowsTheServersCounts() {
        main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
        // Stores a use count of 4 for program id 1 on the server. The wait below checks that the
        // centre pulled it into MassageCountManager.
        Host.call("POST", "/AppWeb/addUserData", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid
                + "&result=" + android.net.Uri.encode("[{\"name\":\"养身SPA\",\"programId\":\"1\",\"count\":4}]"));
        DataCentreActivity centre = open(false);
        Host.waitFor(() -> MassageCountManager.getInstance(RuntimeEnvironment.getApplication()).getMassageCount("1") == 4);
        String shown = Host.texts(page(centre, 2).getView());
        assertTrue(shown, shown.contains("养身SPA"));
    }

    /** The next screen of this kind the app starts, past the others it started on the way. */
    private static android.content.Intent opened(Class<?> screen) {
        android.content.Intent next;
        do {
            next = nextStarted();
        } while (!next.getComponent().getClassName().equals(screen.getName()));
        return next;
    }

    private static String serverUse() {
        // The date range from 1970 to 2999 covers every record.
        return Host.call("POST", "/AppWeb/useDuration", "application/x-www-form-urlencoded",
                "uid=" + MyConstant.Uid + "&startDate=1970-01-01&endDate=2999-01-01");
    }

    @Test
    public void programsRunOnTheChairAreRecordedForTheDataCentre() {
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        main = home.get();
        chair = Host.connectChair();
        home.pause().resume();
        // 养身SPA runs three of its twenty minutes and is stopped on its screen.
        main.findViewById(R.id.mode_spa).performClick();
        AutoMassageActivity auto = Robolectric.buildActivity(AutoMassageActivity.class, nextStarted()).setup().get();
        Host.waitFor(() -> chair.runState == ChairStandIn.RUNNING);
        // With twenty minutes to run, 17 minutes left means three have passed. The wait makes sure
        // the app has read that time before the stop.
        chair.leftSeconds = 17 * 60;
        Host.waitFor(() -> BluetoothTransfer.timeSecond <= 17 * 60);
        auto.findViewById(R.id.bt_power).performClick();
        Host.waitFor(() -> serverUse().contains("养身SPA"));
        // 安澜助眠 runs to its end.
        Host.waitFor(() -> chair.runState == ChairStandIn.STANDBY);
        main.findViewById(R.id.mode_sleep).performClick();
        Host.waitFor(() -> chair.runState == ChairStandIn.RUNNING);
        // Two seconds left lets 安澜助眠 finish on its own.
        chair.leftSeconds = 2;
        Host.waitFor(() -> serverUse().contains("安澜助眠"));
        // A manual massage is not uploaded.
        main.findViewById(R.id.manual_btn).performClick();
        HandMassageActivity hand = Robolectric.buildActivity(HandMassageActivity.class, opened(HandMassageActivity.class)).setup().get();
        // Key 1 powers the chair on and 0x20 starts a manual massage, which the chair reports as
        // program 7.
        hand.sendData(1);
        hand.sendData(0x20);
        Host.waitFor(() -> chair.program == 7);
        chair.leftSeconds = 2;
        Host.waitFor(() -> chair.runState == ChairStandIn.STANDBY);

        main.findViewById(R.id.data_center_btn).performClick();
        DataCentreActivity centre = Robolectric.buildActivity(DataCentreActivity.class, opened(DataCentreActivity.class)).setup().get();
        Host.waitFor(() -> !centre.loadingDialog.isShow());
        assertEquals("0", ((TextView) centre.findViewById(R.id.tv_hour)).getText().toString());
        // 23 minutes is 养身SPA's 3 plus 安澜助眠's full 20. Only two records reach the server, so the
        // manual run is not among them.
        assertEquals("23", ((TextView) centre.findViewById(R.id.tv_minute)).getText().toString());
        assertEquals(2, serverUse().split("useDate").length - 1);
        String favourites = Host.texts(page(centre, 2).getView());
        assertTrue(favourites, favourites.contains("养身SPA") && favourites.contains("安澜助眠"));
    }

    @Test
    public void sharingSavesAScreenshotAndHandsItToTheShareService() {
        DataCentreActivity centre = open();
        // Cleared first so the size check below counts only this test's share.
        OnekeyShare.shown.clear();
        centre.btn_right.performClick();
        Host.waitFor(() -> centre.isGetImagePathDone);
        View popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        popup.findViewById(R.id.weixin_btn).performClick();
        List<OnekeyShare> shown = OnekeyShare.shown;
        assertEquals(1, shown.size());
        assertEquals("WechatMoments", shown.get(0).platform);
        // The shared image is a non-empty file in MyConstant.FILE_SCREENSHOT_DIR. The Weixin
        // button shares it to WechatMoments.
        assertTrue(new File(shown.get(0).imagePath).getParent().equals(MyConstant.FILE_SCREENSHOT_DIR));
        assertTrue(new File(shown.get(0).imagePath).length() > 0);
    }
}
