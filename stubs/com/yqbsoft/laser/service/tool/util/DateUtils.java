/*
 * Stand-in for the platform's framework library (com.yqbsoft.laser tool util), which can't be had here:
 * only the members this program calls.
 */
package com.yqbsoft.laser.service.tool.util;

import java.util.Date;

public class DateUtils {

    /**
     * 1 when date1 is before date2, 0 when they are equal, -1 when it is after
     */
    public static int compareDate(Date date1, Date date2) {
        return Integer.compare(date2.compareTo(date1), 0);
    }
}
