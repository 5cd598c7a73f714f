/*
 * Builds Firebase Realtime Database references, queries and writes from FirebaseObjects names,
 * starting each from FirebaseDatabase.getInstance. Writes return their Task so callers can attach
 * completion listeners; read helpers return a Query or reference for callers to listen on. The
 * paths are users/<uid>, trip_houses/<tripId>/<houseId>/notify, trips/<uid>/<tripId>,
 * notifications/<uid>/unseen and notifications/<uid>/list.
 */
package com.Dallarex.DriverAppInternational.newModels;

import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;

public class FirebaseQueries {


    public static Task<Void> addUser(String userId, User user) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference(FirebaseObjects.USERS);
        // setValue replaces the whole users/<uid> node with the serialized user.
        return db.child(userId).setValue(user);
    }

    public static Task<Void> notify(String tripId, String houseId) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference(FirebaseObjects.TRIP_HOUSES);
        // Writes true to one house's notify flag and leaves that house's other fields as they are.
        return db.child(tripId).child(houseId)
                .child(FirebaseObjects.NOTIFY).setValue(true);
    }

    public static Query getTripHouses(String tripId) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference(FirebaseObjects.TRIP_HOUSES);
        // Firebase sorts children with no priority value before those that have one.
        return db.child(tripId).orderByChild(FirebaseObjects.PRIORITY);

    }

    public static DatabaseReference getTrip(String userId, String tripId) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference(FirebaseObjects.TRIPS);
        return db.child(userId)
                .child(tripId);
    }

    public static DatabaseReference getUnseenNotifications(String userId) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference(FirebaseObjects.NOTIFICATION);
        return db.child(userId)
                .child(FirebaseObjects.UNSEEN);
    }

    public static Query getNotifications(String userId) {
        DatabaseReference db = FirebaseDatabase.getInstance().getReference(FirebaseObjects.NOTIFICATION);
        // Returns at most the ten entries whose keys sort lowest.
        return db.child(userId).child(FirebaseObjects.LIST_OF_NOTIFICATION)
                .orderByKey().limitToFirst(10);
    }
}
