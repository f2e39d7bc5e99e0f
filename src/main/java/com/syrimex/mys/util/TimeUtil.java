/*
 * Formats epoch milliseconds as date strings in one of three patterns chosen by an int constant,
 * and formats coordinates to six decimals. The formatters are created once with the default
 * locale.
 */
package com.syrimex.mys.util;

import android.support.annotation.IntDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    /**
     * 静态常量
     */
    public static final int ALL = 0x000000;
    /**
     * NO_S selects the pattern without seconds and NO_Y the pattern without the year.
     */
    public static final int NO_S = 0x000001;
    public static final int NO_Y = 0x000002;

    public static final DecimalFormat LOCATION_FORMAT = new DecimalFormat("0.000000");

    public static final DecimalFormat MONEY_FORMAT = new DecimalFormat("0.00");

    /**
     * 限制getTime的type只能取ALL, NO_S, NO_Y
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({ALL, NO_S, NO_Y})
    public @interface TYPE {
    }

    //将毫秒化为 yyyy-MM-dd HH:mm:ss 时间
    public static SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
    //将毫秒化为 yyyy-MM-dd HH:mm 时间
    public static SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
    //将毫秒化为 MM-dd HH:mm 时间
    public static SimpleDateFormat formatter3 = new SimpleDateFormat("MM-dd HH:mm", Locale.getDefault());

    /**
     * 将距离1970-1-1的毫秒数转化为时间字符串
     *
     * @param time Long  毫秒时间
     * @param type int   转换为什么样的时间 （ALL, NO_S, NO_Y)
     * @return String
     */
    public static String getTime(long time, @TYPE int type) {
        // Each pattern formats in the device's default time zone; an int other than the three
        // constants ignores time and returns a fixed string.
        switch (type) {
            case ALL:
                return formatter.format(new Date(time));
            case NO_S:
                return formatter2.format(new Date(time));
            case NO_Y:
                return formatter3.format(new Date(time));
            default:
                return "1970-01-01 00:00:00";
        }
    }

    /**
     * 保存6位经纬度
     */
    public static String getLocation(double i) {
        // Formats with the default locale, so the decimal separator follows that locale; where it
        // is a dot, 116.3 gives "116.300000".
        return String.format(Locale.getDefault(), "%.6f", i);
    }

    /**
     * 保存6位经纬度
     */
    public static String getLocation2(double i) {
        // Gives the same six decimals through a DecimalFormat, which rounds ties half-even, while
        // String.format rounds them half-up.
        return LOCATION_FORMAT.format(i);
    }
}
