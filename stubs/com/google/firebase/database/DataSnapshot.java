/*
 * Stand-in for com.google.firebase.database.DataSnapshot: the value at one path of the
 * FirebaseDatabase stand-in when an event was raised.
 */
package com.google.firebase.database;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    /** Builds the class back from the stored properties; properties it cannot set are ignored. */
    public <T> T getValue(Class<T> valueType) {
        return value == null ? null : FirebaseDatabase.MAPPER.convertValue(value, valueType);
    }

    public String getKey() {
        String path = ref.getPath();
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    public DatabaseReference getRef() {
        return ref;
    }
}
