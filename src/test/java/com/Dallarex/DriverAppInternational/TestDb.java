/*
 * Static helpers that the tests share for driving the main looper and the database. idle drains
 * the paused main looper, where posted work and the database's listener callbacks are delivered.
 * clear and read both end with idle, so a removal has taken effect, and a read has received its
 * snapshot, before they return.
 */
package com.Dallarex.DriverAppInternational;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/** Test helpers: run the paused main looper, and clear or read the in-memory database. */
final class TestDb {
    private TestDb() {
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void clear() {
        FirebaseDatabase.getInstance().getReference().removeValue();
        idle();
    }

    /** The raw value stored at path (maps, lists, Long, Double, String), or null. */
    static Object read(String path) {
        // A one-element array lets the listener hand back its value; if onCancelled runs, or no
        // callback arrives during idle, it stays null, the same result as an empty path.
        final Object[] out = new Object[1];
        FirebaseDatabase.getInstance().getReference(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot s) { out[0] = s.getValue(); }

            @Override
            public void onCancelled(DatabaseError e) { }
        });
        idle();
        return out[0];
    }
}
