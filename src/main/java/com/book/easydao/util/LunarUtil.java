/*
 * Each instance converts one date in its constructor and is not changed afterwards. The
 * constructor reads the Gregorian date in the calendar's time zone, counts days from the first day
 * of the table, subtracts whole lunar years and then months, and stores the result; toString only
 * formats it. Small helpers read one year's bits from the table and sum them into month and year
 * lengths. A date the walk can't place leaves valid false, so toString prints the Gregorian date
 * instead.
 */
package com.book.easydao.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.GregorianCalendar;

/**
 * Converts a Gregorian date to the Chinese lunar date, e.g. 2026-12-15 gives 丙午年十一月初七.
 * The table covers lunar years 1900 - 2100; dates outside it are shown as yyyy-MM-dd.
 */
public class LunarUtil {
    public static final SimpleDateFormat chineseDateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * One entry per lunar year from 1900 to 2100.
     * Bits 15..4: months 1..12, a set bit means 30 days, otherwise 29.
     * Bits 3..0: the leap month (0 = none). Bit 16: the leap month has 30 days.
     * Generated from ICU's ChineseCalendar.
     */
    private static final int[] LUNAR_INFO = {
            0x04bd8, 0x04ae0, 0x0a570, 0x054d5, 0x0d260, // 1900
            0x0d950, 0x16554, 0x056a0, 0x09ad0, 0x055d2, // 1905
            0x04ae0, 0x0a5b6, 0x0a4d0, 0x0d250, 0x1d255, // 1910
            0x0b540, 0x0d6a0, 0x18da3, 0x095b0, 0x14977, // 1915
            0x04970, 0x0a4b0, 0x1b0b6, 0x06a50, 0x06d40, // 1920
            0x1ab54, 0x02b60, 0x09570, 0x052f2, 0x04970, // 1925
            0x06566, 0x0d4a0, 0x0ea50, 0x16a95, 0x05ad0, // 1930
            0x02b60, 0x186e3, 0x092e0, 0x1c8d7, 0x0c950, // 1935
            0x0d4a0, 0x1d8a6, 0x0b550, 0x056a0, 0x1a5b4, // 1940
            0x025d0, 0x092d0, 0x0d2b2, 0x0a950, 0x0b557, // 1945
            0x06ca0, 0x0b550, 0x15355, 0x04db0, 0x025b0, // 1950
            0x18573, 0x052b0, 0x0a9a8, 0x0e950, 0x06aa0, // 1955
            0x0aea6, 0x0ab50, 0x04b60, 0x0aae4, 0x0a570, // 1960
            0x05260, 0x0f263, 0x0d950, 0x05b57, 0x056a0, // 1965
            0x096d0, 0x04dd5, 0x04ad0, 0x0a4d0, 0x0d4d4, // 1970
            0x0d250, 0x0d558, 0x0b540, 0x0b6a0, 0x195a6, // 1975
            0x095b0, 0x049b0, 0x0a974, 0x0a4b0, 0x0b27a, // 1980
            0x06a50, 0x06d40, 0x1ad47, 0x0ab60, 0x09570, // 1985
            0x04af5, 0x04970, 0x064b0, 0x074a3, 0x0ea50, // 1990
            0x06b58, 0x05ac0, 0x0ab60, 0x096e5, 0x092e0, // 1995
            0x0c960, 0x0d954, 0x0d4a0, 0x0da50, 0x07552, // 2000
            0x056a0, 0x0abb7, 0x025d0, 0x092d0, 0x0cab5, // 2005
            0x0a950, 0x0b4a0, 0x0bca4, 0x0ad50, 0x055d9, // 2010
            0x04ba0, 0x0a5b0, 0x15176, 0x05270, 0x0a930, // 2015
            0x07954, 0x06aa0, 0x0ad50, 0x05b52, 0x04b60, // 2020
            0x0a6e6, 0x0a4f0, 0x05260, 0x0ea65, 0x0d520, // 2025
            0x0daa0, 0x076a3, 0x096d0, 0x04afb, 0x04ad0, // 2030
            0x0a4d0, 0x1d0b6, 0x0d250, 0x0d520, 0x0dd45, // 2035
            0x0b5a0, 0x056d0, 0x055b2, 0x049b0, 0x0a577, // 2040
            0x0a4b0, 0x0aa50, 0x1b255, 0x06d20, 0x0ada0, // 2045
            0x14b63, 0x09370, 0x049f8, 0x04970, 0x064b0, // 2050
            0x168a6, 0x0ea50, 0x06b20, 0x1a6c4, 0x0aae0, // 2055
            0x092e0, 0x0d2e3, 0x0c960, 0x0d557, 0x0d4a0, // 2060
            0x0da50, 0x05d55, 0x056a0, 0x0a6d0, 0x055d4, // 2065
            0x092d0, 0x0a9b8, 0x0a950, 0x0b4a0, 0x0b6a6, // 2070
            0x0ad50, 0x055a0, 0x0aba4, 0x0a5b0, 0x052b0, // 2075
            0x0b273, 0x06930, 0x07337, 0x06aa0, 0x0ad50, // 2080
            0x14b55, 0x04b60, 0x0a570, 0x054e4, 0x0d160, // 2085
            0x0e968, 0x0d520, 0x0daa0, 0x16aa6, 0x056d0, // 2090
            0x04ae0, 0x0a9d4, 0x0a2d0, 0x0d150, 0x0f252, // 2095
            0x0d520, // 2100
    };

