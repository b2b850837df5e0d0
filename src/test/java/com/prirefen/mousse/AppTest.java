package com.prirefen.mousse;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.activity.BaseActivity;
import com.prirefen.mousse.activity.BluetoothTransfer;
import com.prirefen.mousse.data.DeviceResponse;
import com.prirefen.mousse.manager.MassageCountManager;
import com.prirefen.mousse.manager.MassageTimeManager;
import com.prirefen.mousse.manager.PlanCommitManager;
import com.prirefen.mousse.manager.ProgramManager;
import com.prirefen.mousse.manager.UserDataManager;
import com.prirefen.mousse.manager.UserManager;
import com.prirefen.mousse.utils.ShareUtil;
import com.prirefen.mousse.view.DialogManager;
import com.velrotro.dz.bt.manager.ConnectionManager;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import standin.ChairStandIn;

/**
 * Each test starts as a fresh process would: the app's singletons and static state are cleared,
 * as Robolectric keeps classes loaded from test to test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected ChairStandIn chair;

    @Before
    public void freshProcess() throws Exception {
        Field loop = UserDataManager.class.getDeclaredField("userDataManager");
        loop.setAccessible(true);
        if (loop.get(null) != null) {
            ((UserDataManager) loop.get(null)).stopCommitData();
        }
        Class<?>[] singletons = {UserManager.class, UserDataManager.class, PlanCommitManager.class, ProgramManager.class,
                MassageCountManager.class, MassageTimeManager.class, ConnectionManager.class, DialogManager.class,
                ShareUtil.class};
        for (Class<?> type : singletons) {
            for (Field field : type.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) && field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
        for (Class<?> type : new Class<?>[]{BluetoothTransfer.class, DeviceResponse.class, BaseActivity.class,
                com.prirefen.mousse.activity.main.MainActivity.class}) {
            for (Field field : type.getDeclaredFields()) {
                int m = field.getModifiers();
                if (Modifier.isStatic(m) && !Modifier.isFinal(m) && field.getType().isPrimitive()) {
                    field.setAccessible(true);
                    field.set(null, field.getType() == boolean.class ? (Object) false : (Object) 0);
                }
            }
        }
        MyConstant.isDataCorrect = false;
        MyConstant.isBleConnect = false;
        MyConstant.mStream = null;
        MyConstant.mSocket = null;
        MyConstant.device = null;
        MyConstant.connectBlueBox = null;
        MyConstant.device_add = "";
        MyConstant.netMassageIds = new int[4];
        MyConstant.Uid = "asd";
        Host.server();
    }

    private static int phones = 0;

    /** Logs in through the launcher as an account with one member; returns the next screen's intent. */
    protected static android.content.Intent logIn() {
        String phone = String.format("139%08d", ++phones + (int) (System.nanoTime() % 1000) * 1000);
        String uid = Host.register(phone, "secret1");
        Host.call("POST", "/AppWeb/addMember", "application/x-www-form-urlencoded",
                "uid=" + uid + "&name=Li&sex=0&height=174&heightUnit=cm&imageUrl=&birthday=1980-01-01");
        com.prirefen.mousse.activity.loginflow.LoginActivity login =
                org.robolectric.Robolectric.buildActivity(com.prirefen.mousse.activity.loginflow.LoginActivity.class).setup().get();
        ((android.widget.EditText) login.findViewById(R.id.et_number)).setText(phone);
        ((android.widget.EditText) login.findViewById(R.id.et_password)).setText("secret1");
        login.findViewById(R.id.bt_login).performClick();
        return nextStarted();
    }

    /** The next activity the app started, waiting for it. */
    protected static android.content.Intent nextStarted() {
        org.robolectric.shadows.ShadowApplication app =
                org.robolectric.Shadows.shadowOf(org.robolectric.RuntimeEnvironment.getApplication());
        Host.waitFor(() -> app.peekNextStartedActivity() != null);
        return app.getNextStartedActivity();
    }

    @After
    public void stopChair() throws InterruptedException {
        // A retry the app started after a lost link ends with the test too. Run later, it would
        // open the next test's chair socket (the one socket Robolectric hands out in a test) for
        // this test's screens, and the two screens would read the chair's reports in turns.
        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            if (thread.getName().equals("reconnect")) {
                thread.join();
            }
        }
        // The link ends with the test, so its reader reports nothing into the next test.
        com.velrotro.library.console.impl.ConsoleCenter console =
                ((com.prirefen.mousse.application.MyApplication) org.robolectric.RuntimeEnvironment.getApplication()).getConsole();
        if (console.isSessionStarted()) {
            console.stopSession();
        }
        if (chair != null) {
            chair.stop();
        }
    }
}
