package com.prirefen.mousse.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.DBmanager.dao.CustomProgramDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.activity.massage.AutoMassageActivity;
import com.prirefen.mousse.activity.massage.CustomMassageActivity;
import com.prirefen.mousse.activity.massage.CustomSelectMassageActivity;
import com.prirefen.mousse.data.CustomMassage;
import com.prirefen.mousse.manager.ProgramManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ProgramsTest extends AppTest {
    private void loggedInAndConnected() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        chair = Host.connectChair();
        main.pause();
    }

    private static void tapDownloadIcon(ListView list, int row) {
        shadowOf(list).populateItems();
        list.getChildAt(row + list.getHeaderViewsCount()).findViewById(R.id.download_iv).performClick();
    }

    @Test
    public void aCloudProgramIsDownloadedInstalledStartedAndDeleted() {
        loggedInAndConnected();
        MoreProgramActivity more = Robolectric.buildActivity(MoreProgramActivity.class).setup().get();
        ListView list = more.findViewById(R.id.more_program_lv);
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        Host.pump(3500); // the chair's slot report arrives

        tapDownloadIcon(list, 0);
        Host.waitFor(() -> chair.slots[0] == 101);
        assertTrue(new File(MyConstant.FILE_BIN_DIR, "101.bin").length() == 300);
        Host.waitFor(() -> more.getString(R.string.massage_install_success).equals(ShadowToast.getTextOfLatestToast()));

        // Installed programs are started from the selection list.
        ActivityController<MoreProgramActivity> pick = Robolectric.buildActivity(MoreProgramActivity.class,
                new Intent().putExtra("custom", true).putExtra("id", 101)).setup();
        Host.pump(3500);
        ListView installed = pick.get().findViewById(R.id.lv_custom_massage);
        shadowOf(installed).performItemClick(0);
        Intent auto = nextStarted();
        assertEquals(AutoMassageActivity.class.getName(), auto.getComponent().getClassName());
        assertEquals("肩颈放松", auto.getStringExtra("name"));
        assertTrue(chair.keys.contains(0x71));
        pick.pause();

        Host.waitFor(() -> chair.runState == 3);
        more.sendData(1);
        Host.waitFor(() -> chair.runState == 0);
        more.onResume();
        Host.pump(3500);
        tapDownloadIcon(list, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save).performClick();
        Host.waitFor(() -> chair.slots[0] == 0);
        Host.waitFor(() -> more.getString(R.string.delete_massage_success).equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aDiyProgramIsEditedSavedAndStarted() {
        loggedInAndConnected();
        CustomMassage mine = new CustomMassage("午间放松", 1, 0, 1, 0, 2, 1, 1, 2, 1, 3);
        CustomProgramDao.getInstance().add(mine);
        ActivityController<CustomSelectMassageActivity> select = Robolectric.buildActivity(CustomSelectMassageActivity.class).setup();
        // The list syncs with the server: the new program is added there.
        Host.waitFor(() -> Host.call("POST", "/AppWeb/loadCustomProgram", "application/x-www-form-urlencoded",
                "uid=" + MyConstant.Uid).contains("午间放松"));
        Host.waitFor(() -> CustomProgramDao.getInstance().getAllCustomProgram().get(0).getProgramId() != 0);
        select = Robolectric.buildActivity(CustomSelectMassageActivity.class).setup();
        Host.pump(1000); // its own sync pass
        ListView list = select.get().findViewById(R.id.custom_select_lv);
        shadowOf(list).performItemClick(0);
        CustomMassageActivity edit = Robolectric.buildActivity(CustomMassageActivity.class, nextStarted()).setup().get();
        assertTrue(((RadioButton) edit.findViewById(R.id.power_rg_2)).isChecked());
        ((RadioButton) edit.findViewById(R.id.width_rg_2)).setChecked(true);
        ((EditText) edit.findViewById(R.id.custom_name_et)).setText("午间放松");
        edit.findViewById(R.id.btn_save).performClick();
        assertEquals(CustomSelectMassageActivity.class.getName(), nextStarted().getComponent().getClassName());
        CustomMassage saved = CustomProgramDao.getInstance().getAllCustomProgram().get(0);
        assertEquals(2, saved.getWidth());
        assertEquals(1, saved.getStatus());
        // The next time the list opens, the change goes to the server.
        Robolectric.buildActivity(CustomSelectMassageActivity.class).setup();
        Host.waitFor(() -> Host.call("POST", "/AppWeb/loadCustomProgram", "application/x-www-form-urlencoded",
                "uid=" + MyConstant.Uid).contains("\"width\":2"));

        // Starting packs the choices into one key: speed 1, preference 2, part 1, pressure 1.
        CustomMassageActivity start = Robolectric.buildActivity(CustomMassageActivity.class).setup().get();
        ((RadioButton) start.findViewById(R.id.speed_rg_1)).setChecked(true);
        ((RadioButton) start.findViewById(R.id.massagepreference_rg_2)).setChecked(true);
        ((RadioButton) start.findViewById(R.id.keypart_rg_1)).setChecked(true);
        ((RadioButton) start.findViewById(R.id.pressure_rg_1)).setChecked(true);
        ((EditText) start.findViewById(R.id.custom_name_et)).setText("午间放松");
        Host.pump(1500);
        start.findViewById(R.id.btn_start).performClick();
        Host.waitFor(() -> chair.keys.contains(173));
        assertEquals("午间放松", nextStarted().getStringExtra("name"));
    }

    @Test
    public void theDiySyncSendsUpdatesAndDeletesThroughTheirOwnCalls() {
        loggedInAndConnected();
        String added = Host.call("POST", "/AppWeb/addCustomProgram", "application/x-www-form-urlencoded",
                "uid=" + MyConstant.Uid + "&name=A&useTime=0&useAim=0&keyPart=0&messageType=0&messagePerfrence=0&speed=0&pressure=0&power=0&width=0");
        Host.call("POST", "/AppWeb/addCustomProgram", "application/x-www-form-urlencoded",
                "uid=" + MyConstant.Uid + "&name=B&useTime=0&useAim=0&keyPart=0&messageType=0&messagePerfrence=0&speed=0&pressure=0&power=0&width=0");
        ProgramManager sync = ProgramManager.getInstance(RuntimeEnvironment.getApplication());
        sync.getProgramList();
        Host.waitFor(() -> CustomProgramDao.getInstance().getAllCustomProgram().size() == 2);
        CustomMassage a = CustomProgramDao.getInstance().getAllCustomProgram().get(0);
        CustomMassage b = CustomProgramDao.getInstance().getAllCustomProgram().get(1);
        a.setSpeed(1);
        a.setStatus(1);
        CustomProgramDao.getInstance().update(a);
        b.setStatus(2);
        CustomProgramDao.getInstance().update(b);
        sync.getProgramList();
        Host.waitFor(() -> CustomProgramDao.getInstance().getAllCustomProgram().size() == 1);
        String server = Host.call("POST", "/AppWeb/loadCustomProgram", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid);
        assertTrue(server, server.contains("\"speed\":1") && !server.contains("\"B\""));
        assertTrue(added.contains("programId"));
    }
}
