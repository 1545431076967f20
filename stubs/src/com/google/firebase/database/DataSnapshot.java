// Stand-in for the Firebase Realtime Database SDK (not served here): the data at a path at one moment.
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<String, Object> e : FirebaseDatabase.asMap(value).entrySet()) {
                children.add(new DataSnapshot(e.getValue()));
            }
        }
        return children;
    }

    public <T> T getValue(Class<T> valueType) {
        return valueType.cast(convert(value, valueType));
    }

    private static Object convert(Object node, Class<?> type) {
        if (node == null) {
            return null;
        }
        if (node instanceof Number) {
            Number n = (Number) node;
            if (type == Integer.class || type == int.class) {
                return n.intValue();
            } else if (type == Long.class || type == long.class) {
                return n.longValue();
            } else if (type == Double.class || type == double.class) {
                return n.doubleValue();
            } else if (type == Float.class || type == float.class) {
                return n.floatValue();
            }
        }
        if (type == boolean.class) {
            type = Boolean.class;
        }
        if (type.isInstance(node) && !(node instanceof Map)) {
            return node;
        }
        if (!(node instanceof Map)) {
            // Throws IllegalArgumentException where the Firebase SDK throws DatabaseException.
            throw new IllegalArgumentException("Failed to convert value of type "
                    + node.getClass().getName() + " to " + type.getName());
        }
        if (type == Object.class || type == Map.class) {
            return FirebaseDatabase.copy(node);
        }
        // an object: a new instance with its public fields filled from the children of the same name
        Map<String, Object> children = FirebaseDatabase.asMap(node);
        try {
            Object result = type.getDeclaredConstructor().newInstance();
            // Only public fields are filled here, whereas the Firebase SDK's mapper also uses
            // public getters and setters.
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && children.containsKey(field.getName())) {
                    field.set(result, convert(children.get(field.getName()), field.getType()));
                }
            }
            return result;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Class " + type.getName() + " can't be made from the database", e);
        }
    }
}