    private static final int FIRST_YEAR = 1900;
    /**
     * With 201 table entries this is 2100; every helper indexes LUNAR_INFO with y - FIRST_YEAR, so
     * y must lie in 1900..LAST_YEAR.
     */
    private static final int LAST_YEAR = FIRST_YEAR + LUNAR_INFO.length - 1;

    /**
     * toString indexes both arrays with year - 4, e.g. 1984 gives 0 and 0, that is 甲 and 子.
     */
    private static final String[] GAN = {"甲", "乙", "丙", "丁", "戊", "己", "庚", "辛", "壬", "癸"};
    private static final String[] ZHI = {"子", "丑", "寅", "卯", "辰", "巳", "午", "未", "申", "酉", "戌", "亥"};
    private static final String[] MONTH_NAMES = {"正", "二", "三", "四", "五", "六", "七", "八", "九", "十", "十一", "十二"};
    private static final String[] NUMBERS = {"", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
    private static final String[] DAY_PREFIX = {"初", "十", "廿"};

    private int solarYear;
    private int solarMonth;
    private int solarDay;
    /**
     * Set only by setLunar; while false, toString prints the Gregorian fields.
     */
    private boolean valid;
    private int year;
    private int month;
    private int day;
    private boolean leap;

    public LunarUtil(Calendar cal) {
        // Read the date in the caller's time zone through a Gregorian calendar, whatever kind cal is.
        GregorianCalendar g = new GregorianCalendar(cal.getTimeZone());
        g.setTimeInMillis(cal.getTimeInMillis());
        solarYear = g.get(Calendar.YEAR);
        solarMonth = g.get(Calendar.MONTH) + 1;
        solarDay = g.get(Calendar.DAY_OF_MONTH);
        // LAST_YEAR + 1 is allowed because early in that Gregorian year the date can still fall in
        // the last lunar year; the year walk below rejects anything past it.
        if (g.get(Calendar.ERA) != GregorianCalendar.AD || solarYear < FIRST_YEAR || solarYear > LAST_YEAR + 1) {
            return;
        }

        // Days since 1900-01-31, which is lunar 1900 正月初一.
        int offset = dayNumber(solarYear, solarMonth, solarDay) - dayNumber(1900, 1, 31);
        // Negative for January 1 to 30 of 1900, which come before the first lunar year of the
        // table.
        if (offset < 0) {
            return;
        }
        int y = FIRST_YEAR;
        // Subtracts whole lunar years until offset falls inside year y; at most 201 steps.
        while (y <= LAST_YEAR && offset >= yearDays(y)) {
            offset -= yearDays(y);
            y++;
        }
        if (y > LAST_YEAR) {
            return;
        }

        // The leap month, if any, directly follows the ordinary month with the same number, so it
        // is tested right after month m.
        int leapMonth = leapMonth(y);
        for (int m = 1; m <= 12; m++) {
            int days = monthDays(y, m);
            if (offset < days) {
                // offset is zero-based within the month, so the lunar day is offset + 1.
                setLunar(y, m, false, offset + 1);
                return;
            }
            offset -= days;
            if (m == leapMonth) {
                days = leapDays(y);
                if (offset < days) {
                    setLunar(y, m, true, offset + 1);
                    return;
                }
                offset -= days;
            }
        }
    }

    private void setLunar(int y, int m, boolean isLeap, int d) {
        year = y;
        month = m;
        leap = isLeap;
        day = d;
        valid = true;
    }

    /**
     * Day number of a Gregorian date, counted so that only differences matter.
     */
    private static int dayNumber(int y, int m, int d) {
        // Treat January and February as months 13 and 14 of the previous year.
        if (m < 3) {
            // Moving January and February to the end of the year puts any leap day last, so the
            // month term can ignore it.
            y--;
            m += 12;
        }
        // (153 * (m - 3) + 2) / 5 gives the days before month m counted from March: 0, 31 and 61
        // for March, April and May. E.g. 1900-03-01 gives 693961 and 1900-01-31 gives 693932, 29
        // days apart, because the -y/100 term makes 1900 a common year.
        return 365 * y + y / 4 - y / 100 + y / 400 + (153 * (m - 3) + 2) / 5 + d;
    }

    private static int leapMonth(int y) {
        return LUNAR_INFO[y - FIRST_YEAR] & 0xf;
    }

    /**
     * Returns 0 when there is no leap month, so yearDays can add it unconditionally.
     */
    private static int leapDays(int y) {
        if (leapMonth(y) == 0) {
            return 0;
        }
        return (LUNAR_INFO[y - FIRST_YEAR] & 0x10000) != 0 ? 30 : 29;
    }

    private static int monthDays(int y, int m) {
        // 0x10000 >> m tests bit 16 - m: month 1 checks 0x8000, month 12 checks 0x10.
        return (LUNAR_INFO[y - FIRST_YEAR] & (0x10000 >> m)) != 0 ? 30 : 29;
    }

    private static int yearDays(int y) {
        // Twelve or thirteen months of 29 or 30 days, so the total lies between 348 and 390.
        int sum = leapDays(y);
        for (int m = 1; m <= 12; m++) {
            sum += monthDays(y, m);
        }
        return sum;
    }

    private static String dayName(int d) {
        // 10, 20 and 30 are spelled out because d % 10 is 0 there, and 30 / 10 would index past
        // DAY_PREFIX; other days combine prefix and digit, e.g. 21 gives 廿一.
        if (d == 10) {
            return "初十";
        }
        if (d == 20) {
            return "二十";
        }
        if (d == 30) {
            return "三十";
        }
        return DAY_PREFIX[d / 10] + NUMBERS[d % 10];
    }

    private static String twoDigits(int n) {
        // Pads to two digits for the yyyy-MM-dd fallback, e.g. 5 gives 05.
        return n < 10 ? "0" + n : String.valueOf(n);
    }

    @Override
    public String toString() {
        if (!valid) {
            return solarYear + "-" + twoDigits(solarMonth) + "-" + twoDigits(solarDay);
        }
        // year is at least 1900 here, so both remainders are non-negative; month - 1 maps month 1
        // to 正.
        return GAN[(year - 4) % 10] + ZHI[(year - 4) % 12] + "年"
                + (leap ? "闰" : "") + MONTH_NAMES[month - 1] + "月"
                + dayName(day);
    }
}
