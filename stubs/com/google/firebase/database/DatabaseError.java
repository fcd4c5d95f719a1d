/*
 * Stand-in for com.google.firebase.database.DatabaseError. The in-memory FirebaseDatabase
 * stand-in never cancels a listener, so none is ever made.
 */
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }

    public RuntimeException toException() {
        return new RuntimeException("listener cancelled");
    }
}
