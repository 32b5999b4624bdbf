package com.norririx.Move_Android.Util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.norririx.Move_Android.AppTestRunner;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.Calendar;

/**
 * The size text the download lists show and parse back, and the day stamp the watch history sorts by.
 */
@RunWith(AppTestRunner.class)
public class FileSizeAndDateRulesTest {

    /** The local download lists strip "KB" and "M" and parse the rest as a float. */
    private static float asTheListsParseIt(String size) {
        return Float.valueOf(size.replace("KB", "").replace("M", ""));
    }

    @Test
    public void sizesBelowOneMegabyteShowInKilobytesAndTheRestInMegabytes() {
        assertEquals("0KB", FileHelper.setFileSize(0));
        assertEquals("800KB", FileHelper.setFileSize(800 * 1024));
        assertEquals("1024KB", FileHelper.setFileSize(1048575));
        assertEquals("1M", FileHelper.setFileSize(1048576));
        assertEquals("12.5M", FileHelper.setFileSize(13107200));
        assertEquals("3.33M", FileHelper.setFileSize(3495253));
        assertEquals(12.5f, asTheListsParseIt(FileHelper.setFileSize(13107200)), 0.001f);
        assertEquals(800f, asTheListsParseIt(FileHelper.setFileSize(800 * 1024)), 0.001f);
    }

    @Test
    public void currentTimeIsTheYearAndDayOfYearThatTheHistorySplitsOnTheFirstDash() {
        Calendar before = Calendar.getInstance();
        String time = DateHelp.getCurrentTime();
        Calendar after = Calendar.getInstance(); // the day may turn between the two
        int dash = time.indexOf('-');
        assertTrue(time, dash > 0 && time.indexOf('-', dash + 1) < 0);
        int year = Integer.parseInt(time.substring(0, dash));
        int day = Integer.parseInt(time.substring(dash + 1));
        assertTrue(time, year == before.get(Calendar.YEAR) && day == before.get(Calendar.DAY_OF_YEAR)
                || year == after.get(Calendar.YEAR) && day == after.get(Calendar.DAY_OF_YEAR));
    }
}
