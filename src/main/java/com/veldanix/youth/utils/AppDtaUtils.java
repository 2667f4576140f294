package com.veldanix.youth.utils;

import android.text.TextUtils;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.TimeZone;

public class AppDtaUtils {
    /**
     * The "mm:ss" pattern has no hour field, so 3,725,000 ms (62:05) prints as "02:05". It formats
     * in UTC, so a duration is not shifted by the device's zone offset. The shared formatter is not
     * thread-safe.
     */
    static SimpleDateFormat simpleDateFormat = new SimpleDateFormat("mm:ss");

    static {
        simpleDateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * 毫秒转时间
     */
    public static String formatMusicTime(long milliseconds) {
        // Negative durations are shown as zero time.
        if (milliseconds < 0) {
            return simpleDateFormat.format(0);
        } else {
            /**
             * 将得到的值转化为分钟+秒的形式
             */
            return simpleDateFormat.format(milliseconds);
        }
    }


    /**
     * 去除时间
     */
    public static String removeTime(String str) {
        if (TextUtils.isEmpty(str)) {
            return "";
        }
        // Keeps the text before the first whitespace run, e.g. "2020-01-02 10:00" gives
        // "2020-01-02".
        String[] split = str.split("\\s+");
        return split[0];
    }


    public static String getSheetPercent(float f) {
        // "##" keeps no fraction digits, so 87.6 formats as "88".
        DecimalFormat decimalFormat = new DecimalFormat("##");
        return decimalFormat.format(f);
    }

    /**
     * String 转码 成 百分比
     */
    public static String  getSheetPercent(String str) {
        float f = 0;
        try {
            // Unparseable text is treated as 0 and prints "0"; a null string throws, since only
            // NumberFormatException is caught.
            f = Float.valueOf(str);
        } catch (NumberFormatException e) {
        }
        return getSheetPercent(f);
    }

}
