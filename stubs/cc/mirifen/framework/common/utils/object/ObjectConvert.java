/* Stand-in for the maker's framework (not served anywhere), written from its callers in this project. */
package cc.mirifen.framework.common.utils.object;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** Objects to maps and back, field by field (superclass fields included, static ones left out). */
public class ObjectConvert {

    public static Map<String, Object> objectConvertToObjectMap(Object object) {
        Map<String, Object> map = new HashMap<>();
        for (Field field : fields(object.getClass())) {
            try {
                map.put(field.getName(), field.get(object));
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return map;
    }

    /** values as strings (dates as epoch milliseconds), nulls left out */
    public static Map<String, String> objectConvertToMap(Object object) {
        Map<String, String> map = new HashMap<>();
        objectConvertToObjectMap(object).forEach((name, value) -> {
            if (value != null) {
                map.put(name, value instanceof Date ? String.valueOf(((Date) value).getTime()) : value.toString());
            }
        });
        return map;
    }

    public static Object mapConvertToObject(Map<String, String> map, Class<?> type) {
        if (map == null) {
            return null;
        }
        try {
            Object object = type.newInstance();
            for (Field field : fields(type)) {
                String value = map.get(field.getName());
                if (value != null) {
                    field.set(object, fromString(field.getType(), value));
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Object fromString(Class<?> type, String value) {
        if (type == Integer.class || type == int.class) {
            return Integer.valueOf(value);
        } else if (type == Long.class || type == long.class) {
            return Long.valueOf(value);
        } else if (type == Date.class) {
            return new Date(Long.parseLong(value));
        }
        return value;
    }

    private static List<Field> fields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    fields.add(field);
                }
            }
        }
        return fields;
    }
}
