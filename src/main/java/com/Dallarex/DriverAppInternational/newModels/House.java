/*
 * A trip stop holding a name, priority, coordinates, its database key and named guardians. It can
 * be read from a Firebase snapshot and, through Parceler's @Parcel, carried in an Intent.
 * convertSnapshot turns a trip's houses node into a TripHouses value with the node key and the
 * houses that deserialized, in snapshot order. That order is the priority order when the snapshot
 * comes from FirebaseQueries.getTripHouses. addGuardian adds to guardiansList under numbered keys.
 */
package com.Dallarex.DriverAppInternational.newModels;

import com.google.firebase.database.DataSnapshot;
import com.orhanobut.logger.Logger;

import java.util.ArrayList;
import java.util.Map;

import org.parceler.Parcel;

@Parcel
public class House {

    protected String name;
    protected Integer priority;
    protected Double latitude;
    protected Double longitude;
    protected String key;
    /**
     * Can be null, for example after the empty constructor; addGuardian needs it to be non-null.
     */
    public Map<String, Guardian> guardiansList;

    /**
     * This empty constructor is needed by Firebase
     */
    House() {
    }

    public House(String mName, Integer mPriority, Double mLatitude, Double mLongitude, Map<String, Guardian> theGuardiansList, String mKey) {
        name = mName;
        priority = mPriority;
        latitude = mLatitude;
        longitude = mLongitude;
        key = mKey;
        guardiansList = theGuardiansList;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Integer getPriority() {
        return priority;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLatitude(Double latitude) {
        this.latitude = latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setLongitude(Double longitude) {
        this.longitude = longitude;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public Map<String, Guardian> getGuardiansList() {
        return this.guardiansList;
    }

    public void addGuardian (Guardian theNewGuardian) {
        // Keys follow the entry count, not the existing names. With guard_1 and guard_2 present,
        // the new key is guard_3. With guard_1 and guard_3 present, the new key is also guard_3,
        // which replaces that entry.
        int guardCount = this.getGuardiansList().size() + 1;
        String guardianKey = "guard_" + guardCount;
        guardiansList.put(guardianKey, theNewGuardian);
    }
    public void setGuardiansList(Map<String, Guardian> guardiansList) {
        this.guardiansList = guardiansList;
    }

    public static TripHouses convertSnapshot(DataSnapshot snapshot) {
        ArrayList<House> houseArrayList = new ArrayList<>();
        for (DataSnapshot snap: snapshot.getChildren()) {
            // A child that yields null is logged and skipped, so the list can be shorter than the
            // number of children.
            House h = snap.getValue(House.class);
            if (h != null )
            {
                houseArrayList.add(h);
            } else {
                Logger.i("house is null  %s", snap.toString());
            }
        }
        // For a trip_houses/<tripId> snapshot, the key passed on is the trip id.
        return new TripHouses(snapshot.getKey(), houseArrayList);

    }
}
