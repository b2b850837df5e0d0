/*
 * Runs the cloud program flow end to end: MainActivity opens MoreProgramActivity,
 * Host.connectChair links a chair, and the test installs a program into slot 1, starts it from the
 * selection screen, stops the chair and deletes the program. Both sides are watched: the
 * activity's flags and toasts, and the chair's slots, keys and runState, each polled with
 * Host.waitFor. The stages must run in this order, since deleting waits for the chair to stop and
 * return to standby after the program ran.
 */
package com.prirefen.mousse.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.activity.massage.AutoMassageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

public class ProgramsTest extends AppTest {
    /**
     * row is a data position. getChildAt counts header views, so they are added. populateItems
     * must run first or the children do not exist.
     */
    private static void tapDownloadIcon(ListView list, int row) {
        shadowOf(list).populateItems();
        list.getChildAt(row + list.getHeaderViewsCount()).findViewById(R.id.download_iv).performClick();
    }

    /** What a user waits for before a tap: the chair's slots shown, the chair in standby. */
    private static void ready(MoreProgramActivity screen) {
        // deviceResponse is checked for null before isStandby because no status frame may have
        // arrived yet.
        Host.waitFor(() -> screen.isCanFenFa && screen.deviceResponse != null && screen.deviceResponse.isStandby());
    }

    @Test
    public void aCloudProgramIsDownloadedInstalledStartedAndDeleted() {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        chair = Host.connectChair();
        main.get().findViewById(R.id.more_program_btn).performClick();
        main.pause();
        ActivityController<MoreProgramActivity> cloud = Robolectric.buildActivity(MoreProgramActivity.class, nextStarted()).setup();
        MoreProgramActivity more = cloud.get();
        ListView list = more.findViewById(R.id.more_program_lv);
        // Rows are read only once the cloud list holds all three programs.
        Host.waitFor(() -> list.getAdapter().getCount() == 3);
        // A description shows its two parts, either side of its "/", on its two lines.
        shadowOf(list).populateItems();
        // The first data row sits after the header views; its description text is split across the
        // two TextViews.
        View row = list.getChildAt(list.getHeaderViewsCount());
        assertEquals("舒缓肩颈", ((TextView) row.findViewById(R.id.massage_description_tv)).getText().toString());
        assertEquals("适合久坐人群", ((TextView) row.findViewById(R.id.massage_description_tv2)).getText().toString());
        ready(more);

        tapDownloadIcon(list, 0);
        // Slot 0 holding id 101 shows the chair took the whole upload; the saved 101.bin must be
        // the full 300 bytes.
        Host.waitFor(() -> chair.slots[0] == 101);
        assertTrue(new File(MyConstant.FILE_BIN_DIR, "101.bin").length() == 300);
        Host.waitFor(() -> more.getString(R.string.massage_install_success).equals(ShadowToast.getTextOfLatestToast()));

        // The installed program's row opens the selection, where a tap starts it.
        shadowOf(list).performItemClick(0);
        cloud.pause();
        // The selection screen is a second MoreProgramActivity built from the intent the row click
        // queued, listing the one installed program.
        ActivityController<MoreProgramActivity> pick = Robolectric.buildActivity(MoreProgramActivity.class, nextStarted()).setup();
        ListView chosen = pick.get().findViewById(R.id.lv_custom_massage);
        Host.waitFor(() -> pick.get().isCanFenFa && chosen.getCount() == 1);
        shadowOf(chosen).performItemClick(0);
        Intent auto = nextStarted();
        assertEquals(AutoMassageActivity.class.getName(), auto.getComponent().getClassName());
        assertEquals("肩颈放松", auto.getStringExtra("name"));
        // 0x71 is the key that starts the program in the chair's first slot.
        assertTrue(chair.keys.contains(0x71));
        pick.pause();

        // runState 3 means running; the cloud screen is resumed only after that so its next
        // command goes to a running chair.
        Host.waitFor(() -> chair.runState == 3);
        cloud.resume();
        more.sendData(1);
        // After sendData(1) the chair passes through its reset state before reaching 0, so this
        // wait spans a few seconds of ticks.
        Host.waitFor(() -> chair.runState == 0);
        ready(more);
        tapDownloadIcon(list, 0);
        // Tapping an installed row's icon asks for confirmation; btn_save confirms, and the chair
        // clears slot 0.
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_save).performClick();
        Host.waitFor(() -> chair.slots[0] == 0);
        Host.waitFor(() -> more.getString(R.string.delete_massage_success).equals(ShadowToast.getTextOfLatestToast()));
    }
}
