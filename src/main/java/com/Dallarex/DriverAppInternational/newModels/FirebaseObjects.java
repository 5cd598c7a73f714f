/*
 * Names of the nodes and child keys in the Firebase Realtime Database paths that FirebaseQueries
 * and TripsAdapter build, such as trips/<uid>/<tripKey> and trip_houses/<tripKey>/<houseKey>.
 */
package com.Dallarex.DriverAppInternational.newModels;

public class FirebaseObjects {

    //Firebase constants
    public static final String UNSEEN = "unseen";
    public final static String NOTIFICATION = "notifications";
    public final static String NOTIFY = "notify";
    public static final String LIST_OF_NOTIFICATION = "list";
    public static final String TRIPS = "trips";
    public static final String TRIP_HOUSES = "trip_houses";
    public static final String USER_TOKEN = "token";
    public static final String GAURD_1 = "gaurd_1";
    public static final String PRIORITY = "priority";
    public static final String USERS = "users";
}
