/*
 * Tests LoginActivity's local input checks, the server's refusal messages, and the screen a
 * successful login leads to. The login helper builds a fresh LoginActivity on each call, fills in
 * phone and password, and clicks the login button. Local checks answer at once, so their toast is
 * read right after the click. Server answers are awaited with waitForToast and nextScreen instead.
 */
package com.prirefen.mousse.activity.loginflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.widget.EditText;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.DBmanager.dao.MassageProgramDao;
import com.prirefen.mousse.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

public class LoginTest extends AppTest {
    /**
     * A new activity on each call means text or state from an earlier attempt cannot carry over.
     */
    private LoginActivity login(String phone, String password) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) activity.findViewById(R.id.et_number)).setText(phone);
        ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        activity.findViewById(R.id.bt_login).performClick();
        return activity;
    }

    /**
     * Waits with peek, which leaves the intent queued, then takes it with get, which removes it so
     * the next call sees a later intent.
     */
    private static Intent nextScreen() {
        Host.waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void waitForToast(String text) {
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void eachBadEntryGivesItsMessage() {
        Context app = RuntimeEnvironment.getApplication();
        // The four local checks: empty phone, malformed phone, empty password, and a
        // five-character password below the 6-18 range.
        login("", "secret1");
        assertEquals(app.getString(R.string.emtyp_phone), ShadowToast.getTextOfLatestToast());
        login("12345678901", "secret1");
        assertEquals(app.getString(R.string.error_phone), ShadowToast.getTextOfLatestToast());
        login("13800138000", "");
        assertEquals(app.getString(R.string.emtyp_pwd), ShadowToast.getTextOfLatestToast());
        login("13800138000", "12345");
        assertEquals("请输入6-18位密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theServerRefusalsGiveTheirMessages() {
        Host.register("13800138001", "secret1");
        // An unknown account and a wrong password get different messages from the server.
        login("13800138009", "secret1");
        waitForToast("登录失败，账号不存在！");
        login("13800138001", "wrong12");
        waitForToast("登录失败，密码错误！");
    }

    @Test
    public void anAccountWithoutMembersGoesOnToAddTheFirst() {
        // This password has exactly 18 characters, the top of the allowed range, and is accepted.
        Host.register("13800138002", "a-18-char-password");
        login("13800138002", "a-18-char-password");
        assertEquals(InputInfoActivity.class.getName(), nextScreen().getComponent().getClassName());
        // Logging in stores three massage programs locally.
        assertEquals(3, MassageProgramDao.getInstance().getAllMassageProgram().size());
        // The catalogue gives no massage id, so none is stored.
        assertEquals("", MassageProgramDao.getInstance().getAllMassageProgram().get(0).getMassageid());
    }

    @Test
    public void anAccountWithAMemberOpensTheMainScreenAndStaysLoggedIn() {
        String uid = Host.register("13800138003", "secret1");
        Host.call("POST", "/AppWeb/addMember", "application/x-www-form-urlencoded",
                "uid=" + uid + "&name=Li&sex=0&height=174&heightUnit=cm&imageUrl=&birthday=1980-01-01");
        login("13800138003", "secret1");
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());

        // A fresh login screen goes on to MainActivity with nothing typed and the same uid, so the
        // login persisted.
        Robolectric.buildActivity(LoginActivity.class).setup();
        assertEquals(MainActivity.class.getName(), nextScreen().getComponent().getClassName());
        assertTrue(uid.equals(com.prirefen.mousse.Globle.MyConstant.Uid));
    }
}
