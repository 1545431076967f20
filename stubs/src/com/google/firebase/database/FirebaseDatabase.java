// Stand-in for the Firebase Realtime Database SDK (not served here): a small in-process database.
// The data is a tree of nested TreeMap<String, Object> with String, Long, Double and Boolean leaves;
// value listeners are called on the main thread, first with the data at their path, then after each change;
// a single-value listener is called once, with the data at its path.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    static final String URL = "https://top-blogers.firebaseio.com";

    private static FirebaseDatabase instance;

    private final TreeMap<String, Object> root = new TreeMap<>();
    private final List<Registration> registrations = new ArrayList<>();

    private FirebaseDatabase() {
    }

    /**
     * This stub creates the database whether or not FirebaseApp.initializeApp was called, unlike
     * the real SDK, whose getInstance throws IllegalStateException when the default app is not
     * initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<String>());
    }

    synchronized void addListener(List<String> path, ValueEventListener listener) {
        registrations.add(new Registration(path, listener));
        readOnce(path, listener);
    }

    synchronized void readOnce(List<String> path, ValueEventListener listener) {
        deliver(listener, copy(get(path)));
    }

    synchronized void setValue(List<String> path, Object value) {
        Object newValue = toTree(value);
        // values seen by the listeners that the change may touch (at, above or under its path)
        List<Registration> touched = new ArrayList<>();
        List<Object> before = new ArrayList<>();
        for (Registration r : registrations) {
            if (isPrefix(r.path, path) || isPrefix(path, r.path)) {
                touched.add(r);
                before.add(copy(get(r.path)));
            }
        }

        if (path.isEmpty()) {
            root.clear();
            if (newValue instanceof Map) {
                root.putAll(asMap(newValue));
            }
        } else {
            List<TreeMap<String, Object>> parents = new ArrayList<>();
            TreeMap<String, Object> node = root;
            for (int i = 0; i < path.size() - 1; i++) {
                parents.add(node);
                Object next = node.get(path.get(i));
                if (!(next instanceof Map)) {
                    next = new TreeMap<String, Object>();
                    node.put(path.get(i), next);
                }
                node = asMap(next);
            }
            String key = path.get(path.size() - 1);
            if (newValue == null) {
                node.remove(key);
            } else {
                node.put(key, newValue);
            }
            // the tree keeps no empty nodes
            for (int i = parents.size() - 1; i >= 0 && node.isEmpty(); i--) {
                parents.get(i).remove(path.get(i));
                node = parents.get(i);
            }
        }

        for (int i = 0; i < touched.size(); i++) {
            Registration r = touched.get(i);
            Object after = get(r.path);
            if (!Objects.equals(before.get(i), after)) {
                deliver(r.listener, copy(after));
            }
        }
    }

    private Object get(List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = asMap(node).get(key);
        }
        return node;
    }

    private void deliver(final ValueEventListener listener, Object value) {
        final DataSnapshot snapshot = new DataSnapshot(value);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(snapshot);
            }
        });
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    @SuppressWarnings("unchecked")
    static TreeMap<String, Object> asMap(Object node) {
        return (TreeMap<String, Object>) node;
    }

    // deep copy, so that a snapshot does not change with the tree
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        TreeMap<String, Object> result = new TreeMap<>();
        for (Map.Entry<String, Object> e : asMap(node).entrySet()) {
            result.put(e.getKey(), copy(e.getValue()));
        }
        return result;
    }

    // an object as it is stored: maps and objects' public fields become nodes, nulls and empty nodes vanish
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        TreeMap<String, Object> node = new TreeMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                putChild(node, String.valueOf(e.getKey()), e.getValue());
            }
        } else {
            // Only public fields are read here, so an object that exposes its data through getters
            // stores nothing, and a List, having no public fields, becomes null; the real SDK
            // reads getters too and stores a list under the keys 0, 1, 2 and so on.
            for (Field field : value.getClass().getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    try {
                        putChild(node, field.getName(), field.get(value));
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(TreeMap<String, Object> node, String key, Object value) {
        Object child = toTree(value);
        if (child != null) {
            node.put(key, child);
        }
    }

    private static class Registration {
        final List<String> path;
        final ValueEventListener listener;

        Registration(List<String> path, ValueEventListener listener) {
            this.path = path;
            this.listener = listener;
        }
    }
}
