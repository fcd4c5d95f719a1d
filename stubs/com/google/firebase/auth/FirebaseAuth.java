/*
 * Stand-in for Firebase Authentication, a sign-in service that is not rebuilt here: the app only
 * takes the instance and never signs in.
 */
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();

    /**
     * Needs no initialized FirebaseApp, unlike the real getInstance, which throws
     * IllegalStateException without one.
     */
    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }
}
