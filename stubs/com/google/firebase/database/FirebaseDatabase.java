/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase.database), which is not served
 * outside Google's Android repository. It keeps one JSON-like tree in memory, starting from
 * database.json beside this file, stores beans as their properties (mapped with Jackson) and
 * raises child and value events on the main looper, as the real client does.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeMap;

public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    static final ObjectMapper MAPPER = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<Registration> registrations = new ArrayList<>();
    /** Root of the tree: null, or a TreeMap whose leaves are Long, Double, String or Boolean. */
    private Object root;

    private FirebaseDatabase() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("database.json")) {
            root = normalize(MAPPER.readValue(in, Object.class));
        } catch (IOException e) {
            throw new IllegalStateException("database.json cannot be read", e);
        }
    }

    /**
     * Needs no FirebaseApp, unlike the SDK, which throws if none is initialized.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) instance = new FirebaseDatabase();
        return instance;
    }

    /** The tree lives in memory only; there is nothing to persist. */
    public void setPersistenceEnabled(boolean enabled) {
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    // ---- tree ----

    /** Beans, boxed numbers and maps become the tree's own form; null and empty maps vanish. */
    static Object normalize(Object value) {
        if (value == null) return null;
        if (value instanceof Integer || value instanceof Long || value instanceof Short
                || value instanceof Byte) return ((Number) value).longValue();
        if (value instanceof Number) return ((Number) value).doubleValue();
        if (value instanceof String || value instanceof Boolean) return value;
        if (!(value instanceof Map)) return normalize(MAPPER.convertValue(value, Object.class));
        TreeMap<String, Object> node = new TreeMap<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
            Object child = normalize(e.getValue());
            if (child != null) node.put(String.valueOf(e.getKey()), child);
        }
        return node.isEmpty() ? null : node;
    }

    static Object valueAt(Object node, String path) {
        for (String key : segments(path)) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    private static String[] segments(String path) {
        return path.isEmpty() ? new String[0] : path.split("/");
    }

    /** Copy-on-write: the old tree stays whole, so events can compare before and after. */
    private static Object withValue(Object node, String[] keys, int i, Object value) {
        if (i == keys.length) return value;
        TreeMap<String, Object> copy = node instanceof Map
                ? new TreeMap<>((Map<String, Object>) node) : new TreeMap<String, Object>();
        Object child = withValue(copy.get(keys[i]), keys, i + 1, value);
        if (child == null) copy.remove(keys[i]);
        else copy.put(keys[i], child);
        return copy.isEmpty() ? null : copy;
    }

    synchronized void write(String path, Object value) {
        Object before = root;
        root = withValue(root, segments(path), 0, normalize(value));
        for (Registration r : new ArrayList<>(registrations)) r.raise(before, root);
    }

    // ---- listeners ----

    synchronized void register(String path, Object listener) {
        Registration r = new Registration(path, listener);
        registrations.add(r);
        if (listener instanceof ValueEventListener)
            r.post(new DataSnapshot(r.reference(), valueAt(root, path)), null, Event.VALUE);
        else
            r.raise(null, root);
    }

    synchronized void unregister(String path, Object listener) {
        for (Registration r : new ArrayList<>(registrations))
            if (r.path.equals(path) && r.listener == listener) registrations.remove(r);
    }

    private enum Event { ADDED, CHANGED, REMOVED, VALUE }

    private class Registration {
        final String path;
        final Object listener;

        Registration(String path, Object listener) {
            this.path = path;
            this.listener = listener;
        }

        DatabaseReference reference() {
            return new DatabaseReference(FirebaseDatabase.this, path);
        }

        void raise(Object beforeRoot, Object afterRoot) {
            Object before = valueAt(beforeRoot, path), after = valueAt(afterRoot, path);
            if (Objects.equals(before, after)) return;
            if (listener instanceof ValueEventListener) {
                post(new DataSnapshot(reference(), after), null, Event.VALUE);
                return;
            }
            TreeMap<String, Object> old = children(before), now = children(after);
            for (Map.Entry<String, Object> e : old.entrySet())
                if (!now.containsKey(e.getKey()))
                    post(new DataSnapshot(reference().child(e.getKey()), e.getValue()), null, Event.REMOVED);
            for (Map.Entry<String, Object> e : now.entrySet()) {
                if (Objects.equals(old.get(e.getKey()), e.getValue())) continue;
                DataSnapshot snapshot = new DataSnapshot(reference().child(e.getKey()), e.getValue());
                // previousChildName follows plain string key order, while the real client sorts
                // integer-like keys numerically before other keys.
                post(snapshot, now.lowerKey(e.getKey()),
                        old.containsKey(e.getKey()) ? Event.CHANGED : Event.ADDED);
            }
        }

        private TreeMap<String, Object> children(Object node) {
            return node instanceof TreeMap ? (TreeMap<String, Object>) node : new TreeMap<String, Object>();
        }

        /** Delivered later on the main looper, and only while the listener is still registered. */
        void post(final DataSnapshot snapshot, final String previousKey, final Event event) {
            mainHandler.post(new Runnable() {
                @Override
                public void run() {
                    synchronized (FirebaseDatabase.this) {
                        if (!registrations.contains(Registration.this)) return;
                    }
                    if (event == Event.VALUE) {
                        ((ValueEventListener) listener).onDataChange(snapshot);
                        return;
                    }
                    ChildEventListener l = (ChildEventListener) listener;
                    if (event == Event.ADDED) l.onChildAdded(snapshot, previousKey);
                    else if (event == Event.CHANGED) l.onChildChanged(snapshot, previousKey);
                    else l.onChildRemoved(snapshot);
                }
            });
        }
    }
}
