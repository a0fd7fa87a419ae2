package cn.wwah.common;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.LinkedHashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * Turns a request bean into form fields: one entry per declared field (superclasses included),
 * keyed by the field name, skipping static and synthetic fields and null values.
 */
public class RequestParams {

    private static final MediaType TEXT = MediaType.parse("text/plain");

    public static Map<String, String> toMap(Object bean) throws IllegalAccessException {
        Map<String, String> map = new LinkedHashMap<>();
        for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic() || map.containsKey(field.getName())) {
                    continue;
                }
                field.setAccessible(true);
                Object value = field.get(bean);
                if (value != null) {
                    map.put(field.getName(), String.valueOf(value));
                }
            }
        }
        return map;
    }

    /**
     * The same fields as toMap, each wrapped as a text/plain part for a multipart upload. The
     * values are typed Object so that callers can add file parts to the same map.
     */
    public static Map<String, Object> toMultipartMap(Object bean) throws IllegalAccessException {
        Map<String, Object> parts = new LinkedHashMap<>();
        for (Map.Entry<String, String> entry : toMap(bean).entrySet()) {
            parts.put(entry.getKey(), RequestBody.create(TEXT, entry.getValue()));
        }
        return parts;
    }
}
