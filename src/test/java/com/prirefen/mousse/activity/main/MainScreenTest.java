/*
 * Tests MainActivity: the side menu swipe and the quit dialog, program buttons with and without a
 * chair, and the power and manual buttons. The main helper builds the screen from the logIn()
 * intent. When asked to connect, it links a chair through Host.connectChair and pauses and resumes
 * the screen so it runs its resume path with the link present. The chair field records the keys
 * the app sends, which tests compare as chair.keys lists.
 */
package com.prirefen.mousse.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.Ble3ScanActivity;
import com.prirefen.mousse.activity.massage.AutoMassageActivity;
import com.prirefen.mousse.activity.massage.HandMassageActivity;
import com.prirefen.mousse.fragment.SlidingMenu;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

public class MainScreenTest extends AppTest {
    private ActivityController<MainActivity> main(boolean connect) {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        if (connect) {
            chair = Host.connectChair();
            c.pause().resume();
        }
        return c;
    }

    /**
     * Builds an event at the given x with y fixed at 300 and no meta state, and hands it to the
     * view's touch dispatch.
     */
    private static void touch(View view, int action, float x) {
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, x, 300, 0));
    }

    /**
     * Sends both the down and the up event so the screen sees a full back press.
     */
    private static void back(MainActivity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void theSideMenuOpensWithASwipeAndClosesOnBackThenBackAsksToQuit() {
        MainActivity activity = main(false).get();
        SlidingMenu menu = activity.getSlidingMenu();
        assertNotNull(activity.findViewById(R.id.login_out_btn));
        // A drag from x 10 to 250, ending in an up event, is enough to open the menu.
        touch(menu, MotionEvent.ACTION_DOWN, 10);
        touch(menu, MotionEvent.ACTION_MOVE, 100);
        touch(menu, MotionEvent.ACTION_MOVE, 250);
        touch(menu, MotionEvent.ACTION_UP, 250);
        assertTrue(menu.isMenuShowing());
        // The first back press only closes the open menu. The second one, with the menu shut,
        // brings up the quit question.
        back(activity);
        assertFalse(menu.isMenuShowing());
        back(activity);
        TextView question = ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.tv_center);
        assertEquals("确定要退出安澜助眠吗？", question.getText().toString());
    }

    @Test
    public void withoutAChairAProgramAsksToReconnectAndOpensTheScanScreen() {
        MainActivity activity = main(false).get();
        activity.findViewById(R.id.mode_spa).performClick();
        // Without a chair, a program button shows a reconnect dialog. Its reconnect_cancel_btn
        // starts Ble3ScanActivity.
        View button = ShadowDialog.getLatestDialog().findViewById(R.id.reconnect_cancel_btn);
        button.performClick();
        Intent scan = nextStarted();
        assertEquals(Ble3ScanActivity.class.getName(), scan.getComponent().getClassName());
        // The scan screen comes back with the chair linked, and the phone then reports the link.
        chair = Host.connectChair();
        // The scan result plus the ACL_CONNECTED broadcast, once the main looper has run them, set
        // MyConstant.isBleConnect.
        shadowOf(activity).receiveResult(scan, android.app.Activity.RESULT_OK, null);
        activity.sendBroadcast(new Intent(android.bluetooth.BluetoothDevice.ACTION_ACL_CONNECTED));
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertTrue(MyConstant.isBleConnect);
    }

    @Test
    public void aProgramPowersTheChairOnStartsAndOpensItsScreenThenShowsPressed() {
        MainActivity activity = main(true).get();
        activity.findViewById(R.id.mode_spa).performClick();
        Intent auto = nextStarted();
        assertEquals(AutoMassageActivity.class.getName(), auto.getComponent().getClassName());
        assertEquals("养身SPA", auto.getStringExtra("name"));
        // From standby the program button sends key 1 to power the chair on, then 16 to start
        // 养身SPA. The program screen gets the program name in its "name" extra.
        assertEquals("[1, 16]", chair.keys.toString());
        Host.waitFor(() -> activity.findViewById(R.id.mode_spa).isPressed());
    }

    @Test
    public void everyProgramButtonStartsItsProgramOnARunningChair() {
        MainActivity activity = main(true).get();
        int[] buttons = {R.id.mode_five, R.id.mode_sleep, R.id.mode_spa, R.id.mode_stretch, R.id.mode_waist, R.id.mode_sport};
        String[] names = {"5D体验", "安澜助眠", "养身SPA", "泰式拉筋", "腰椎舒缓", "运动恢复"};
        // The first click powers the chair on, so the loop below runs against a running chair.
        activity.findViewById(R.id.mode_spa).performClick();
        nextStarted();
        for (int i = 0; i < buttons.length; i++) {
            activity.findViewById(buttons[i]).performClick();
            assertEquals(names[i], nextStarted().getStringExtra("name"));
        }
        // After the power-on pair [1, 16], each button sends only its program key: 5D体验 18, 安澜助眠
        // 17, 养身SPA 16, 泰式拉筋 19, 腰椎舒缓 20, 运动恢复 21.
        assertEquals("[1, 16, 18, 17, 16, 19, 20, 21]", chair.keys.toString());
    }

    @Test
    public void powerSendsItsKeyAndManualOpensTheManualScreen() {
        MainActivity activity = main(true).get();
        // bt_fulizi sends key 1, the same key that powers the chair on before a program.
        activity.findViewById(R.id.bt_fulizi).performClick();
        Host.waitFor(() -> chair.keys.contains(1));
        activity.findViewById(R.id.manual_btn).performClick();
        assertEquals(HandMassageActivity.class.getName(), nextStarted().getComponent().getClassName());
    }
}
