/*
 * Converts beans to string maps by reflection. toMultipartMap reuses toMap and only widens the
 * value type.
 */
package cn.wwah.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Turns a request bean into form fields: one entry per declared field, keyed by the field name,
 * skipping static and synthetic fields and null values.
 */
public class RequestParams {

    public static Map<String, String> toMap(Object bean) throws IllegalAccessException {
        Map<String, String> map = new LinkedHashMap<>();
        // getDeclaredFields covers only the bean's own class, not its superclasses. The map keeps
        // the order reflection returns. Field names become the keys, so renaming a field changes
        // the posted key.
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            // Needed to read private fields such as those of BaseRequestEntity.
            field.setAccessible(true);
            Object value = field.get(bean);
            if (value != null) {
                // Values go out as their string form, e.g. an int 2 becomes "2".
                map.put(field.getName(), String.valueOf(value));
            }
        }
        return map;
    }

    /**
     * The same fields as toMap for a multipart upload (ViseApi.uploadFlies sends them as text).
     * The values are typed Object so that callers can add file parts to the same map.
     */
    public static Map<String, Object> toMultipartMap(Object bean) throws IllegalAccessException {
        return new LinkedHashMap<String, Object>(toMap(bean));
    }
}
