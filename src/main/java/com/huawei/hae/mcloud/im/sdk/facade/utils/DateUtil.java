/*
 * Formats message timestamps for the conversation list and chat rooms, choosing between a date, a
 * yesterday label and a 12-hour time. Day boundaries come from the device calendar, passed through
 * the application holder's adjustTime in the conversation list, while the chat-room cutoff is
 * measured against its server time. Language comes from the given Context, but patterns use
 * CURRENT_LOCALE fixed at class load, so AM/PM markers are swapped to match the language. The
 * static block runs initTimeZone once, before any method is used.
 */
package com.huawei.hae.mcloud.im.sdk.facade.utils;

import android.content.Context;

import com.huawei.hae.mcloud.bundle.logbundle.utils.LogTools;
import com.huawei.hae.mcloud.im.sdk.app.impl.MCloudIMApplicationHolder;

import java.text.DateFormatSymbols;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * dateUtils工具类
 *
 */
public final class DateUtil {
    /**
     * <p>两天</p>常量，超出此时间范围则显示月日和时间
     */
    private static final long BEFORE_YESTERDAY_DISPLAY_TIME = 48 * 60 * 60 * 1000;

    /**
     * <p>一天</p>的毫秒数
     */
    private static final long YESTERDAY_DISPLAY_TIME = 24 * 60 * 60 * 1000;

    /**
     * Log标签
     */
    private static final String TAG = DateUtil.class.getSimpleName();

    /**
     * 当前手机默认语言
     */
    private static final Locale CURRENT_LOCALE = Locale.getDefault();

    static {
        //初始化时区
        initTimeZone();
    }

    private DateUtil() {

    }

    /**
     * 初始化时区
     *
     */
    private static void initTimeZone() {
        // Reads the zone Calendar uses and sets it as the JVM default, then logs its ID, display
        // name and the locale captured at load.
        Calendar c = Calendar.getInstance();
        final TimeZone mCurrentTimeZone = c.getTimeZone();
        TimeZone.setDefault(mCurrentTimeZone);
        StringBuffer logBuffer = new StringBuffer();
        logBuffer.append("mCurrentTimeZone").append(" , ");
        logBuffer.append(mCurrentTimeZone.getID()).append(",");
        logBuffer.append(mCurrentTimeZone.getDisplayName()).append(",");
        logBuffer.append("currentLocale").append(",");
        logBuffer.append(CURRENT_LOCALE);
        LogTools.getInstance().d(TAG, logBuffer.toString());
    }

    /**
     * 获取当前手机时间的前一天时间
     *
     * @return
     */
    public static long getBeforeDayTime() {
        Calendar cal = Calendar.getInstance();
        cal.setTime(new Date());
        int day = cal.get(Calendar.DATE);
        // Calendar is lenient by default, so on the first of a month day minus one rolls back to
        // the last day of the previous month; the time of day is kept.
        cal.set(Calendar.DATE, day - 1);
        return MCloudIMApplicationHolder.getInstance().adjustTime(cal.getTimeInMillis());
    }

