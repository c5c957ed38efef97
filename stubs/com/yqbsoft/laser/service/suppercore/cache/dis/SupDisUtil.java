/*
 * Stand-in for the platform's shared cache client (com.yqbsoft.laser suppercore), which can't be had here:
 * one in-memory cache in this program, with plain keys (an expiry in seconds) and hashes of fields.
 * DisUtil works on the same cache.
 */
package com.yqbsoft.laser.service.suppercore.cache.dis;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import com.yqbsoft.laser.service.tool.util.JsonUtil;

public class SupDisUtil {

    private static final Map<String, String> KEYS = new ConcurrentHashMap<>();

    private static final Map<String, Long> EXPIRES = new ConcurrentHashMap<>();

    private static final Map<String, Map<String, String>> HASHES = new ConcurrentHashMap<>();

    public static String get(String key) {
        Long expire = EXPIRES.get(key);
        if (null != expire && expire < System.currentTimeMillis()) {
            del(key);
        }
        return KEYS.get(key);
    }

    /**
     * seconds of 0 or less: kept until replaced
     */
    public static void set(String key, String value, int seconds) {
        KEYS.put(key, value);
        if (seconds > 0) {
            EXPIRES.put(key, System.currentTimeMillis() + seconds * 1000L);
        } else {
            EXPIRES.remove(key);
        }
    }

    /**
     * Removes the key and the hash of that name
     */
    public static void del(String key) {
        KEYS.remove(key);
        EXPIRES.remove(key);
        HASHES.remove(key);
    }

    public static String getMap(String key, String field) {
        Map<String, String> hash = HASHES.get(key);
        return null == hash ? null : hash.get(field);
    }

    public static void setMap(String key, String field, String value) {
        HASHES.computeIfAbsent(key, k -> new ConcurrentHashMap<>()).put(field, value);
    }

    public static <T> List<T> getMapListJson(String key, String field, Class<T> clazz) {
        return JsonUtil.buildNormalBinder().getJsonToList(getMap(key, field), clazz);
    }

    public static <T> List<T> getListJson(String key, Class<T> clazz) {
        return JsonUtil.buildNormalBinder().getJsonToList(get(key), clazz);
    }
}
