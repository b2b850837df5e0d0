package com.prirefen.mousse.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.activity.massage.AutoMassageActivity;
import com.prirefen.mousse.activity.massage.MassageCheckActivity;
import com.prirefen.mousse.activity.more.HelpActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;

import standin.ChairStandIn;

public class BaseStatusTest extends AppTest {
    /**
     * The main screen of the running program, kept so the link-loss test can reach its reconnect
     * dialog and handler.
     */
    private MainActivity main;

    /**
     * Opens the main screen and connects the chair, then pauses and resumes the screen so its
     * resume runs with the link up. It then taps the spa mode and takes the launch that tap makes
     * with nextStarted.
     */
    private void runProgram() {
        ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        chair = Host.connectChair();
        c.pause().resume();
        main = c.get();
        main.findViewById(R.id.mode_spa).performClick();
        nextStarted();
    }

    @Test
    public void theCheckScreenShowsZeroGravityAndTheResetDialog() {
        runProgram();
        MassageCheckActivity check = Robolectric.buildActivity(MassageCheckActivity.class).setup().get();
        check.findViewById(R.id.btn_bottom9).performClick();
        // Waits until the button shows its on drawable before sending.
        Host.waitFor(() -> shadowOf(check.findViewById(R.id.btn_bottom9).getBackground()).getCreatedFromResId()
                == R.drawable.bottom_btn9_on);
        check.sendData(1);
        Host.waitFor(() -> check.loadingDialog.isShow());
        Host.waitFor(() -> chair.runState == ChairStandIn.STANDBY);
        Host.waitFor(() -> !check.loadingDialog.isShow());
    }

    @Test
    public void theEndOfAMassageShowsTheFinishDialog() {
        runProgram();
        HelpActivity help = Robolectric.buildActivity(HelpActivity.class).setup().get();
        // Waits until the base screen sets isJustRun before the chair's remaining time is cut to
        // one second.
        Host.waitFor(() -> ((BaseActivity) help).isJustRun);
        chair.leftSeconds = 1;
        // The finish dialog is recognised by its cancel button; the help screen itself stays open
        // behind it.
        Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null
                && ShadowAlertDialog.getLatestAlertDialog().isShowing()
                && ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancle) != null);
        assertFalse(help.isFinishing());
    }

    @Test
    public void aLostLinkShowsTheReconnectDialogAndIsRetried() throws Exception {
        runProgram();
        // hangUp drops the link from the chair's side, and the base screen answers with the
        // reconnect dialog.
        chair.hangUp();
        Host.waitFor(() -> main.reConnectCustomDialog.isShowing());
        assertFalse(MyConstant.isBleConnect);
        // Five seconds of looper time later a reconnect message is still queued, so retrying goes
        // on while the dialog is up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertTrue(main.reconnectHandler.hasMessages(BaseActivity.MSG_RECONNECT));
    }

    @Test
    public void bluetoothTurnedOffShowsTheNoConnectionDialog() {
        runProgram();
        AutoMassageActivity auto = Robolectric.buildActivity(AutoMassageActivity.class,
                new Intent().putExtra("name", "养身SPA").putExtra("isChecked", true)).setup().get();
        // The test sends the STATE_OFF broadcast the phone would, then idles the main looper so
        // receivers run before the checks.
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(BluetoothAdapter.ACTION_STATE_CHANGED)
                .putExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.STATE_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyConstant.isBleConnect);
        assertTrue(auto.customDialog.isShowing());
        // The dialog's button must read the reconnect string.
        assertEquals(auto.getString(R.string.reconnect),
                ((TextView) auto.customDialog.findViewById(R.id.reconnect_cancel_btn)).getText().toString());
    }
}
