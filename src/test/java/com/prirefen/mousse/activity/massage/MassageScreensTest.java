/*
 * Exercises the massage screens against a chair object that records every key the app sends and
 * reports a run state, program, speed and roller, which the test can also change. Each test logs
 * in and connects. It then drives the automatic, manual or body-check screen with clicks, touch
 * events and wheel dialogs. It checks the keys sent, sometimes in exact order, and the views the
 * screen updates from the chair's status. Waits poll until the chair or the view catches up,
 * because keys and status replies do not arrive within the click.
 */
package com.prirefen.mousse.activity.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.view.AbilityView;
import com.prirefen.mousse.view.wheel.AbstractWheel;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.Field;
import java.time.Duration;

import standin.ChairStandIn;

public class MassageScreensTest extends AppTest {
    private MainActivity main;

    /** Logged in, connected, on the main screen. */
    private void start() {
        // Connects after the screen is set up, then pauses and resumes it so the main screen runs
        // its resume with the chair already linked.
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        chair = Host.connectChair();
        c.pause().resume();
        main = c.get();
    }

    private static void press(View view, int action) {
        // Sends one touch at (1, 1) with the given action; a press and its release are separate
        // calls.
        view.dispatchTouchEvent(MotionEvent.obtain(SystemClock.uptimeMillis(), SystemClock.uptimeMillis(), action, 1, 1, 0));
    }

    private void waitForKey(int key) {
        Host.waitFor(() -> chair.keys.contains(key));
    }

    private static int imageOf(ImageView view) {
        // Returns the resource id the drawable was created from, read through its shadow;
        // backgroundOf does the same for a view's background.
        return shadowOf(view.getDrawable()).getCreatedFromResId();
    }

    private static int backgroundOf(View view) {
        return shadowOf(view.getBackground()).getCreatedFromResId();
    }

    /** Picks a row of the wheel of the newest dialog and saves. */
    private static void choose(int wheelId, int row) {
        // Works on whichever dialog opened last, so call it right after the click that opens the
        // wheel.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((AbstractWheel) dialog.findViewById(wheelId)).setCurrentItem(row);
        dialog.findViewById(R.id.btn_save).performClick();
    }

    @Test
    public void theAutomaticScreenFollowsTheChairAndSendsItsKeys() {
        start();
        main.findViewById(R.id.mode_sleep).performClick();
        Intent intent = nextStarted();
        AutoMassageActivity auto = Robolectric.buildActivity(AutoMassageActivity.class, intent).setup().get();
        // The sleep mode opens the automatic screen titled with its name and with the music
        // controls shown.
        assertEquals("安澜助眠", ((TextView) auto.findViewById(R.id.tv_center)).getText().toString());
        assertEquals(View.VISIBLE, auto.findViewById(R.id.music_adjust).getVisibility());
        Host.waitFor(() -> ((TextView) auto.findViewById(R.id.left_time_hour)).getText().toString().equals("19"));
        assertEquals("20", ((TextView) auto.findViewById(R.id.setting_mins)).getText().toString());
        assertEquals(R.drawable.sit_6, imageOf(auto.findViewById(R.id.im_backcycle_location)));

        // Turning on the roller in the chair's status must make the foot image appear.
        chair.roller = true;
        Host.waitFor(() -> auto.findViewById(R.id.im_foot).getVisibility() == View.VISIBLE);
        auto.findViewById(R.id.btn_bottom9).performClick();
        Host.waitFor(() -> backgroundOf(auto.findViewById(R.id.btn_bottom9)) == R.drawable.bottom_btn9_on);

        auto.findViewById(R.id.time_setting_btn).performClick();
        choose(R.id.timming_wheel, 2);
        waitForKey(82);
        Host.waitFor(() -> ((TextView) auto.findViewById(R.id.setting_mins)).getText().toString().equals("40"));

        // The program was started from standby, so the body check opens.
        assertEquals(MassageCheckActivity.class.getName(), nextStarted().getComponent().getClassName());

        auto.findViewById(R.id.bt_power).performClick();
        Host.waitFor(() -> auto.findViewById(R.id.rly_new_dialog).getVisibility() == View.VISIBLE);
    }

