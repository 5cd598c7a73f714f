package com.Dallarex.DriverAppInternational.newModels;

/**
 * A trip under trips/<uid>/<key>. While a trip runs, its position and the time of the last fix are
 * written here; 0,0 marks the end of a run.
 */
public class Trip {

    private String key;
    private String name;
    private double latitude;
    private double longitude;
    private long lastUpdate;

    /**
     * This empty constructor is needed by Firebase
     */
    Trip() {
    }

    public Trip(String mKey, String mName) {
        key = mKey;
        name = mName;
    }

    public String getKey() {
        return key;
    }

    public String getName() {
        return name;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setLastUpdate(long lastUpdate) {
        this.lastUpdate = lastUpdate;
    }
}
