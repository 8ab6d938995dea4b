// Stand-in for a Firestore document read by a query. toObject builds the class with its no-argument
// constructor and calls the setter of each stored field (setLead_Title for "lead_Title"), numbers
// converted to the setter's type.
package com.google.firebase.firestore;

import java.lang.reflect.Method;
import java.util.Map;

public class QueryDocumentSnapshot {
    private final Map<String, Object> data;

    QueryDocumentSnapshot(Map<String, Object> data) {
        this.data = data;
    }

    public Map<String, Object> getData() {
        return data;
    }

    public <T> T toObject(Class<T> valueType) {
        try {
            T object = valueType.getConstructor().newInstance();
            // Only public setters are used, unlike Firestore, which also fills public fields;
            // numbers are cast with intValue and the like, so 2.7 gives 2 for an int setter.
            for (Method method : valueType.getMethods()) {
                String name = method.getName();
                if (!name.startsWith("set") || method.getParameterCount() != 1) {
                    continue;
                }
                String field = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                Class<?> type = method.getParameterTypes()[0];
                Object value = data.get(field);
                if (value instanceof Number) {
                    value = convert((Number) value, type);
                }
                if (data.containsKey(field) && (value != null || !type.isPrimitive())) {
                    method.invoke(object, value);
                }
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object convert(Number number, Class<?> type) {
        if (type == int.class || type == Integer.class) {
            return number.intValue();
        }
        if (type == long.class || type == Long.class) {
            return number.longValue();
        }
        if (type == float.class || type == Float.class) {
            return number.floatValue();
        }
        if (type == double.class || type == Double.class) {
            return number.doubleValue();
        }
        return number;
    }
}