    @Test
    public void thePositionBarSendsStartAndStopKeysZeroGravityAndMusic() {
        start();
        main.findViewById(R.id.mode_spa).performClick();
        AutoMassageActivity auto = Robolectric.buildActivity(AutoMassageActivity.class, nextStarted()).setup().get();
        View backDown = auto.findViewById(R.id.btn_bottom3);
        // While held, backDown shows its pressed image, and releasing it restores the normal one.
        press(backDown, MotionEvent.ACTION_DOWN);
        assertEquals(R.drawable.set_rear_down2, backgroundOf(backDown));
        press(backDown, MotionEvent.ACTION_UP);
        assertEquals(R.drawable.set_rear_down, backgroundOf(backDown));
        // Each of these five buttons must send one key when clicked.
        for (int id : new int[]{R.id.btn_bottom9, R.id.btn_last_one, R.id.btn_next_one, R.id.btn_voice_up, R.id.btn_voice_down}) {
            auto.findViewById(id).performClick();
        }
        waitForKey(125);
        // The first two recorded keys come before the bar's presses; the remaining seven are one
        // each for the down and up on backDown and one for each of the five clicks, in that order.
        assertEquals("[102, 103, 112, 122, 123, 124, 125]", chair.keys.subList(2, chair.keys.size()).toString());
    }

    @Test
    public void theManualScreenSendsEachControlAndFollowsTheChair() throws Exception {
        start();
        main.findViewById(R.id.manual_btn).performClick();
        HandMassageActivity hand = Robolectric.buildActivity(HandMassageActivity.class, nextStarted()).setup().get();

        // A technique button opens a mode wheel; the chosen row sends a key, and the button's
        // label follows the chair's reported state.
        hand.findViewById(R.id.cb_knock).performClick();
        choose(R.id.mode_wheel, 1);
        waitForKey(0x23);
        Host.waitFor(() -> chair.program == 7);
        Host.waitFor(() -> ((TextView) hand.findViewById(R.id.cb_knock)).getText().toString().equals("叩 击"));
        hand.findViewById(R.id.cb_part).performClick();
        choose(R.id.mode_wheel, 2);
        waitForKey(0x29);
        Host.waitFor(() -> ((TextView) hand.findViewById(R.id.cb_part)).getText().toString().equals("定点"));
        hand.findViewById(R.id.rly_time).performClick();
        choose(R.id.timming_wheel, 1);
        waitForKey(81);

        // avcListener is private, so it is read by reflection and called with values as a drag
        // would report them.
        Field listener = AbilityView.class.getDeclaredField("avcListener");
        listener.setAccessible(true);
        ((AbilityView.AbilityValueChangeListener) listener.get(hand.findViewById(R.id.massage_abv))).valueChange(66, 100, 100, 60);
        waitForKey(49);
        hand.findViewById(R.id.cb_backhot).performClick();
        waitForKey(0x27);
        Host.waitFor(() -> ((android.widget.CheckBox) hand.findViewById(R.id.cb_backhot)).isChecked());
        hand.findViewById(R.id.cb_cyclefoot).performClick();
        waitForKey(0x36);
        hand.findViewById(R.id.air_part_shoulder).performClick();
        waitForKey(0x41);
        Host.waitFor(() -> hand.findViewById(R.id.air_part_shoulder).isPressed());
        // Some controls also send further keys, checked here by membership without order.
        assertTrue(chair.keys.containsAll(java.util.List.of(54, 73, 44)));

        // Stop must bring the chair to RESET, after which the screen shows its reset view.
        hand.findViewById(R.id.stop_btn).performClick();
        Host.waitFor(() -> chair.runState == ChairStandIn.RESET);
        Host.waitFor(() -> hand.findViewById(R.id.hand_massage_reset).getVisibility() == View.VISIBLE);

        // A swipe to the left shows the airbag page.
        android.widget.ViewFlipper flipper = hand.findViewById(R.id.viewFlipper_hand);
        View page = flipper.getCurrentView();
        // The touch goes down at x 300 and up at x 50, a 250-pixel move to the left.
        Host.touch(flipper, MotionEvent.ACTION_DOWN, 300, 100);
        Host.touch(flipper, MotionEvent.ACTION_UP, 50, 100);
        assertTrue(flipper.getCurrentView() != page);
    }

