/*
 * Formats timestamps and durations for chat views, using Locale.US patterns in the device's
 * default time zone. formatMessageTime picks a label by checking today, then yesterday, then the
 * current week, and falls back to DATE_PATTERN. isToday and isYesterday both compare day strings
 * built from DATE_PATTERN, so that shared field controls all three.
 */
package app.garnotia.util;

import android.content.Context;
import android.content.res.Resources;

import com.pro.chat.hoda.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DateUtil {

    /**
     * Public and not final: changing it changes isToday, isYesterday and the fallback date in
     * formatMessageTime.
     */
    public static String DATE_PATTERN = "dd/MM/yyyy";

    public static String formatTime(long timeMillis) {
        String pattern;
        // Today shows only the time, so 9:05 in the morning prints as 09:05; other days add month
        // and day first.
        if (DateUtil.isToday(timeMillis)) {
            pattern = "HH:mm";
        } else {
            pattern = "MM/dd HH:mm";
        }
        SimpleDateFormat dateFormat = new SimpleDateFormat(pattern, Locale.US);
        return dateFormat.format(new Date(timeMillis));
    }

    public static String formatDate(long timeMillis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.US).format(timeMillis);
    }

    /**
     * second to "mm:ss"
     */
    public static String formatDuration(Long durationSecond) {
        // Hours are dropped by the % 60: 3725 seconds gives min 2 and secondLeft 5, so the result
        // is "02:05". A null argument throws on unboxing.
        long min = durationSecond / 60 % 60;
        long secondLeft = durationSecond % 60;
        String minStr;
        String secondStr;
        if (min == 0) {
            minStr = "00";
        } else if (min <= 9) {
            minStr = new StringBuilder().append("0").append(min).toString();
        } else {
            minStr = new StringBuilder().append(min).append("").toString();
        }

        if (secondLeft == 0) {
            secondStr = "00";
        } else if (secondLeft <= 9) {
            secondStr = "0" + secondLeft;
        } else {
            secondStr = "" + secondLeft;
        }
        return minStr + ":" + secondStr;
    }

    public static String formatMessageTime(Context context, long timeMillis) {
        String rtn;
        // Order matters: a timestamp from yesterday that also falls in this week gets the
        // yesterday string, not a weekday name.
        if (isToday(timeMillis)) {
            return formatTime(timeMillis);
        } else if (isYesterday(timeMillis)) {
            return context.getApplicationContext().getResources().getString(R.string.lg);
        } else if (isSameWeek(timeMillis)) {
            int weekDay = getDayOfWeek(timeMillis);
            rtn = getWeekdayName(context.getApplicationContext(), weekDay);
            return rtn;
        } else {
            return formatDate(timeMillis, DATE_PATTERN);
        }
    }

    public static int getDayOfWeek(long timeMillis) {
        // DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, the range getWeekdayName expects.
        Calendar calendar = Calendar.getInstance(Locale.US);
        calendar.setTimeInMillis(timeMillis);
        return calendar.get(Calendar.DAY_OF_WEEK);
    }

    /**
     * Maps each day number from 1 to 7 to its own string resource; any value outside that range
     * returns null.
     */
    public static String getWeekdayName(Context context, int intWeekday) {
        String ret;
        switch (intWeekday) {
            case 1:
                ret = context.getResources().getString(R.string.lc);
                break;
            case 2:
                ret = context.getResources().getString(R.string.la);
                break;
            case 3:
                ret = context.getResources().getString(R.string.le);
                break;
            case 4:
                ret = context.getResources().getString(R.string.lf);
                break;
            case 5:
                ret = context.getResources().getString(R.string.ld);
                break;
            case 6:
                ret = context.getResources().getString(R.string.l_);
                break;
            case 7:
                ret = context.getResources().getString(R.string.lb);
                break;
            default:
                ret = null;
                break;
        }
        return ret;
    }

    /**
     * Compares the week-based year and WEEK_OF_YEAR under Locale.US, where weeks start on Sunday.
     */
    public static boolean isSameWeek(long timeMillis) {
        // The week-based year is compared too, so the same week number in another year does not
        // match; a later time within this week also counts.
        Calendar now = Calendar.getInstance(Locale.US);
        Calendar then = Calendar.getInstance(Locale.US);
        now.setTimeInMillis(System.currentTimeMillis());
        then.setTimeInMillis(timeMillis);
        int nowWeek = now.get(Calendar.WEEK_OF_YEAR);
        int thenWeek = then.get(Calendar.WEEK_OF_YEAR);
        if (nowWeek == thenWeek && now.getWeekYear() == then.getWeekYear()) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Two times are the same day when they format to equal strings, so the pattern sets the grain;
     * a month-and-year pattern would match a whole month.
     */
    public static boolean isSameDay(long timeMillis, String sameDayPattern) {
        String day = formatDate(timeMillis, sameDayPattern);
        String today = formatDate(System.currentTimeMillis(), sameDayPattern);
        return day.equals(today);
    }

    public static boolean isToday(long timeMillis) {
        return DateUtil.isSameDay(timeMillis, DATE_PATTERN);
    }

    public static boolean isYesterday(long timeMillis) {
        SimpleDateFormat timeFormat = new SimpleDateFormat(DATE_PATTERN, Locale.US);
        String day1 = timeFormat.format(Long.valueOf(System.currentTimeMillis()));
        String day2 = timeFormat.format(Long.valueOf(timeMillis));
        try {
            // Parsing the day strings back gives each day's local midnight. Yesterday then differs
            // by 86,400,000 ms and passes the upper bound, while today differs by 0 and fails the
            // first test.
            Date date1 = timeFormat.parse(day1);
            Date date2 = timeFormat.parse(day2);
            if (date1.getTime() - date2.getTime() > 0L && date1.getTime() - date2.getTime() <= 24 * 60 * 60 *
                    1000) {
                return true;
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }
}
