/*
 * Checks GlobalUtil's conversions between yuan and fen (one fen is a hundredth of a yuan), between
 * seconds or minutes and hours, and from server seconds to date text. Each assertion pins one
 * worked case, including how empty or non-numeric input is handled.
 */
package com.brarotro.common.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class MoneyAndTimeConversionTest {

    @Test
    public void yuanEnteredIsSentAsFenAndFenIsShownAsYuan() {
        assertEquals("1200", GlobalUtil.convertYuanTofen("12"));
        assertEquals("1250", GlobalUtil.convertYuanTofen("12.5"));
        // 1.239 yuan is 123.9 fen, so the value is truncated to 123, not rounded up.
        assertEquals("123", GlobalUtil.convertYuanTofen("1.239"));
        assertEquals(5, GlobalUtil.getSafeLong(GlobalUtil.convertYuanTofen("0.05")));
        assertEquals("0", GlobalUtil.convertYuanTofen(""));

        assertEquals("12.5", GlobalUtil.convertFenToYuan("1250", false));
        assertEquals("12.50", GlobalUtil.convertFenToYuan("1250", true));
        assertEquals("0.05", GlobalUtil.convertFenToYuan("5", true));
        assertEquals("-1.5", GlobalUtil.convertFenToYuan("-150", false));
        assertEquals("", GlobalUtil.convertFenToYuan("", false));
        // 123456789 fen is 1234567.89 yuan, or 123.456789 in units of ten thousand yuan, which
        // rounds to two places as 123.46.
        assertEquals("123.46", GlobalUtil.convertFenToWanYuan("123456789", true));
        assertEquals(0, GlobalUtil.getSafeLong("abc"));
    }

    @Test
    public void durationsAreShownInHoursAndServerSecondsAsDates() {
        // 5400 seconds divided by 3600 is 1.5 hours, and 90 minutes divided by 60 is also 1.5.
        assertEquals("1.5", GlobalUtil.converMiaoToHour("5400"));
        assertEquals("1.5", GlobalUtil.convertFenToHour("90"));
        assertEquals("", GlobalUtil.converMiaoToHour("x"));

        TimeZone zone = TimeZone.getDefault();
        // Pinning the default zone to GMT+8 makes the formatted hour independent of the machine's
        // zone; the finally block restores the zone for the tests that follow.
        TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
        try {
            // The argument is epoch seconds, not milliseconds, formatted with the given pattern.
            assertEquals("2023-11-15 06:13", GlobalUtil.longToDate("1700000000", "yyyy-MM-dd HH:mm"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