    /**
     * 聊天列表中的消息显示，今天之前的显示月日，今天的显示时间。
     *
     * @param time    最后一条消息时间
     * @param context 上下文
     * @return
     */
    public static String getConversationDateDisplay(Long time, Context context) {
        Date lastModifyTime = new Date(time);

        String displayResult = "";
        //获得当前时间
        Calendar calendar = Calendar.getInstance();
        //设置当前手机的年月日开始时间
        calendar.set(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DATE), 0, 0, 0);
        // Hour, minute and second set to 0 (milliseconds keep their current value) give the start
        // of today. Earlier times show as MM/dd; later ones show as a 12-hour time via
        // getDisplayResult.
        long separatorTime = MCloudIMApplicationHolder.getInstance().adjustTime(calendar.getTimeInMillis());
        if (lastModifyTime.getTime() < separatorTime) {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd",
                    CURRENT_LOCALE);
            displayResult = sdf.format(lastModifyTime);
        } else {
            displayResult = getDisplayResult(lastModifyTime, context);
        }
        return displayResult;
    }

    /**
     * Method: getChatRoomDateDisplay
     *
     * @param date    最后一条消息时间
     * @param context 上下文
     * @return String
     */
    public static String getChatRoomDateDisplay(Date date, Context context) {
        // 判断时间
        String displayResult = "";
        if (null != date) {
            long serverTime = MCloudIMApplicationHolder.getInstance().getServerTime();
            // Uses the server time. A message 48 hours or more old, such as one 50 hours back,
            // shows MM/dd HH:mm in 24-hour form; one 30 hours old goes to getDisplayTime. A null
            // date gives an empty string.
            if (serverTime - date.getTime() >= BEFORE_YESTERDAY_DISPLAY_TIME) {
                SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm",
                        CURRENT_LOCALE);
                displayResult = sdf.format(date);
            } else {
                displayResult = getDisplayTime(date, context);
            }
        }
        return displayResult;
    }

    /**
     * 根据消息时间判断显示具体时间
     *
     * @param date    消息时间
     * @param context 系统上下文
     * @return 返回显示时间
     */
    private static String getDisplayTime(Date date, Context context) {
        // Both boundaries below are local midnights, today and yesterday, not adjusted to server
        // time.
        Calendar currTime = Calendar.getInstance();
        Calendar zeroCalendar = Calendar.getInstance();
        zeroCalendar.set(Calendar.YEAR, currTime.get(Calendar.YEAR));
        zeroCalendar.set(Calendar.MONTH, currTime.get(Calendar.MONTH));
        zeroCalendar.set(Calendar.DAY_OF_MONTH, currTime.get(Calendar.DAY_OF_MONTH));
        zeroCalendar.set(Calendar.HOUR_OF_DAY, 0);
        zeroCalendar.set(Calendar.MINUTE, 0);
        zeroCalendar.set(Calendar.SECOND, 0);

        //前一天零点时间
        Calendar beforeZeroCalendar = Calendar.getInstance();
        beforeZeroCalendar.set(Calendar.YEAR, currTime.get(Calendar.YEAR));
        beforeZeroCalendar.set(Calendar.MONTH, currTime.get(Calendar.MONTH));
        // Day of month minus one relies on lenient rollover, as in getBeforeDayTime, to reach the
        // previous month's last day on the first.
        beforeZeroCalendar.set(Calendar.DAY_OF_MONTH, currTime.get(Calendar.DAY_OF_MONTH) - 1);
        beforeZeroCalendar.set(Calendar.HOUR_OF_DAY, 0);
        beforeZeroCalendar.set(Calendar.MINUTE, 0);
        beforeZeroCalendar.set(Calendar.SECOND, 0);

        // currTime is reused to hold the message time, so this must come after both boundaries are
        // built from the current time.
        currTime.setTime(date);
        String displayResult = "";
        // Comparisons are strict. A time after today's midnight, including a future one, is today;
        // a time between the two midnights is yesterday; anything else, including a time exactly
        // on a boundary, gets MM/dd HH:mm.
        if (currTime.after(zeroCalendar)) {
            displayResult = getDisplayResult(date, context);
        } else if (currTime.before(zeroCalendar) && currTime.after(beforeZeroCalendar)) {
            displayResult = getYesterdayDisplayResult(date, context);
        } else {
            SimpleDateFormat sdf = new SimpleDateFormat("MM/dd HH:mm",
                    CURRENT_LOCALE);
            displayResult = sdf.format(date);
        }

        return displayResult;
    }

    /**
     * 根据时间显示昨天时间
     *
     * @param date    时间
     * @param context 系统上下文
     * @return 根据语言，返回昨天不同语言的时间
     */
    private static String getYesterdayDisplayResult(Date date, Context context) {
        String displayResult;
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm", CURRENT_LOCALE);
        StringBuilder displayResultBuilder = new StringBuilder();
        // 24-hour time with a language-specific label, e.g. 昨天 14:05 for Chinese and 14:05
        // Yesterday otherwise.
        if (isZh(context)) {
            displayResultBuilder.append("昨天").append(" ");
            displayResultBuilder.append(sdf.format(date));
        } else {
            displayResultBuilder.append(sdf.format(date));
            displayResultBuilder.append(" ").append("Yesterday");
        }
        displayResult = displayResultBuilder.toString();
        return displayResult;
    }

    /**
     * 获取不同语言的时间格式
     *
     * @param date    消息时间
     * @param context 系统上下文
     * @return 显示时间
     */
    private static String getDisplayResult(Date date, Context context) {
        SimpleDateFormat sdf;
        String displayResult;
        // Chinese puts the marker before the time and forces 上午/下午; other languages put it after
        // and force AM/PM, since CURRENT_LOCALE may supply the other language's markers.
        if (isZh(context)) {
            // A 12-hour clock with its half-day marker, e.g. "下午 02:30" or "02:30 PM".
            sdf = new SimpleDateFormat("a hh:mm", CURRENT_LOCALE);
            DateFormatSymbols dfs = getDateFormatSymbols(sdf);
            sdf.setDateFormatSymbols(dfs);
        } else {
            sdf = new SimpleDateFormat("hh:mm a", CURRENT_LOCALE);
            DateFormatSymbols dfs = getDateFormatSymbolsWithEn(sdf);
            sdf.setDateFormatSymbols(dfs);
        }
        displayResult = sdf.format(date);
        return displayResult;
    }

    /**
     * 判断是否为中文
     *
     * @param context 系统上下文
     * @return true is zh, or is not zh
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Locale.getLanguage returns the bare language code, so any Chinese locale, whatever its
        // region, matches the first test.
        if ((language.endsWith("zh"))
                || language.endsWith("zh-rCN")
                || language.endsWith("zh-rTW")
                || language.endsWith(" zh-rHK")) {
            return true;
        }
        return false;
    }

    /**
     * 将英文上下午标记替换为中文
     *
     * @param sdf 时间格式
     * @return 中文上下午标记的时间格式
     */
    private static DateFormatSymbols getDateFormatSymbols(SimpleDateFormat sdf) {
        String[] amPmStrings = sdf.getDateFormatSymbols().getAmPmStrings();
        // Only the first marker is checked; if it is AM or PM both are replaced, otherwise the
        // locale's markers are kept.
        if (amPmStrings[0].equals("AM") || amPmStrings[0].equals("PM")) {
            amPmStrings[0] = "上午";
            amPmStrings[1] = "下午";
        }
        // The format's getter returns a copy of its symbols, so the edited markers take effect
        // only when the caller sets this object back on the format.
        DateFormatSymbols dfs = sdf.getDateFormatSymbols();
        dfs.setAmPmStrings(amPmStrings);
        return dfs;
    }

    /**
     * 将中文上下午标记替换为英文
     *
     * @param sdf sdf
     * @return 英文上下午标记的时间格式
     */
    private static DateFormatSymbols getDateFormatSymbolsWithEn(SimpleDateFormat sdf) {
        String[] amPmStrings = sdf.getDateFormatSymbols().getAmPmStrings();
        // Mirror of getDateFormatSymbols: Chinese markers in the first slot cause both to become
        // AM and PM.
        if (amPmStrings[0].equals("上午") || amPmStrings[0].equals("下午")) {
            amPmStrings[0] = "AM";
            amPmStrings[1] = "PM";
        }
        DateFormatSymbols dfs = sdf.getDateFormatSymbols();
        dfs.setAmPmStrings(amPmStrings);
        return dfs;
    }

    /**
     * @return "yyyy/MM/dd-HH:mm:ss"
     */
    public static SimpleDateFormat getDateFormat() {
        // A new instance per call, so callers never share a SimpleDateFormat, which is not
        // thread-safe; it uses the default locale at call time, not CURRENT_LOCALE.
        return new SimpleDateFormat("yyyy/MM/dd-HH:mm:ss");
    }
}
