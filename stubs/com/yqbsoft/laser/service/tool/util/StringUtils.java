/*
 * Stand-in for the platform's framework library (com.yqbsoft.laser tool util), which can't be had here:
 * only the members this program calls.
 */
package com.yqbsoft.laser.service.tool.util;

public class StringUtils {

    /**
     * null, or blank once turned into text
     */
    public static boolean isBlank(Object obj) {
        return null == obj || obj.toString().trim().isEmpty();
    }

    public static boolean isNotBlank(Object obj) {
        return !isBlank(obj);
    }

    public static boolean equals(String str1, String str2) {
        return null == str1 ? null == str2 : str1.equals(str2);
    }
}
