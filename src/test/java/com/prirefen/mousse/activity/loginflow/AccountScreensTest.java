/*
 * Exercises the account screens end to end under Robolectric: registering with a captcha and an
 * SMS code, resetting a forgotten password, QQ and Weibo sign-in, and filling in, editing and
 * deleting family members. Each test drives real activities by typing into fields and clicking
 * buttons. It then checks the latest toast, the next started intent, the local member DAO and the
 * server's own answers fetched with Host.call. Screens are chained by building each next activity
 * from the intent the previous one started, which nextStarted hands back. Host.code supplies the
 * captcha and SMS codes the server issued. The static MyConstant.Uid carries the signed-in user
 * from screen to screen and into the server queries.
 */
package com.prirefen.mousse.activity.loginflow;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.Globle.AppConstant;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;

public class AccountScreensTest extends AppTest {
    /**
     * Sets the text directly, so no key events are sent. The cast fails with a ClassCastException
     * if the id is not an EditText.
     */
    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * Polls until the newest toast has this text. It is used where the message only comes after a
     * server round-trip, while the local input checks are read straight after the click. Calling
     * equals on the expected text keeps a null latest toast from throwing.
     */
    private static void waitForToast(String text) {
        Host.waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The captcha on its button, the code request with it, and the count-down. */
    private static void askForTheSmsCode(Activity screen, String phone) {
        Button captcha = screen.findViewById(R.id.bt_getyanzhengma_real);
        // The captcha button only gets a BitmapDrawable background once the captcha image has
        // arrived, so this waits for the screen's captcha request before the answer is typed.
        Host.waitFor(() -> captcha.getBackground() instanceof BitmapDrawable);
        type(screen, R.id.et_number, phone);
        // The answer typed is the code the server issued for this phone's captcha, read back
        // through Host.code.
        type(screen, R.id.et_imageCode, Host.code(phone, "captcha_code"));
        screen.findViewById(R.id.bt_getyanzhengma).performClick();
        // A label starting with the count-down text marks the code request as accepted, so after
        // this the SMS code can be read with Host.code(phone, "sms_code").
        Host.waitFor(() -> ((TextView) screen.findViewById(R.id.bt_getyanzhengma)).getText().toString().startsWith("重新获取("));
    }

    /**
     * Reaches the register screen the way a user does, from the login screen's button. Building
     * RegistActivity from the intent that click started gives it the same extras the app passes.
     */
    private static RegistActivity register() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.bt_regist).performClick();
        return Robolectric.buildActivity(RegistActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void registeringTakesTheCaptchaAndTheSmsCodeThenAsksForTheFirstMember() {
        RegistActivity screen = register();
        // The first captcha must have loaded before its id is read as the baseline.
        Host.waitFor(() -> screen.findViewById(R.id.bt_getyanzhengma_real).getBackground() instanceof BitmapDrawable);
        String first = Host.code("", "captcha_id");
        screen.findViewById(R.id.bt_getyanzhengma_real).performClick();
        // Clicking the captcha image fetches a new one. The screen's captcha_id must move off the
        // first id and match the id the server issued last.
        Host.waitFor(() -> !first.equals(screen.captcha_id) && Host.code("", "captcha_id").equals(screen.captcha_id));
        askForTheSmsCode(screen, "13700137000");
        type(screen, R.id.et_yanjingma, Host.code("13700137000", "sms_code"));
        // "12345" has five characters, one below the 6-18 range. The app refuses it locally, so
        // the toast is already there when the click returns.
        type(screen, R.id.et_password, "12345");
        screen.findViewById(R.id.bt_regist_login).performClick();
        assertEquals("请输入6-18位密码", ShadowToast.getTextOfLatestToast());
        // The number has eleven digits but is still refused by the app's phone check. The password
        // is now valid, so only the phone can cause this message.
        type(screen, R.id.et_number, "12345678901");
        type(screen, R.id.et_password, "secret1");
        screen.findViewById(R.id.bt_regist_login).performClick();
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        type(screen, R.id.et_number, "13700137000");
        screen.findViewById(R.id.bt_regist_login).performClick();
        // With a valid phone, code and password, registration moves on to InputInfoActivity to add
        // the first member.
        assertEquals(InputInfoActivity.class.getName(), nextStarted().getComponent().getClassName());
        // The result closed the dialog, so no time-out follows.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        assertFalse(ShadowToast.showedToast(screen.getString(R.string.rigist_overtime)));

        // A second registration with the already used number: the server answers phone_unuse even
        // though the code "0000" is wrong. A fresh number with the same code then gets wrong_code.
        RegistActivity again = register();
        type(again, R.id.et_number, "13700137000");
        type(again, R.id.et_yanjingma, "0000");
        type(again, R.id.et_password, "secret1");
        again.findViewById(R.id.bt_regist_login).performClick();
        waitForToast(again.getString(R.string.phone_unuse));
        type(again, R.id.et_number, "13700137001");
        again.findViewById(R.id.bt_regist_login).performClick();
        waitForToast(again.getString(R.string.wrong_code));
    }

    @Test
    public void aForgottenPasswordIsResetWithTheSmsCode() {
        // The account must exist on the server so that the reset below reaches the code check
        // rather than the unknown-account reply.
        Host.register("13700137002", "secret1");
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.btn_forget_password).performClick();
        ForgetPasswordActivity screen = Robolectric.buildActivity(ForgetPasswordActivity.class, nextStarted()).setup().get();
        // The reset screen uses the same field and button ids as the register screen, but its
        // submit button shows the reset_password text.
        assertEquals(screen.getString(R.string.reset_password), ((TextView) screen.findViewById(R.id.bt_regist_login)).getText().toString());
        // An unknown number is refused first with "账号不存在". The known number with the made-up code
        // "0000" is then refused with wrong_code.
        type(screen, R.id.et_number, "13700137009");
        type(screen, R.id.et_yanjingma, "0000");
        type(screen, R.id.et_password, "secret2");
        screen.findViewById(R.id.bt_regist_login).performClick();
        waitForToast("账号不存在");
        type(screen, R.id.et_number, "13700137002");
        screen.findViewById(R.id.bt_regist_login).performClick();
        waitForToast(screen.getString(R.string.wrong_code));
        // With the server out of reach, neither the reset nor the code request passes for done.
        Host.useOrigin(Host.nobodyListening());
        screen.findViewById(R.id.bt_regist_login).performClick();
        waitForToast("重置密码失败");
        // A captcha answer is typed first so the code request gets as far as the network, where it
        // fails with "发送验证码失败".
        type(screen, R.id.et_imageCode, "1234");
        screen.findViewById(R.id.bt_getyanzhengma).performClick();
        waitForToast("发送验证码失败");
        // After the failed request the button shows "发送验证码" again instead of a count-down.
        Host.waitFor(() -> ((TextView) screen.findViewById(R.id.bt_getyanzhengma)).getText().toString().equals("发送验证码"));
        // Host.server() comes before the code request below, which then succeeds.
        Host.server();

        askForTheSmsCode(screen, "13700137002");
        type(screen, R.id.et_yanjingma, Host.code("13700137002", "sms_code"));
        // The password field still holds "secret2", typed earlier, so this reset sets that
        // password.
        screen.findViewById(R.id.bt_regist_login).performClick();
        waitForToast("重置密码成功！");
        assertTrue(screen.isFinishing());
        // A login with the new password returning a uid shows the reset reached the server.
        assertTrue(Host.call("POST", "/app/login", "application/json",
                "{\"username\":\"13700137002\",\"password\":\"secret2\"}").contains("uid"));
    }

