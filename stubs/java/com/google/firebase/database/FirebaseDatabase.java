// Stand-in for the Firebase Realtime Database entry point, written for this project: an
// in-memory database, one tree per process (see LocalTree).
package com.google.firebase.database;

import java.util.Collections;

public class FirebaseDatabase {
    private static final FirebaseDatabase INSTANCE = new FirebaseDatabase();

    private FirebaseDatabase() {}

    /**
     * Needs no initialized FirebaseApp; Firebase's getInstance throws IllegalStateException
     * without one.
     */
    public static FirebaseDatabase getInstance() { return INSTANCE; }

    public DatabaseReference getReference() { return new DatabaseReference(Collections.<String>emptyList()); }

    public DatabaseReference getReference(String path) { return getReference().child(path); }
}
