package com.Dallarex.DriverAppInternational.newModels;

/**
 * The driver, stored under users/<uid> by FirebaseQueries.addUser.
 */
public class User {

    private String mobileNumber;

    User() {
    }

    public User(String mMobileNumber) {
        mobileNumber = mMobileNumber;
    }
}
