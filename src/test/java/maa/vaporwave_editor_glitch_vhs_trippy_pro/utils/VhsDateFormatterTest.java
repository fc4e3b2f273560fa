package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class VhsDateFormatterTest {

    @Test
    public void februaryFollowsTheGregorianLeapRule() {
        assertEquals(28, VhsDateFormatter.daysInMonth(1900));
        assertEquals(29, VhsDateFormatter.daysInMonth(2000));
        assertEquals(29, VhsDateFormatter.daysInMonth(2024));
        assertEquals(28, VhsDateFormatter.daysInMonth(2023));
    }

    @Test
    public void monthsAreCutToThreeLettersExceptMayAndSeptember() {
        assertEquals("JAN", VhsDateFormatter.getMonthAbbreviation(Calendar.JANUARY));
        assertEquals("MAY", VhsDateFormatter.getMonthAbbreviation(Calendar.MAY));
        assertEquals("SEPT", VhsDateFormatter.getMonthAbbreviation(Calendar.SEPTEMBER));
    }
}
