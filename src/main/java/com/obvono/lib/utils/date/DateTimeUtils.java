/*
 * Time helpers that build elapsed-time and countdown strings, look up weekdays, compare calendar
 * days and format or parse dates. updateLocalTimeFromServer saves a server instant together with
 * the monotonic SystemClock.elapsedRealtime. currentRealTimeMillis moves that instant forward by
 * the elapsed time since then, and getLeftTime and daysBetween measure from it. The two saved
 * values are shared static state; until one update succeeds, the device clock is used. Calendar
 * and formatter work uses the default time zone, which updateLocalTimeFromServer also changes.
 */
package com.obvono.lib.utils.date;

import android.os.SystemClock;

import com.obvono.lib.utils.log.LogUtils;
import com.obvono.lib.utils.text.TextUtils;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateTimeUtils {

    /**
     * 获取距离的当前的毫秒数
     *
     * @param startMillis 从何时开始(毫秒数)
     * @return 毫秒字符串
     */
    public static String getDifMillisecond(long startMillis) {
        // A start 250 ms ago gives "250ms".
        return String.format("%sms", System.currentTimeMillis() - startMillis);
    }

    /**
     * 获取距离的当前的秒速(1秒=1000毫秒)
     *
     * @param startMillis 从何时开始(毫秒数)
     * @return 秒字符串
     */
    public static String getDifSecond(long startMillis) {
        // Integer division truncates, so 1999 ms gives "1s".
        return String.format("%ss", (System.currentTimeMillis() - startMillis) / 1000);
    }


    /**
     * 根据给定时间获得是星期几
     *
     * @return String
     */
    public static String getWeek2(long time) {
        String week = "";
        Calendar c = Calendar.getInstance();
        c.setTime(new Date(time));
        // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday) and is read in the default time zone.
        int wek = c.get(Calendar.DAY_OF_WEEK);

        if (wek == 1) {
            week += "星期日";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 2) {
            week += "星期一";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 3) {
            week += "星期二";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 4) {
            week += "星期三";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 5) {
            week += "星期四";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 6) {
            week += "星期五";
        } else if (c.get(Calendar.DAY_OF_WEEK) == 7) {
            week += "星期六";
        }
        return week;
    }

    public static int getWeek(long time) {
        Calendar c = Calendar.getInstance();
        // Values below 10^12 are taken as seconds and multiplied by 1000.
        if (time < 1000000000000L) {
            // if it's in seconds turn it to milliseconds
            c.setTimeInMillis(time * 1000);
        } else {
            // else leave it as is
            c.setTimeInMillis(time);
        }
        // Maps Monday to 0 through Sunday to 6: Monday 2→1→0; Sunday 1→0→7→6.
        int day_of_week = c.get(Calendar.DAY_OF_WEEK) - 1;
        if (day_of_week == 0) {
            day_of_week = 7;
        }
        day_of_week--;

        return day_of_week;
    }

    /**
     * 根据两个时间戳，判断是否为同一天的时间
     *
     * @param time1 时间戳
     * @param time2 时间戳
     * @return true/false
     */
    public static boolean isTheSameDate(long time1, long time2) {
        // Compares year, month and day in the default time zone, so two instants a minute apart on
        // either side of local midnight give false.
        Calendar calendar1String = Calendar.getInstance();
        calendar1String.setTimeInMillis(time1);
        int year1String = calendar1String.get(Calendar.YEAR);
        int month1String = calendar1String.get(Calendar.MONTH);
        int day1String = calendar1String.get(Calendar.DAY_OF_MONTH);

        Calendar calendar2String = Calendar.getInstance();
        calendar2String.setTimeInMillis(time2);
        int year2String = calendar2String.get(Calendar.YEAR);
        int month2String = calendar2String.get(Calendar.MONTH);
        int day2String = calendar2String.get(Calendar.DAY_OF_MONTH);

        return year1String == year2String && month1String == month2String && day1String == day2String;
    }


    public static final String DATE_FORMAT = "yyyy-MM-dd";
    public static final String DATE_FORMAT_MONTH_DATE = "MM月dd日";
    public static final String DATE_FORMAT_YEAR_MONTH_DATE = "yyyy年MM月dd日";
    public static final String DATE_FORMAT_HOUR_MINUTES_SECONEDS = "yyyy-MM-dd HH:mm:ss";

    public static String getDate(long timeMillis) {
        return getDate(timeMillis, DATE_FORMAT);
    }

    public static String getMonthDate(long timeMillis) {
        return getDate(timeMillis, DATE_FORMAT_MONTH_DATE);
    }

    public static String getDate(long timeMillis, String format) {
        // Each call builds its own formatter, so callers on different threads share no formatter
        // state.
        SimpleDateFormat mFormat = new SimpleDateFormat(format);
        return mFormat.format(new Date(timeMillis));
    }

    /**
     * serverTime and elapsedRealtime are a pair taken at one moment; zero in either means no sync
     * yet.
     */
    private static long serverTime;
    private static long elapsedRealtime;

    public static void updateLocalTimeFromServer(String serverTimestamp) {
        if (!TextUtils.isEmpty(serverTimestamp)) {
            // Locale.ENGLISH makes the weekday and month names parse whatever the device locale
            // is.
            SimpleDateFormat format = new SimpleDateFormat("EEE, d MMM yyyy HH:mm:ss z", Locale.ENGLISH);
            // Changes the JVM-wide default zone, which affects every later Calendar and
            // SimpleDateFormat made without an explicit zone, including the ones in this class.
            TimeZone.setDefault(TimeZone.getTimeZone("GMT+8"));
            try {
                // If parsing fails, both saved values keep their earlier contents.
                Date serverDate = format.parse(serverTimestamp);
                serverTime = serverDate.getTime();
                elapsedRealtime = SystemClock.elapsedRealtime();
                if (LogUtils.DEBUG) {
                    LogUtils.d("更新服务端时间，serverTime:" + serverTime);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public static long currentRealTimeMillis() {
        if (serverTime != 0 && elapsedRealtime != 0) {
            // elapsedRealtime is monotonic and keeps counting during sleep, so changing the device
            // wall clock does not shift the result.
            long now = SystemClock.elapsedRealtime() - elapsedRealtime;
            long currentTime = serverTime + now;
            return currentTime;
        }
        return System.currentTimeMillis();
    }


    /**
     * 获取距离倒计时
     */
    public static String getLeftTime(long statusEndTime) {
        Date expiryDate = new Date(statusEndTime);
        Date currentDate = new Date(currentRealTimeMillis());
        // An expiry already in the past gives null.
        if (expiryDate.before(currentDate)) {
            return null;
        }
        long diff = expiryDate.getTime() - currentDate.getTime();
        long diffHours;
        // Days and hours both round up. 25 h 30 min left gives "最后2天"; 5 h 10 min gives diffDays 1
        // and "最后6小时". Exactly 24 h gives diffDays 1 and "最后24小时".
        long diffDays = diff / (24 * 60 * 60 * 1000);
        diffHours = diff % (24 * 60 * 60 * 1000);
        if (diffHours != 0) {
            diffDays = diffDays + 1;
        }
        long mliSeconds = diff % (60 * 60 * 1000);
        diffHours = diff / (60 * 60 * 1000);
        if (mliSeconds != 0) {
            diffHours = diffHours + 1;
        }
        // diffDays counts partial days, so a value above 1 means more than 24 h is left. Otherwise
        // the rounded-up hours are shown, and diffHours is 0 only when diff is exactly 0, which
        // gives null.
        if (diffDays > 1) {
            return String.format("最后%s天", diffDays);
        } else if (diffHours != 0) {
            return String.format("最后%s小时", diffHours);
        } else {
            return null;
        }
    }

    /**
     * 用于计算所给定的时间距当前时间的天数(向上取整)
     *
     * @param timestamp 时间(毫秒数)
     */
    public static int daysBetween(long timestamp) throws ParseException {
        // Rounds up to whole days: 36 h ahead gives 1.5 and then 2; 12 h past gives −0.5 and then
        // 0.
        Long mendTime = currentRealTimeMillis();
        int day = (int) Math.ceil((new Date(timestamp).getTime() - mendTime) / 1000.0F / 86400.0F);
        return day;
    }

    public static Date getDate2(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            // Formatting to yyyy-MM-dd and parsing back cuts the instant to local midnight of its
            // day.
            date = sdf.parse(getDate(time, DATE_FORMAT));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static Calendar getCalByStr(String statsDate) {
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        try {
            // If parsing fails, the calendar keeps the current time.
            calendar.setTime(sdf.parse(statsDate));
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return calendar;
    }

    /**
     * 获取一个日期是几天前,几小时前,几分钟前
     */
    public static String getBeforeTimeStr(Date date) {
        // Seconds since the date. A future date gives a negative count, which falls through to
        // "1分钟前", as does anything up to 60 s.
        long time = (new Date().getTime() - date.getTime()) / 1000;
        String text = "1分钟前";
        // The thresholds are strict: exactly 86400 s gives "24小时前", and 5400 s gives "1小时前".
        if (time > 30 * 24 * 60 * 60) {
            // 超过30天直接显示日期
            return DateFormat.getDateInstance(DateFormat.FULL).format(date.getTime());
        } else if (time > 24 * 60 * 60) {
            // 天前
            text = ((int) (time / (24 * 60 * 60))) + "天前";
        } else if (time > 60 * 60) {
            // 小时前
            text = ((int) (time / (60 * 60))) + "小时前";
        } else if (time > 60) {
            // 分钟前
            text = ((int) (time / (60))) + "分钟前";
        }
        return text;
    }

    /**
     * 秒变换成00:00:00
     *
     * @param times 时间（秒）
     */
    public static String secToTime(long times) {

        // 3725 gives "01:02:05". Hours do not wrap at 24, so 360000 gives "100:00:00".
        StringBuilder stringBuilder = new StringBuilder();
        // 小时
        long hours = times / 3600;
        if (hours < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(hours);
        stringBuilder.append(":");

        // 钟
        long minutes = times % 3600 / 60;
        if (minutes < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(minutes);
        stringBuilder.append(":");

        // 秒
        long seconds = times % 3600 % 60;
        if (seconds < 10) {
            stringBuilder.append("0");
        }
        stringBuilder.append(seconds);

        String timeStr = stringBuilder.toString();
        // The builder is cleared only after toString, so the returned string is unaffected.
        stringBuilder.setLength(0);

        return timeStr;
    }
}
