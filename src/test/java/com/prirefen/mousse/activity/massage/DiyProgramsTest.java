/*
 * Covers custom massage programs: starting one on the connected chair and following it to the
 * automatic screen, and keeping the local program table in step with the server's program list.
 * Programs are composed or edited in CustomMassageActivity and listed in
 * CustomSelectMassageActivity, and opening the list starts a sync. Two tests call the shared
 * ProgramManager directly instead. One of them sets local status codes by hand to check that
 * updates and deletes each reach the server. The sync tests check that each change is sent once
 * and that a save made during a pass survives it.
 */
package com.prirefen.mousse.activity.massage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.DBmanager.dao.CustomProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.data.CustomMassage;
import com.prirefen.mousse.manager.ProgramManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.List;

public class DiyProgramsTest extends AppTest {
    /**
     * Main screen of the logged-in session, reused by the helpers to open the other screens.
     */
    private MainActivity main;

    private void loggedIn() {
        main = Robolectric.buildActivity(MainActivity.class, logIn()).setup().get();
    }

    /**
     * Fetches the server's custom programs for the current user as JSON text.
     */
    private static String serverPrograms() {
        return Host.call("POST", "/AppWeb/loadCustomProgram", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid);
    }

    /**
     * Taps the list button on the main screen and builds the activity that click started.
     */
    private CustomSelectMassageActivity openList() {
        main.findViewById(R.id.custom_select_btn).performClick();
        return Robolectric.buildActivity(CustomSelectMassageActivity.class, nextStarted()).setup().get();
    }

    @Test
    public void aDiyProgramIsStartedFromTheMenuAndRunsOnTheAutoScreen() {
        loggedIn();
        // The chair records the keys and the program the app sends, for the checks below.
        chair = Host.connectChair();
        main.findViewById(R.id.custom_massage_btn).performClick();
        CustomMassageActivity start = Robolectric.buildActivity(CustomMassageActivity.class, nextStarted()).setup().get();
        ((RadioButton) start.findViewById(R.id.speed_rg_1)).setChecked(true);
        ((RadioButton) start.findViewById(R.id.massagepreference_rg_2)).setChecked(true);
        ((RadioButton) start.findViewById(R.id.keypart_rg_1)).setChecked(true);
        ((RadioButton) start.findViewById(R.id.pressure_rg_1)).setChecked(true);
        ((EditText) start.findViewById(R.id.custom_name_et)).setText("午间放松");
        // Waits for the screen's first chair reply before pressing start.
        Host.waitFor(() -> start.deviceResponse != null);
        start.findViewById(R.id.btn_start).performClick();
        // Speed 1, preference 2, part 1, pressure 1 packed into one key.
        Host.waitFor(() -> chair.keys.contains(173));
        // After the key, the screen starts the automatic screen and passes the entered name as the
        // name extra.
        Intent intent = nextStarted();
        assertEquals("午间放松", intent.getStringExtra("name"));
        AutoMassageActivity auto = Robolectric.buildActivity(AutoMassageActivity.class, intent).setup().get();
        Host.waitFor(() -> auto.findViewById(R.id.bt_power).getVisibility() == View.VISIBLE);
        assertEquals(8, chair.program);
    }

    @Test
    public void aSavedProgramIsEditedRenamedAndTheSyncKeepsTheNewName() {
        loggedIn();
        Host.call("POST", "/AppWeb/addCustomProgram", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid
                + "&name=%E5%A4%9C%E9%97%B4%E6%94%BE%E6%9D%BE&useTime=0&useAim=0&keyPart=0&messageType=0"
                + "&messagePerfrence=0&speed=0&pressure=0&power=1&width=0");
        // The first open runs a sync that copies the server's program into the local table; the
        // list opened next then shows that row.
        openList();
        Host.waitFor(() -> CustomProgramDao.getInstance().getAllCustomProgram().size() == 1);
        ListView list = openList().findViewById(R.id.custom_select_lv);
        // Tapping the row opens the editor filled with the saved name.
        shadowOf(list).performItemClick(0);
        CustomMassageActivity edit = Robolectric.buildActivity(CustomMassageActivity.class, nextStarted()).setup().get();
        assertEquals("夜间放松", ((EditText) edit.findViewById(R.id.custom_name_et)).getText().toString());
        ((RadioButton) edit.findViewById(R.id.width_rg_2)).setChecked(true);
        ((EditText) edit.findViewById(R.id.custom_name_et)).setText("夜间深睡");
        edit.findViewById(R.id.btn_save).performClick();
        // Saving goes back to the list, whose sync sends the change.
        Robolectric.buildActivity(CustomSelectMassageActivity.class, nextStarted()).setup();
        Host.waitFor(() -> serverPrograms().contains("夜间深睡"));
        // The old name is gone from the server, so the edit replaced the program rather than
        // adding a second one.
        assertTrue(serverPrograms().contains("\"width\":2") && !serverPrograms().contains("夜间放松"));
        // Locally, one row remains, renamed and back at status 0.
        Host.waitFor(() -> {
            List<CustomMassage> local = CustomProgramDao.getInstance().getAllCustomProgram();
            return local.size() == 1 && local.get(0).getName().equals("夜间深睡") && local.get(0).getStatus() == 0;
        });
    }

