// Stand-in for Firebase Authentication, written for this project: one local user, always signed in.
package com.google.firebase.auth;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private final FirebaseUser user = new FirebaseUser("local-user", null);

    private FirebaseAuth() {}

    public static FirebaseAuth getInstance() { return INSTANCE; }

    /**
     * Never null here; Firebase gives null when signed out.
     */
    public FirebaseUser getCurrentUser() { return user; }
}
