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

    @After
    public void stopChair() {
        if (chair != null) {
            chair.stop();
        }
    }
}
