package cn.belrivel.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * How the screens show times, counts, amounts and sizes, and which phone numbers and passwords
 * they take.
 */
@RunWith(RobolectricTestRunner.class)
public class DisplayFormatTest {

    private final DateSet dateSet = new DateSet();

    @Test
    public void timesShowHowLongAgoTheyWere() {
        String now = "2026-01-10 12:00:00";
        assertEquals("刚刚", dateSet.date_different(now, "2026-01-10 11:59:30"));
        assertEquals("5分钟前", dateSet.date_different(now, "2026-01-10 11:55:00"));
        assertEquals("3小时前", dateSet.date_different(now, "2026-01-10 09:00:00"));
        assertEquals("2天前", dateSet.date_different(now, "2026-01-08 12:00:00"));
        assertEquals("2025-11-01", dateSet.date_different(now, "2025-11-01 08:00:00"));
        assertEquals("bad", dateSet.date_different(now, "bad"));
    }

    @Test
    public void datesCompareAndCountWholeDays() {
        assertEquals(-1, dateSet.compare_date("2026-01-10 12:00:00", "2026-02-01"));
        assertEquals(1, dateSet.compare_date("2026-01-10 12:00:00", "2026-01-01"));
        assertEquals(4, dateSet.differentOfDay("2026-01-10 12:00:00", "2026-01-06"));
        assertEquals(-1, dateSet.differentOfDay("2026-01-10 12:00:00", ""));
    }

    @Test
    public void countsShowInTenThousandsOrCappedAt999() {
        assertEquals("9999", StringUtil.getNum(9999));
        assertEquals("1.2万", StringUtil.getNum("12345"));
        assertEquals("0", StringUtil.getNum("abc"));
        assertEquals("999", StringUtil.getNumLessThan999(1000));
        assertEquals("12", StringUtil.getNumLessThan999(" 12 "));
        assertEquals("3.46", StringUtil.getTwoDecimalsValue("3.456"));
        assertEquals("2.5", StringUtil.getTwoDecimalsValue("2.50"));
        assertEquals(0, StringUtil.parseStringToInt(null));
    }

    @Test
    public void cacheSizesShowInTheirLargestUnit() {
        assertEquals("0K", DataCleanManager.getFormatSize(512));
        assertEquals("2KB", DataCleanManager.getFormatSize(2048));
        assertEquals("1.5MB", DataCleanManager.getFormatSize(1.5 * 1024 * 1024));
    }

    @Test
    public void phoneNumbersAndPasswordsAreChecked() {
        assertTrue(StringUtil.isPhoneNum("13812345678"));
        assertFalse(StringUtil.isPhoneNum("23812345678"));
        assertFalse(StringUtil.isPhoneNum("1381234567"));
        assertTrue(StringUtil.isMatchPassWord("Ab1!xy"));
        assertFalse(StringUtil.isMatchPassWord("abc123"));
        assertFalse(StringUtil.isMatchPassWord("Ab1!x"));
    }

    @Test
    public void mentionsAreHighlightedWhereverTheyStand() {
        android.text.Spannable text = StringUtil.highlight("@Ann hi @Ann", "@Ann");
        assertEquals(2, text.getSpans(0, text.length(), android.text.style.ForegroundColorSpan.class).length);
    }
}
