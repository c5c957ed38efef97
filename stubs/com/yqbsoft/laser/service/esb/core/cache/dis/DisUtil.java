/*
 * Stand-in for the platform's shared cache client (com.yqbsoft.laser esb), which can't be had here:
 * the same in-memory cache as SupDisUtil.
 */
package com.yqbsoft.laser.service.esb.core.cache.dis;

import com.yqbsoft.laser.service.suppercore.cache.dis.SupDisUtil;

public class DisUtil {

    public static String getRemot(String key) {
        return SupDisUtil.get(key);
    }

    public static void set(String key, String value, int seconds) {
        SupDisUtil.set(key, value, seconds);
    }
}
