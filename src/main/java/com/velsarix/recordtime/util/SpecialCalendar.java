package com.velsarix.recordtime.util;

import java.util.Calendar;

/**
 * Month facts for the calendar grid.
 */
public class SpecialCalendar {

    // 判断是否为闰年
    public boolean isLeapYear(int year) {
        return year % 4 == 0 && year % 100 != 0 || year % 400 == 0;
    }

    /**
     * 得到某月有多少天数; month is 1-based, and 0 (a January's previous month) is December.
     */
    public int getDaysOfMonth(boolean isLeapyear, int month) {
        switch (month) {
            case 2:
                return isLeapyear ? 29 : 28;
            case 4:
            case 6:
            case 9:
            case 11:
                return 30;
            default:
                return 31;
        }
    }

    /**
     * 指定某年中的某月的第一天是星期几: the grid column of the 1st, 0 = Sunday.
     */
    public int getWeekdayOfMonth(int year, int month) {
        Calendar cal = Calendar.getInstance();
        cal.set(year, month - 1, 1);
        return cal.get(Calendar.DAY_OF_WEEK) - 1;
    }
}
