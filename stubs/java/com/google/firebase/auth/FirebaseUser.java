// Stand-in for the Firebase Authentication user, written for this project.
package com.google.firebase.auth;

public class FirebaseUser {
    private final String uid;
    private final String phoneNumber;

    FirebaseUser(String uid, String phoneNumber) { this.uid = uid; this.phoneNumber = phoneNumber; }

    public String getUid() { return uid; }

    /** May be null, as for a user not signed in by phone. */
    public String getPhoneNumber() { return phoneNumber; }
}
