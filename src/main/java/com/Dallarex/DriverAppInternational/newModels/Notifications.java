package com.Dallarex.DriverAppInternational.newModels;

/**
 * One entry of notifications/<uid>/list; type "absence" marks a guardian's absence notice.
 */
public class Notifications {

    public String type;
    private String tripName;
    private String houseName;

    Notifications() {
    }

    public String getTripName() {
        return tripName;
    }

    public String getHouseName() {
        return houseName;
    }
}
