package com.norririx.Move_Android.afinal;

import static org.junit.Assert.assertEquals;

import com.midero.lebamanager.model.UserManagerLookTimeModel;
import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Util.AppData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class FinalDbTest {

    private static UserManagerLookTimeModel report(int id, String devId, long startTime, int duration) {
        UserManagerLookTimeModel m = new UserManagerLookTimeModel();
        m.setId(id);
        m.setDevId(devId);
        m.setMobileId("uuid-" + id);
        m.setStartTime(startTime);
        m.setDuration(duration);
        m.setPage(2);
        m.setAppTime(0);
        return m;
    }

    /** A failed look-time report is kept, found again by its id, and deleted once it was sent. */
    @Test
    public void savesFindsByWhereAndDeletesById() {
        FinalDb db = AppData.finalDb;
        db.save(report(-1234567, "dev'1", 1700000000000L, 42));
        db.save(report(88, "dev2", 5L, 7));

        List<UserManagerLookTimeModel> all = db.findAll(UserManagerLookTimeModel.class);
        assertEquals(2, all.size());
        List<UserManagerLookTimeModel> found = db.findAllByWhere(UserManagerLookTimeModel.class, "id=" + -1234567);
        assertEquals(1, found.size());
        assertEquals("dev'1", found.get(0).getDevId());
        assertEquals("uuid--1234567", found.get(0).getMobileId());
        assertEquals(1700000000000L, found.get(0).getStartTime());
        assertEquals(42, found.get(0).getDuration());
        assertEquals(2, found.get(0).getPage());

        db.deleteById(UserManagerLookTimeModel.class, -1234567);
        all = db.findAll(UserManagerLookTimeModel.class);
        assertEquals(1, all.size());
        assertEquals(88, all.get(0).getId());
        assertEquals(0, db.findAllByWhere(UserManagerLookTimeModel.class, "id=" + -1234567).size());
    }
}