    /** 自定义按摩 from the menu, one choice, then the plus: the list opens with its name dialog. */
    private CustomSelectMassageActivity compose(int choice) {
        main.findViewById(R.id.custom_massage_btn).performClick();
        CustomMassageActivity start = Robolectric.buildActivity(CustomMassageActivity.class, nextStarted()).setup().get();
        ((RadioButton) start.findViewById(choice)).setChecked(true);
        // The right button opens the list together with its name dialog, which the caller answers.
        start.btn_right.performClick();
        return Robolectric.buildActivity(CustomSelectMassageActivity.class, nextStarted()).setup().get();
    }

    /**
     * Counts the rows the list adapter holds, which can differ from the server until a sync has
     * run.
     */
    private static int shown(CustomSelectMassageActivity list) {
        return ((ListView) list.findViewById(R.id.custom_select_lv)).getAdapter().getCount();
    }

    private static boolean synced(int programs) {
        // True when the local table and the server agree on the count and every local row is at
        // status 0. Splitting on programId yields count + 1 pieces, so 2 programs give 3.
        List<CustomMassage> local = CustomProgramDao.getInstance().getAllCustomProgram();
        return local.size() == programs && local.stream().allMatch(p -> p.getStatus() == 0)
                && serverPrograms().split("programId").length == programs + 1;
    }

    @Test
    public void aComposedProgramIsKeptThroughThePlusAndReachesTheServerOnce() {
        loggedIn();
        CustomSelectMassageActivity list = compose(R.id.speed_rg_1);
        // Saving the name dialog adds the row to the list at once, before any sync.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save).performClick();
        assertEquals(1, shown(list));
        // Opening the list again runs the sync that the wait depends on.
        openList();
        Host.waitFor(() -> synced(1));
        assertTrue(serverPrograms().contains("\"speed\":1"));

        list = compose(R.id.width_rg_2);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save).performClick();
        assertEquals(2, shown(list));
        openList();
        Host.waitFor(() -> synced(2) && serverPrograms().contains("\"width\":2"));

        list = compose(R.id.power_rg_2);
        // Cancelling the dialog leaves the count at 2, and after a pause nothing extra has reached
        // the server.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_cancle).performClick();
        assertEquals(2, shown(list));
        Host.pump(500);
        assertTrue(synced(2));

        // The second row is renamed; the list rebuilt after the save sends the new name without
        // adding a third program.
        shadowOf((ListView) openList().findViewById(R.id.custom_select_lv)).performItemClick(1);
        CustomMassageActivity edit = Robolectric.buildActivity(CustomMassageActivity.class, nextStarted()).setup().get();
        ((EditText) edit.findViewById(R.id.custom_name_et)).setText("腰背加强");
        edit.findViewById(R.id.btn_save).performClick();
        Robolectric.buildActivity(CustomSelectMassageActivity.class, nextStarted()).setup();
        Host.waitFor(() -> synced(2) && serverPrograms().contains("腰背加强"));
    }

    @Test
    public void aProgramSavedWhileTheListsSyncRunsIsKeptAndSentOnTheNextPass() {
        loggedIn();
        ProgramManager sync = ProgramManager.getInstance(RuntimeEnvironment.getApplication());
        sync.getProgramList();
        // The pass is already running when a program is added locally with status ADD.
        CustomProgramDao.getInstance().add(new CustomMassage("PPPaddText", 0, 0, 0, 0, 0, 0, 0, 0, 0, CustomProgramDao.ADD));
        Host.pump(2000);
        // The running pass must not remove the row it had not seen.
        assertEquals(1, CustomProgramDao.getInstance().getAllCustomProgram().size());
        // The next pass sends that row, after which both sides hold one program.
        sync.getProgramList();
        Host.waitFor(() -> synced(1));
    }

    @Test
    public void theDiySyncSendsUpdatesAndDeletesThroughTheirOwnCalls() {
        loggedIn();
        // Two programs are created on the server; the reply to the first is kept to check that it
        // returns an id.
        String added = Host.call("POST", "/AppWeb/addCustomProgram", "application/x-www-form-urlencoded",
                "uid=" + MyConstant.Uid + "&name=A&useTime=0&useAim=0&keyPart=0&messageType=0&messagePerfrence=0&speed=0&pressure=0&power=0&width=0");
        Host.call("POST", "/AppWeb/addCustomProgram", "application/x-www-form-urlencoded",
                "uid=" + MyConstant.Uid + "&name=B&useTime=0&useAim=0&keyPart=0&messageType=0&messagePerfrence=0&speed=0&pressure=0&power=0&width=0");
        ProgramManager sync = ProgramManager.getInstance(RuntimeEnvironment.getApplication());
        // The first pass copies both programs into the local table.
        sync.getProgramList();
        Host.waitFor(() -> CustomProgramDao.getInstance().getAllCustomProgram().size() == 2);
        CustomMassage a = CustomProgramDao.getInstance().getAllCustomProgram().get(0);
        CustomMassage b = CustomProgramDao.getInstance().getAllCustomProgram().get(1);
        // a gets a new speed and status 1, and b gets status 2. After the next pass, b must be
        // gone locally and on the server, and the server must show a's speed 1.
        a.setSpeed(1);
        a.setStatus(1);
        CustomProgramDao.getInstance().update(a);
        b.setStatus(2);
        CustomProgramDao.getInstance().update(b);
        sync.getProgramList();
        Host.waitFor(() -> CustomProgramDao.getInstance().getAllCustomProgram().size() == 1);
        String server = serverPrograms();
        // The server text is the failure message.
        assertTrue(server, server.contains("\"speed\":1") && !server.contains("\"B\""));
        assertTrue(added.contains("programId"));
    }
}
