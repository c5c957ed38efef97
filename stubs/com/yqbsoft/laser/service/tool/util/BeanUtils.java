/*
 * Stand-in for the platform's framework library (com.yqbsoft.laser tool util), which can't be had here:
 * only the members this program calls, handed on to Spring's bean support.
 */
package com.yqbsoft.laser.service.tool.util;

import java.util.Map;

import org.springframework.beans.PropertyAccessor;
import org.springframework.beans.PropertyAccessorFactory;

public class BeanUtils {

    /**
     * Copies every property of orig that dest has too
     */
    public static void copyAllPropertys(Object dest, Object orig) throws Exception {
        org.springframework.beans.BeanUtils.copyProperties(orig, dest);
    }

    /**
     * A Map's entry or a bean's field by name; null for a null obj or an unknown name
     */
    public static Object newForceGetProperty(Object obj, String name) {
        if (null == obj || null == name) {
            return null;
        }
        if (obj instanceof Map) {
            return ((Map<?, ?>) obj).get(name);
        }
        PropertyAccessor accessor = PropertyAccessorFactory.forDirectFieldAccess(obj);
        return accessor.isReadableProperty(name) ? accessor.getPropertyValue(name) : null;
    }
}
