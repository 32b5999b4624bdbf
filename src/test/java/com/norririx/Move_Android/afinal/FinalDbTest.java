package com.norririx.Move_Android.afinal;

import static org.junit.Assert.assertEquals;

import com.norririx.Move_Android.AppTestRunner;
import com.norririx.Move_Android.Util.AppData;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;

@RunWith(AppTestRunner.class)
public class FinalDbTest {

    /** A failed look-time report, the kind of record the app keeps in finalDb. */
    public static class Report {
        private int id;
        private String devId;
        private long startTime;
        private int duration;

        static Report of(int id, String devId, long startTime, int duration) {
            Report r = new Report();
            r.id = id;
            r.devId = devId;
            r.startTime = startTime;
            r.duration = duration;
            return r;
        }
    }

    @Test
    public void savesFindsByWhereAndDeletesById() {
        FinalDb db = AppData.finalDb;
        db.save(Report.of(-1234567, "dev'1", 1700000000000L, 42));
        db.save(Report.of(88, "dev2", 5L, 7));

        List<Report> all = db.findAll(Report.class);
        assertEquals(2, all.size());
        List<Report> found = db.findAllByWhere(Report.class, "id=" + -1234567);
        assertEquals(1, found.size());
        assertEquals("dev'1", found.get(0).devId);
        assertEquals(1700000000000L, found.get(0).startTime);
        assertEquals(42, found.get(0).duration);

        db.deleteById(Report.class, -1234567);
        all = db.findAll(Report.class);
        assertEquals(1, all.size());
        assertEquals(88, all.get(0).id);
        assertEquals(0, db.findAllByWhere(Report.class, "id=" + -1234567).size());
    }
}
