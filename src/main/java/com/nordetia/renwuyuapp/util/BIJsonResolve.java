package com.nordetia.renwuyuapp.util;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

/**
 * JSON 解析：把 JSON 的键按名字填入实体的 public 字段。
 * Unknown keys are ignored; bad input gives null instead of an exception.
 */
public class BIJsonResolve<T> {

    public BIJsonResolve() {
    }

    /**
     * 解析单个对象，json 不是对象时返回 null
     */
    public static <E> E resolveSingle(String json, Class<E> cls) {
        try {
            Object value = parse(json);
            if (value instanceof JSONObject) {
                return toObject((JSONObject) value, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 解析列表，json 不是数组时返回 null，空数组得到空列表
     */
    @SuppressWarnings("unchecked")
    public static <E> List<E> resolveList(String json, Class<E> cls) {
        try {
            Object value = parse(json);
            if (value instanceof JSONArray) {
                return (List<E>) toList((JSONArray) value, cls);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Object parse(String json) throws Exception {
        if (!BIStringUtil.hasContent(json)) {
            return null;
        }
        return new JSONTokener(json).nextValue();
    }

    private static <E> E toObject(JSONObject obj, Class<E> cls) throws Exception {
        E info = cls.newInstance();
        for (Field field : cls.getFields()) {
            int mod = field.getModifiers();
            if (Modifier.isStatic(mod) || Modifier.isFinal(mod) || !obj.has(field.getName())) {
                continue;
            }
            Object value = convert(obj.get(field.getName()), field.getType(), field.getGenericType());
            // 基本类型取不到值时保留默认值
            if (value != null || !field.getType().isPrimitive()) {
                field.set(info, value);
            }
        }
        return info;
    }

    private static List<Object> toList(JSONArray array, Class<?> cls) throws Exception {
        List<Object> list = new ArrayList<Object>();
        for (int i = 0; i < array.length(); i++) {
            list.add(convert(array.get(i), cls, cls));
        }
        return list;
    }

    private static Object convert(Object value, Class<?> type, Type genericType) throws Exception {
        if (value == null || value == JSONObject.NULL) {
            return null;
        }
        if (type == String.class || type == Object.class) {
            return value.toString();
        }
        if (type == int.class || type == Integer.class) {
            Number n = toNumber(value);
            return n == null ? null : Integer.valueOf(n.intValue());
        }
        if (type == long.class || type == Long.class) {
            Number n = toNumber(value);
            return n == null ? null : Long.valueOf(n.longValue());
        }
        if (type == double.class || type == Double.class) {
            Number n = toNumber(value);
            return n == null ? null : Double.valueOf(n.doubleValue());
        }
        if (type == boolean.class || type == Boolean.class) {
            String s = value.toString().trim();
            return Boolean.valueOf("true".equalsIgnoreCase(s) || "1".equals(s));
        }
        // 嵌套的对象或数组也可能以字符串形式给出
        if (value instanceof String) {
            String s = ((String) value).trim();
            if (!s.startsWith("{") && !s.startsWith("[")) {
                return null;
            }
            value = new JSONTokener(s).nextValue();
        }
        if (List.class.isAssignableFrom(type)) {
            if (!(value instanceof JSONArray)) {
                return null;
            }
            Class<?> itemType = String.class;
            if (genericType instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) genericType).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    itemType = (Class<?>) arg;
                }
            }
            return toList((JSONArray) value, itemType);
        }
        if (value instanceof JSONObject) {
            return toObject((JSONObject) value, type);
        }
        return null;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        String s = value.toString().trim();
        try {
            return Long.valueOf(s);
        } catch (NumberFormatException e) {
            try {
                return Double.valueOf(s);
            } catch (NumberFormatException e2) {
                return null;
            }
        }
    }
}
