package com.velsarix.recordtime.util;

import android.icu.util.ChineseCalendar;

import java.util.GregorianCalendar;

/**
 * Lunar day names from the framework's Chinese calendar.
 */
public class LunarCalendar {
    private static final String DAYS = "初一初二初三初四初五初六初七初八初九初十十一十二十三十四十五十六十七十八十九二十廿一廿二廿三廿四廿五廿六廿七廿八廿九三十";

    /**
     * The lunar day of a date, e.g. "初一" or "廿三". Month is 1-based; 0 and 13 roll into the
     * neighbouring year's December and January. The callers pass isday false and read the day.
     */
    public String getLunarDate(int year, int month, int day, boolean isday) {
        int d = new ChineseCalendar(new GregorianCalendar(year, month - 1, day, 12, 0).getTime()).get(ChineseCalendar.DAY_OF_MONTH);
        return DAYS.substring(2 * d - 2, 2 * d);
    }
}
