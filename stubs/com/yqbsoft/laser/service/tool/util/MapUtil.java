/*
 * Stand-in for the platform's framework library (com.yqbsoft.laser tool util), which can't be had here:
 * only the members this program calls.
 */
package com.yqbsoft.laser.service.tool.util;

import java.util.Map;

public class MapUtil {

    public static boolean isEmpty(Map<?, ?> map) {
        return null == map || map.isEmpty();
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }
}
