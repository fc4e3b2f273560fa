/*
 * Builds date and time text from the device clock: upper-case English month abbreviations, a
 * zero-padded clock time in 12- or 24-hour form, and small date checks such as February's length
 * and four-digit years. Each time field comes from its own Calendar.getInstance call. A formatTime
 * call made just as the clock rolls over can therefore mix fields from two different moments.
 */
package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VhsDateFormatter {
    /**
     * Keeps MAY whole, cuts SEPTEMBER to SEPT, and takes the first three letters of any other
     * name, so JANUARY gives JAN.
     */
    private static String abbreviateMonth(String monthName) throws StringIndexOutOfBoundsException {
        if (monthName.equals("MAY")) {
            return monthName;
        }
        return monthName.equals("SEPTEMBER") ? monthName.substring(0, 4) : monthName.substring(0, 3);
    }

    private static String getAmPm() {
        return isPm() ? "PM" : "AM";
    }

    private static int getHour12() {
        // Calendar.HOUR runs from 0 to 11, so midnight and noon read 0 and are shown as 12.
        int hour = Calendar.getInstance().get(Calendar.HOUR);
        return hour == 0 ? 12 : hour;
    }

    private static int getHour24() {
        return Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(Calendar.MINUTE);
    }

    /**
     * month is a 0-based Calendar.MONTH value. Locale.US keeps the names in English so the MAY and
     * SEPTEMBER checks match.
     */
    public static String getMonthAbbreviation(int month) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM", Locale.US);
        // The day is set to 1 before the month so that a lenient Calendar does not roll over. On
        // the 31st, setting February would otherwise yield March.
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        calendar.set(Calendar.MONTH, month);
        try {
            abbreviateMonth(simpleDateFormat.format(calendar.getTime()).toUpperCase());
        } catch (StringIndexOutOfBoundsException unused) {
            Log.e("VHSDATE", "StringIndexOutOfBoundsException");
        }
        return abbreviateMonth(simpleDateFormat.format(calendar.getTime()).toUpperCase());
    }

    private static int getSecond() {
        return Calendar.getInstance().get(Calendar.SECOND);
    }

    private static boolean isLeapYear(long year) {
        // Gregorian rule: 2024 is a leap year; 1900 is not, since it divides by 100 but not by
        // 400; 2000 is.
        if (year % 4 != 0 || (year % 100 == 0 && year % 400 != 0)) {
            return false;
        }
        return true;
    }

    private static boolean isPm() {
        return Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM;
    }

    private static String padTwoDigits(int value) {
        return padWithZero(value + "");
    }

    private static String padWithZero(String digits) {
        StringBuilder sb = new StringBuilder(digits);
        // Pads to at least two characters: 7 becomes 07, while 12 and 123 are left as they are.
        while (sb.length() < 2) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    // Number of days in February for the given year
    public static int daysInFebruary(int year) {
        if (isLeapYear(year)) {
            return 29;
        }
        return 28;
    }

    /**
     * separator separates the fields. twelveHour adds an AM/PM prefix and switches to the 12-hour
     * clock, and withSeconds appends seconds. With ":" and both flags set, 3:07:09 PM gives "PM 03:07:09".
     */
    public static String formatTime(String separator, boolean twelveHour, boolean withSeconds) {
        StringBuilder sb = new StringBuilder();
        if (twelveHour) {
            sb.append(getAmPm());
            sb.append(" ");
        }
        sb.append(padTwoDigits(twelveHour ? getHour12() : getHour24()));
        sb.append(separator);
        sb.append(padTwoDigits(getMinute()));
        if (withSeconds) {
            sb.append(separator);
            sb.append(padTwoDigits(getSecond()));
        }
        return sb.toString();
    }

    public static boolean isFourDigits(int number) {
        // Counts decimal digits with log10. For 2024 it computes 3.306 + 1, which truncates to 4,
        // so the result is true; 999 gives 3. Zero and negative numbers yield -Infinity or NaN,
        // which cast to ints other than 4, so they return false.
        return ((int) (Math.log10(number) + 1.0d)) == 4;
    }

    public static boolean isInRange(int value, int max) {
        // Both bounds are inclusive, so values 1 through max are accepted.
        return value >= 1 && value <= max;
    }
}
