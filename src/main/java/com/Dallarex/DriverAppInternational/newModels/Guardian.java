package com.Dallarex.DriverAppInternational.newModels;

import org.parceler.Parcel;

/**
 * A house's guardian, texted when the driver comes near. Stored under the house's guardiansList
 * with its id (guard_N) as key. Fields stay non-private for Guardian$$Parcelable.
 */
@Parcel
public class Guardian {

    protected String name;
    protected String phoneNumber;
    protected String id;
    protected String token;

    /**
     * This empty constructor is needed by Firebase
     */
    Guardian() {
    }

    public Guardian(String mName, String mPhoneNumber, String mId, String mToken) {
        name = mName;
        phoneNumber = mPhoneNumber;
        id = mId;
        token = mToken;
    }

    public String getName() {
        return name;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }
}