    @Test
    public void qqAndWeiboSignInLogInThroughTheServerAndComeBackToTheirAccount() {
        // Holds the uid of the last sign-in in the loop. QQ comes last, so after the loop it is
        // the QQ account's uid.
        String qqUid = null;
        for (int icon : new int[]{R.id.iv_weibo, R.id.iv_QQ}) {
            // Resetting Uid to "asd" before each sign-in lets the assertion below prove that the
            // sign-in replaced it.
            MyConstant.Uid = "asd";
            LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
            login.findViewById(icon).performClick();
            Intent next = nextStarted();
            // A new QQ or Weibo account has no members yet, so each sign-in goes on to
            // InputInfoActivity.
            assertEquals(InputInfoActivity.class.getName(), next.getComponent().getClassName());
            assertNotEquals("asd", MyConstant.Uid);
            assertTrue(ShadowToast.showedToast(login.getString(R.string.auth_complete)));
            qqUid = MyConstant.Uid;
        }
        // The QQ user adds the first member, logs out, and signs in with QQ again.
        InputInfoActivity info = Robolectric.buildActivity(InputInfoActivity.class).setup().get();
        type(info, R.id.et_nick, "小王");
        info.findViewById(R.id.rb_sex_1).performClick();
        info.findViewById(R.id.et_birth).performClick();
        // Scrolling the birth wheel fills in a birth date. Without one the member cannot be saved.
        info.pop_wheel2.setCurrentItem(60);
        info.btn_right.performClick();
        MainActivity main = Robolectric.buildActivity(MainActivity.class, nextStarted()).setup().get();
        main.findViewById(R.id.login_out_btn).performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save).performClick();
        // Consumes the screen that logging out starts, so the nextStarted call further down reads
        // the intent from the second QQ sign-in.
        nextStarted();
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        again.findViewById(R.id.iv_QQ).performClick();
        // This time the QQ account already has a member, so the sign-in goes straight to
        // MainActivity, keeps the first uid and has the member stored locally.
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        assertEquals(qqUid, MyConstant.Uid);
        assertEquals("小王", HomeMemberDao.getInstance().findHomeMemberWithoutDelete().get(0).getName());
    }

    @Test
    public void aHeightSwitchedToInchesAndBackKeepsItsCentimetres() {
        MyConstant.Uid = Host.register("13700137004", "secret1");
        InputInfoActivity info = Robolectric.buildActivity(InputInfoActivity.class).setup().get();
        info.findViewById(R.id.rb_unit_1).performClick();
        assertEquals("68.5", ((TextView) info.findViewById(R.id.et_high)).getText().toString());
        info.findViewById(R.id.rb_unit_0).performClick();
        assertEquals("174", ((TextView) info.findViewById(R.id.et_high)).getText().toString());
    }

    @Test
    public void theFirstMemberIsFilledInWithAPhotoAndSaved() throws Exception {
        MyConstant.Uid = Host.register("13700137003", "secret1");
        InputInfoActivity info = Robolectric.buildActivity(InputInfoActivity.class).setup().get();
        // Saving with an empty nickname is refused locally.
        info.btn_right.performClick();
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());

        type(info, R.id.et_nick, "小王");
        info.findViewById(R.id.rb_sex_1).performClick();
        // Choosing rb_sex_1 changes the height field to 160.
        assertEquals("160", ((TextView) info.findViewById(R.id.et_high)).getText().toString());
        info.findViewById(R.id.et_birth).performClick();
        info.pop_wheel2.setCurrentItem(60);
        // Wheel item 60 gives a birth date in 1990. Only the "yyyy-" prefix is checked.
        assertEquals("1990-", ((TextView) info.findViewById(R.id.et_birth)).getText().toString().substring(0, 5));

        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "head.png");
        // A 64×64 PNG in the cache dir serves as the picked picture, returned below as a file Uri.
        Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(picture));
        info.findViewById(R.id.headImage).performClick();
        // Tapping the head image starts a picker for result. Returning the file makes the screen
        // start a crop intent with request code INTENT_CROP, whose result carries the cropped
        // bitmap in the "data" extra.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        shadowOf(info).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        ShadowActivity.IntentForResult crop = shadowOf(info).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(AppConstant.INTENT_CROP, crop.requestCode);
        shadowOf(info).receiveResult(crop.intent, Activity.RESULT_OK,
                new Intent().putExtra("data", Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888)));

        // Drains every intent started so far, so the nextStarted call below reads the one the save
        // starts.
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            continue;
        }
        info.btn_right.performClick();
        assertEquals(MainActivity.class.getName(), nextStarted().getComponent().getClassName());
        HomeMemeber saved = HomeMemberDao.getInstance().getAllHomeMember().get(0);
        assertEquals("小王", saved.getName());
        // The saved member has status 0. The server's list holds the name and no empty imageUrl,
        // so the photo was uploaded with the member.
        assertEquals(0, saved.getStatus());
        String server = Host.call("POST", "/AppWeb/loadMember", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid);
        assertTrue(server, server.contains("\"小王\"") && !server.contains("\"imageUrl\":\"\""));
    }

    @Test
    public void aMemberIsEditedAndAnotherDeleted() {
        // Leaves two local members: index 0 comes from the logged-in account, and Wang, added on
        // the server, is expected at index 1.
        startInputForMembers();
        HomeMemeber li = HomeMemberDao.getInstance().getAllHomeMember().get(0);
        // Making li the current member is what makes the delete attempt on it below get refused.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUseMemberId(li.getMemberId());
        // Passing a member in the "member" extra opens the screen in edit mode, titled "编辑". There
        // btn_save saves the change and closes the screen, and btn_right deletes.
        InputInfoActivity edit = Robolectric.buildActivity(InputInfoActivity.class, new Intent().putExtra("member", li)).setup().get();
        assertEquals("编辑", ((TextView) edit.findViewById(R.id.tv_center)).getText().toString());
        type(edit, R.id.et_nick, "老李");
        edit.findViewById(R.id.btn_save).performClick();
        Host.waitFor(edit::isFinishing);
        assertTrue(Host.call("POST", "/AppWeb/loadMember", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid).contains("老李"));

        // The current member cannot be deleted; another one can.
        edit = Robolectric.buildActivity(InputInfoActivity.class, new Intent().putExtra("member", li)).setup().get();
        edit.btn_right.performClick();
        assertEquals("当前选中的用户不能删除", ShadowToast.getTextOfLatestToast());
        HomeMemeber wang = HomeMemberDao.getInstance().getAllHomeMember().get(1);
        InputInfoActivity delete = Robolectric.buildActivity(InputInfoActivity.class, new Intent().putExtra("member", wang)).setup().get();
        // Deleting asks for confirmation first. After it, the local list drops to one member and
        // the server no longer lists Wang.
        delete.btn_right.performClick();
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save).performClick();
        waitForToast(delete.getString(R.string.member_delete_success));
        assertEquals(1, HomeMemberDao.getInstance().getAllHomeMember().size());
        assertTrue(!Host.call("POST", "/AppWeb/loadMember", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid).contains("Wang"));
    }

    /**
     * Adds Wang straight on the server, then pulls the member list into the local DAO with
     * getHomeMemberList. It waits for the finish listener before returning. The flag is a
     * one-element array because a lambda can only capture effectively final locals.
     */
    private static void startInputForMembers() {
        logIn();
        Host.call("POST", "/AppWeb/addMember", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid
                + "&name=Wang&sex=1&height=160&heightUnit=cm&imageUrl=&birthday=1990-05-06");
        com.prirefen.mousse.manager.UserDataManager sync = com.prirefen.mousse.manager.UserDataManager.getInstance(RuntimeEnvironment.getApplication());
        boolean[] done = {false};
        sync.setFinishLinstener(() -> done[0] = true);
        sync.getHomeMemberList();
        Host.waitFor(() -> done[0]);
    }
}
