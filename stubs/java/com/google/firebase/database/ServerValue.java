// Stand-in for the Firebase Realtime Database ServerValue, written for this project: the
// placeholder is replaced by System.currentTimeMillis() when stored.
package com.google.firebase.database;

import java.util.Collections;
import java.util.Map;

public class ServerValue {
    /**
     * Firebase resolves it to the server's time instead.
     */
    public static final Map<String, String> TIMESTAMP = Collections.singletonMap(".sv", "timestamp");

    private ServerValue() {}
}
