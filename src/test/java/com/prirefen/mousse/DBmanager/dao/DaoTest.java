/*
 * Runs the app's DAOs against the app database under Robolectric: each test adds a record, reads
 * it back through the DAO's finders, changes it and deletes it. Home members are filtered by the
 * user id in MyConstant.Uid, so the member test switches that id to check that one user's rows are
 * hidden from another. Each test reads index 0 of a result list, which relies on the table holding
 * only the rows that test added.
 */
package com.prirefen.mousse.DBmanager.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.prirefen.mousse.Globle.MyConstant;
import com.prirefen.mousse.data.CustomMassage;
import com.prirefen.mousse.data.HomeMemeber;
import com.prirefen.mousse.data.MassageProgram;
import com.prirefen.mousse.data.Plan;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Each DAO over the database MyApplication opens: saved, listed, changed, marked, deleted. */
@RunWith(RobolectricTestRunner.class)
public class DaoTest {
    /**
     * Every test starts as user u1; the member test relies on rows written under u1 being
     * invisible under u2.
     */
    @Before
    public void user() {
        MyConstant.Uid = "u1";
    }

    @Test
    public void aMemberRoundTripsWithoutItsInUseFlag() {
        HomeMemberDao dao = HomeMemberDao.getInstance();
        HomeMemeber m = new HomeMemeber();
        m.setName("Li");
        m.setHeight("174");
        m.heightUnit = "cm";
        m.setMemberId(7);
        m.setUsing(true);
        // add is expected to return a positive value for a stored row.
        assertTrue(dao.add(m) > 0);
        HomeMemeber read = dao.getAllHomeMember().get(0);
        assertEquals("Li", read.getName());
        assertEquals("cm", read.heightUnit);
        assertEquals(7, read.getMemberId());
        // An image URL never set comes back as the four-letter string "null", not a Java null.
        assertEquals("null", read.getImageUrl());
        // The in-use flag was set to true before add but reads back false, so add does not keep
        // it.
        assertFalse(read.isUsing());
        read.setName("Wang");
        read.setStatus(HomeMemberDao.DELETE);
        assertTrue(dao.update(read));
        // With status DELETE the row is kept and can be found by that status, but
        // findHomeMemberWithoutDelete leaves it out.
        assertEquals("Wang", dao.findHomeMemberByStatus(HomeMemberDao.DELETE).get(0).getName());
        assertTrue(dao.findHomeMemberWithoutDelete().isEmpty());
        // Under another user id the same table reads as empty; u1 is restored before delete so the
        // delete acts for the owner.
        MyConstant.Uid = "u2";
        assertTrue(dao.getAllHomeMember().isEmpty());
        MyConstant.Uid = "u1";
        assertTrue(dao.delete(read));
        assertTrue(dao.getAllHomeMember().isEmpty());
    }

    @Test
    public void aPlanWithoutAServerIdReadsBackAsNull() {
        PlanDao dao = PlanDao.getInstance();
        Plan p = new Plan();
        p.setMassageName("5D体验");
        p.setTime("08:30");
        p.setRepeat("1,4");
        p.setIsOpen(1);
        p.setStatus(PlanDao.ADD);
        dao.add(p);
        Plan read = dao.findPlanByStatus(PlanDao.ADD).get(0);
        // A plan id never set reads back as the string "null"; after the update below it holds
        // "12".
        assertEquals("null", read.getPlanId());
        assertEquals(1, read.isOpen);
        read.setPlanId("12");
        // With status reset to 0, the row is expected in findPlanWithoutDelete.
        read.setStatus(0);
        dao.update(read);
        assertEquals("12", dao.findPlanWithoutDelete().get(0).getPlanId());
        assertTrue(dao.delete(read));
        // deleteAll reports false on the now-empty table, while the catalogue test below gets true
        // with rows present.
        assertFalse(dao.deleteAll());
    }

    @Test
    public void aCustomProgramAndACatalogueProgramRoundTrip() {
        CustomProgramDao custom = CustomProgramDao.getInstance();
        // The custom program is built from a name, nine ints and a status; only the key part and
        // preference values are checked after the round trip.
        custom.add(new CustomMassage("午间", 1, 2, 3, 0, 2, 1, 3, 2, 1, CustomProgramDao.EDIT));
        CustomMassage c = custom.findCustomProgramByStatus(CustomProgramDao.EDIT).get(0);
        assertEquals(3, c.getKeyPart());
        assertEquals(2, c.getMassagePreference());
        assertTrue(custom.delete(c));

        MassageProgramDao catalogue = MassageProgramDao.getInstance();
        MassageProgram m = new MassageProgram();
        m.setProgramId("12");
        m.setName("深度睡眠");
        m.setIsDownload(1);
        catalogue.add(m);
        MassageProgram read = catalogue.getAllMassageProgram().get(0);
        assertEquals(1, read.isDownload);
        read.setName("深睡");
        catalogue.update(read);
        // findByProgramId finds the renamed row by its server id.
        assertEquals("深睡", catalogue.findByProgramId("12").getName());
        MassageProgram other = new MassageProgram();
        other.setProgramId("1");
        other.setName("舒缓");
        catalogue.add(other);
        // Id "1" is a prefix of "12"; finding the second row under "1" checks that the lookup
        // matches the whole id.
        assertEquals("舒缓", catalogue.findByProgramId("1").getName());
        assertTrue(catalogue.deleteAll());
    }
}
