/*
 * Stand-in for com.google.firebase.database.DatabaseReference: a path in the in-memory tree of
 * FirebaseDatabase (see there).
 */
package com.google.firebase.database;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Unlike the SDK, keys are not validated.
     */
    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, path.isEmpty() ? pathString : path + "/" + pathString);
    }

    /**
     * Returns nothing, not the SDK's Task.
     */
    public void setValue(Object value) {
        database.write(path, value);
    }

    public void removeValue() {
        database.write(path, null);
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        database.register(path, listener);
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.register(path, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        database.unregister(path, listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unregister(path, listener);
    }

    String getPath() {
        return path;
    }
}
