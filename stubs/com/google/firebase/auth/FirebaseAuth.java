// Stand-in for Firebase sign-in (not served): the signed-in account is given by the
// system properties firebase.uid and firebase.email; with no firebase.uid nobody is signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth instance = new FirebaseAuth();

    public static FirebaseAuth getInstance() {
        return instance;
    }

    public FirebaseUser getCurrentUser() {
        String uid = System.getProperty("firebase.uid");
        return uid == null ? null : new FirebaseUser(uid, System.getProperty("firebase.email"));
    }
}
