package maa.vaporwave_editor_glitch_vhs_trippy_pro.utils;

import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;

public class VhsDateFormatter {
    /**
     * Expects an upper-case English month name. MAY stays whole, SEPTEMBER becomes SEPT, and any
     * other name keeps its first three letters. Input shorter than three characters throws.
     */
    private static String abbreviateMonth(String str) throws StringIndexOutOfBoundsException {
        if (str.equals("MAY")) {
            return str;
        }
        return str.equals("SEPTEMBER") ? str.substring(0, 4) : str.substring(0, 3);
    }

    private static String getAmPm() {
        return isPm() ? "PM" : "AM";
    }

    private static int getHour12() {
        // Calendar.HOUR runs from 0 to 11, so noon and midnight both give 0.
        int hour = Calendar.getInstance().get(10);
        return hour == 0 ? 12 : hour;
    }

    private static int getHour24() {
        return Calendar.getInstance().get(11);
    }

    public static int getMinute() {
        return Calendar.getInstance().get(12);
    }

    /**
     * i is a 0-based Calendar.MONTH value. Locale.US keeps the names in English so the MAY and
     * SEPTEMBER checks match.
     */
    public static String getMonthAbbreviation(int i) {
        Calendar instance = Calendar.getInstance();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MMMM", Locale.US);
        instance.set(5, 1);
        instance.set(2, i);
        try {
            // The result here is discarded and the return below does the same work again, so a
            // failure is logged and then thrown.
            abbreviateMonth(simpleDateFormat.format(instance.getTime()).toUpperCase());
        } catch (StringIndexOutOfBoundsException unused) {
            Log.e("VHSDATE", "StringIndexOutOfBoundsException");
        }
        return abbreviateMonth(simpleDateFormat.format(instance.getTime()).toUpperCase());
    }

    private static int getSecond() {
        return Calendar.getInstance().get(13);
    }

    private static boolean isLeapYear(long j) {
        // Follows the Gregorian rule: 1900 is not a leap year, while 2000 and 2024 are.
        if (j % 4 != 0 || (j % 100 == 0 && j % 400 != 0)) {
            return false;
        }
        return true;
    }

    private static boolean isPm() {
        return Calendar.getInstance().get(9) == 1;
    }

    private static String padTwoDigits(int i) {
        return padWithZero(i + "");
    }

    private static String padWithZero(String str) {
        StringBuilder sb = new StringBuilder(str);
        while (sb.length() < 2) {
            sb.insert(0, '0');
        }
        return sb.toString();
    }

    // Number of days in February for the given year
    public static int daysInMonth(int i) {
        if (isLeapYear(i)) {
            return 29;
        }
        return 28;
    }

    /**
     * str separates the fields. z adds an AM/PM prefix and switches to the 12-hour clock, and z2
     * appends seconds. With ":" and both flags set, 3:07:09 PM gives "PM 03:07:09".
     */
    public static String formatTime(String str, boolean z, boolean z2) {
        StringBuilder sb = new StringBuilder();
        if (z) {
            sb.append(getAmPm());
            sb.append(" ");
        }
        sb.append(padTwoDigits(z ? getHour12() : getHour24()));
        sb.append(str);
        sb.append(padTwoDigits(getMinute()));
        if (z2) {
            sb.append(str);
            sb.append(padTwoDigits(getSecond()));
        }
        return sb.toString();
    }

    public static boolean isFourDigits(int i) {
        // Floors log10 plus one, so 1000 to 9999 give true. Zero and negative numbers always give
        // false.
        return ((int) (Math.log10(i) + 1.0d)) == 4;
    }

    public static boolean isInRange(int i, int i2) {
        // Both bounds are inclusive, so values 1 through i2 are accepted.
        return i >= 1 && i <= i2;
    }
}