    @Test
    public void whenTheLinkDropsAndReturnsTheManualScreensReconnectDialogClosesByItself() throws Exception {
        start();
        // The drop is repeated so that a second loss after a recovery is handled like the first.
        for (int drop = 0; drop < 2; drop++) {
            main.findViewById(R.id.manual_btn).performClick();
            HandMassageActivity hand = Robolectric.buildActivity(HandMassageActivity.class, nextStarted()).setup().get();
            // hangUp drops the link; the screen must open its reconnect dialog and clear the
            // global connection flag.
            chair.hangUp();
            Host.waitFor(() -> hand.reConnectCustomDialog.isShowing());
            assertFalse(com.prirefen.mousse.Globle.MyConstant.isBleConnect);
            // The chair comes back: the screen's retry finds it on a new socket.
            org.robolectric.shadows.ShadowBluetoothDevice.reset();
            // With the shadow devices reset and a new chair in place, the screen's own retry can
            // connect.
            chair = Host.chair();
            Host.waitFor(() -> !hand.reConnectCustomDialog.isShowing());
            // Pumping lets the reconnect finish before the flag is checked.
            Host.pump(1500);
            assertTrue(com.prirefen.mousse.Globle.MyConstant.isBleConnect);
        }
    }

    @Test
    public void afterATechniqueStartsTheFirstDragOnTheSpeedAxisMovesTheSpeed() throws Exception {
        start();
        main.findViewById(R.id.manual_btn).performClick();
        HandMassageActivity hand = Robolectric.buildActivity(HandMassageActivity.class, nextStarted()).setup().get();
        hand.findViewById(R.id.cb_knock).performClick();
        choose(R.id.mode_wheel, 0);
        waitForKey(0x20);
        AbilityView ability = hand.findViewById(R.id.massage_abv);
        Host.draw(ability);
        // pRight is private. The Point object is read once, so the wait below sees only changes
        // made to that object in place.
        Field field = AbilityView.class.getDeclaredField("pRight");
        field.setAccessible(true);
        android.graphics.Point speed = (android.graphics.Point) field.get(ability);
        // The next status places the speed marker off the centre, where the chair's speed puts it.
        Host.waitFor(() -> speed.x > ability.getWidth() / 2 + 30);
        // The drag starts on the marker and moves 40 pixels to the right, which must raise the
        // chair's speed above 3.
        int x = speed.x, y = speed.y;
        Host.touch(ability, MotionEvent.ACTION_DOWN, x, y);
        Host.touch(ability, MotionEvent.ACTION_MOVE, x + 40, y);
        Host.touch(ability, MotionEvent.ACTION_UP, x + 40, y);
        Host.waitFor(() -> chair.speed > 3);
    }

    @Test
    public void theBodyCheckMovesWhileHeldShowsTheShoulderPanelAndCloses() {
        start();
        main.findViewById(R.id.mode_five).performClick();
        nextStarted();
        // The check screen is built directly, with no intent, once the chair reports RUNNING for
        // the started mode.
        Host.waitFor(() -> chair.runState == ChairStandIn.RUNNING);
        ActivityController<MassageCheckActivity> c = Robolectric.buildActivity(MassageCheckActivity.class).setup();
        MassageCheckActivity check = c.get();
        ImageView body = check.findViewById(R.id.body_animate);
        // The body animation must already be running after setup.
        assertTrue(((android.graphics.drawable.AnimationDrawable) body.getDrawable()).isRunning());
        View up = check.findViewById(R.id.btn_up);
        press(up, MotionEvent.ACTION_DOWN);
        press(up, MotionEvent.ACTION_UP);
        View down = check.findViewById(R.id.btn_down);
        press(down, MotionEvent.ACTION_DOWN);
        // A press that ends in a cancel releases the chair as an up does.
        press(down, MotionEvent.ACTION_CANCEL);
        // Four keys are expected: down and up on btn_up, then down and cancel on btn_down, in that
        // order, after the two keys recorded earlier.
        waitForKey(99);
        assertEquals("[96, 97, 98, 99]", chair.keys.subList(2, chair.keys.size()).toString());
        Host.waitFor(() -> check.findViewById(R.id.fix_shoulder_rlt).getVisibility() == View.VISIBLE);
        // Idling 43 seconds gives the screen time to close itself after the shoulder panel has
        // shown.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(43));
        assertTrue(check.isFinishing());
    }
}
