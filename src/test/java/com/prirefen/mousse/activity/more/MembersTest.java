/*
 * Drives the member screens of a logged-in app through Robolectric against a server reached with
 * Host. Each test logs in with an account that holds one member, "Li", adds "Wang" on the server,
 * and then either walks a screen (the manager grid, the switch list, the home member grid) or runs
 * the member sync directly. A click only queues an intent. The test takes that intent with
 * nextStarted, builds the activity from it, and polls with Host.waitFor until the loading dialog
 * closes or a finish listener fires. List positions follow HomeMemberDao's order: Li at 0, Wang at
 * 1.
 */
package com.prirefen.mousse.activity.more;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.prirefen.mousse.AppTest;
import com.prirefen.mousse.DBmanager.dao.HomeMemberDao;
import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.Host;
import com.prirefen.mousse.R;
import com.prirefen.mousse.activity.loginflow.InputInfoActivity;
import com.prirefen.mousse.activity.main.MainActivity;
import com.prirefen.mousse.activity.massage.HomeMemberActivity;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.manager.UserDataManager;
import com.prirefen.mousse.manager.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class MembersTest extends AppTest {
    /**
     * The MainActivity controller built by logInWithTwoMembers; tests click its menu buttons, and
     * the switch test pauses and resumes it so its side menu rebuilds.
     */
    private ActivityController<MainActivity> main;

    /**
     * After this only the server holds two members; the local database still has Li alone until a
     * screen or the sync loads the server's list, which the sync test's size 1 check relies on.
     */
    private void logInWithTwoMembers() {
        main = Robolectric.buildActivity(MainActivity.class, logIn()).setup();
        addOnServer("Wang");
    }

    /**
     * The name is concatenated into the form body unencoded, so it must be plain text without "&"
     * or "=".
     */
    private static void addOnServer(String name) {
        Host.call("POST", "/AppWeb/addMember", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid
                + "&name=" + name + "&sex=1&height=160&heightUnit=cm&imageUrl=&birthday=1990-05-06");
    }

    @Test
    public void theManagerShowsTheSyncedMembersAndOpensTheEditor() {
        logInWithTwoMembers();
        main.get().findViewById(R.id.member_manger_btn).performClick();
        // Building the activity from the queued intent is what starts the manager screen; the
        // click itself starts nothing under Robolectric.
        MemberManagerActivity manager = Robolectric.buildActivity(MemberManagerActivity.class, nextStarted()).setup().get();
        Host.waitFor(() -> !manager.loadingDialog.isShow());
        // The pause and resume cycle is followed by a second wait so any reload it starts ends
        // before counting; the count must stay 2, so a reload may not duplicate members.
        manager.onPause();
        manager.onResume();
        Host.waitFor(() -> !manager.loadingDialog.isShow());
        GridView grid = manager.findViewById(R.id.member_gv);
        assertEquals(2, grid.getCount());
        // The right title button opens the editor for a new member, so its intent carries no
        // "member" extra.
        manager.btn_right.performClick();
        assertNull(nextStarted().getSerializableExtra("member"));
        // populateItems lays out the grid's children; without it performItemClick cannot reach
        // position 1, the synced Wang.
        shadowOf(grid).populateItems();
        shadowOf(grid).performItemClick(1);
        Intent edit = nextStarted();
        assertEquals(InputInfoActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Wang", ((HomeMemeber) edit.getSerializableExtra("member")).getName());
    }

    @Test
    public void switchingMarksTheCurrentMemberForTheMenu() {
        logInWithTwoMembers();
        main.get().findViewById(R.id.member_change_btn).performClick();
        ActivityController<MemberChangeActivity> change = Robolectric.buildActivity(MemberChangeActivity.class, nextStarted()).setup();
        Host.waitFor(() -> !change.get().loadingDialog.isShow());
        ListView list = change.get().findViewById(R.id.member_lv);
        assertEquals(2, list.getCount());
        shadowOf(list).performItemClick(1);
        // DAO index 1 is Wang, the same order as the list row tapped, so his id must now be stored
        // as the current member.
        int wang = HomeMemberDao.getInstance().getAllHomeMember().get(1).getMemberId();
        assertEquals(wang, UserManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentUseMemberId());
        change.pause();

        // Cycling MainActivity makes its side menu rebuild its rows; only the current member's
        // row, Wang at 1, shows the im_select mark.
        main.pause().resume();
        ListView menu = main.get().findViewById(R.id.member_lv);
        shadowOf(menu).populateItems();
        assertEquals(View.GONE, menu.getChildAt(0).findViewById(R.id.im_select).getVisibility());
        assertEquals(View.VISIBLE, menu.getChildAt(1).findViewById(R.id.im_select).getVisibility());
    }

    @Test
    public void theHomeMemberGridOpensTheTappedMember() {
        logInWithTwoMembers();
        main.get().findViewById(R.id.home_member_btn).performClick();
        HomeMemberActivity home = Robolectric.buildActivity(HomeMemberActivity.class, nextStarted()).setup().get();
        GridView grid = home.findViewById(R.id.member_select_gv);
        shadowOf(grid).populateItems();
        // Position 0 of the home grid is Li, the member the account started with.
        shadowOf(grid).performItemClick(0);
        assertEquals("Li", ((HomeMemeber) nextStarted().getSerializableExtra("member")).getName());
    }

    @Test
    public void theSyncTakesTheServersAddsChangesAndDeletesAndPutsBackTheCurrentMember() {
        logInWithTwoMembers();
        List<HomeMemeber> before = HomeMemberDao.getInstance().getAllHomeMember();
        assertEquals(1, before.size());
        HomeMemeber li = before.get(0);
        // Making Li current and then deleting her on the server means the sync cannot keep her old
        // id as the current member.
        UserManager.getInstance(RuntimeEnvironment.getApplication()).setCurrentUseMemberId(li.getMemberId());
        // On the server: one member added, and the current one deleted.
        Host.call("POST", "/AppWeb/deleteMember", "application/x-www-form-urlencoded",
                "uid=" + MyConstant.Uid + "&memberId=" + li.getMemberId());
        UserDataManager sync = UserDataManager.getInstance(RuntimeEnvironment.getApplication());
        // A one-element array lets the lambda set the flag; the listener is set before
        // getHomeMemberList so the finish cannot be missed.
        boolean[] done = {false};
        sync.setFinishLinstener(() -> done[0] = true);
        sync.getHomeMemberList();
        Host.waitFor(() -> done[0]);
        List<HomeMemeber> after = HomeMemberDao.getInstance().getAllHomeMember();
        assertEquals(2, after.size());
        // The server's list is read after the sync to check that both names are there and that the
        // current id is one the server knows, not Li's old id.
        String server = Host.call("POST", "/AppWeb/loadMember", "application/x-www-form-urlencoded", "uid=" + MyConstant.Uid);
        assertTrue(server, server.contains("\"Li\"") && server.contains("\"Wang\""));
        int current = UserManager.getInstance(RuntimeEnvironment.getApplication()).getCurrentUseMemberId();
        assertTrue(server.contains("\"memberId\":" + current) && current != li.getMemberId());
    }
}
