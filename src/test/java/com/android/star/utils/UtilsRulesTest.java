/*
 * Plain JUnit checks, with no Android runtime, of the app's pure helpers: phone validity, masking
 * of names and ID numbers, date formatting fixed to UTC+8, and the click-interval guards.
 */
package com.android.star.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.TimeZone;

/** The phone, masking, date and anti-shake rules that sign-in, profile, orders and every click rest on. */
public class UtilsRulesTest {

    @Test
    public void phoneNeedsElevenDigitsStartingOneThreeToNine() {
        assertFalse(PhoneUtils.INSTANCE.isInvalidPhone("13812345678"));
        assertFalse(PhoneUtils.INSTANCE.isInvalidPhone("19912345678"));
        // A second digit of 2 is refused; 3 and 9 are the ends of the accepted range.
        assertTrue(PhoneUtils.INSTANCE.isInvalidPhone("12812345678"));
        assertTrue(PhoneUtils.INSTANCE.isInvalidPhone("1381234567"));
        assertTrue(PhoneUtils.INSTANCE.isInvalidPhone("138123456789"));
        assertTrue(PhoneUtils.INSTANCE.isInvalidPhone("1381234567a"));
        assertTrue(PhoneUtils.INSTANCE.isInvalidPhone(""));
        // null counts as invalid rather than throwing.
        assertTrue(PhoneUtils.INSTANCE.isInvalidPhone(null));
    }

    @Test
    public void namesAndIdCardsAreMasked() {
        assertEquals("a", StringReplaceUtil.INSTANCE.maskName("a"));
        assertEquals("a*", StringReplaceUtil.INSTANCE.maskName("ab"));
        // A name keeps its first and last character with a single star between, however long the
        // middle is: "abcde" gives "a*e". An empty name gives null.
        assertEquals("a*e", StringReplaceUtil.INSTANCE.maskName("abcde"));
        assertNull(StringReplaceUtil.INSTANCE.maskName(""));
        // Of 18 digits, maskIdCard keeps 4 at each end and stars the 10 between; maskIdCardShort
        // keeps 2 at each end and stars 14.
        assertEquals("1101**********1234", StringReplaceUtil.INSTANCE.maskIdCard("110101199001011234"));
        assertEquals("11**************34", StringReplaceUtil.INSTANCE.maskIdCardShort("110101199001011234"));
        assertNull(StringReplaceUtil.INSTANCE.maskIdCard(""));
    }

    @Test
    public void datesAreShanghaiTimeWhateverTheDeviceZone() throws Exception {
        TimeZone saved = TimeZone.getDefault();
        try {
            // The device zone is set to New York, yet epoch 0 still reads 08:00, the UTC+8 time.
            TimeZone.setDefault(TimeZone.getTimeZone("America/New_York"));
            assertEquals("1970-01-01 08:00", DateUtils.INSTANCE.formatTimestamp(0L, "yyyy-MM-dd HH:mm"));
            // A null pattern falls back to "yyyy-MM-dd HH:mm:ss"; the text "null" as seconds gives
            // an empty string.
            assertEquals("1970-01-01 08:00:00", DateUtils.INSTANCE.formatSeconds("0", null));
            assertEquals("", DateUtils.INSTANCE.formatSeconds("null", "yyyy"));
            assertEquals(0L, DateUtils.INSTANCE.parseDate("1970-01-01 08:00", "yyyy-MM-dd HH:mm").getTime());
            // Three days plus 5 ms yields "3", because the remainder under a day is dropped.
            assertEquals("3", DateUtils.INSTANCE.toDays(3L * 24 * 60 * 60 * 1000 + 5));
        } finally {
            // The default zone is restored so that later tests in the same JVM see the real one.
            TimeZone.setDefault(saved);
        }
    }

    @Test
    public void aSecondClickWithinHalfASecondIsRapid() {
        // Each guard lets the first call through and flags an immediate second one.
        IntervalUtils interval = new IntervalUtils("onClick");
        assertFalse(interval.isWithinInterval());
        assertTrue(interval.isWithinInterval());

        AntiShake antiShake = new AntiShake();
        assertFalse(antiShake.isRapidCall());
        assertTrue(antiShake.isRapidCall());
    }
}
