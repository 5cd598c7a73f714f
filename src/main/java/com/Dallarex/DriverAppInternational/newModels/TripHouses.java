package com.Dallarex.DriverAppInternational.newModels;

import org.parceler.Parcel;

import java.util.ArrayList;

/**
 * A trip's key with its houses in priority order, as Navigation and LocationService run it.
 */
@Parcel
public class TripHouses {

    protected String key;
    protected ArrayList<House> houseArrayList;

    TripHouses() {
    }

    public TripHouses(String mKey, ArrayList<House> theHouseArrayList) {
        key = mKey;
        houseArrayList = theHouseArrayList;
    }

    public String getKey() {
        return key;
    }

    public ArrayList<House> getHouseArrayList() {
        return houseArrayList;
    }
}
