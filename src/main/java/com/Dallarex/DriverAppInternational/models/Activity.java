/*
 * A SugarORM record of one logged event: its type, house, guardian name, creation time and the
 * Round it belongs to. Round.getActivities finds these records by matching the round column
 * against a round's id. equals compares the id and the plain fields, and toString builds a
 * one-line label.
 */
package com.Dallarex.DriverAppInternational.models;

import android.support.v4.util.ObjectsCompat;

import com.orm.SugarRecord;

public class Activity extends SugarRecord {

    private String type;
    private String house;
    private String guardianName;
    /**
     * Round.getActivities matches this column against a round's id.
     */
    private Round round;
    private Long creationDate;

    /**
     * SugarORM builds records read from the database through this no-argument constructor.
     */
    public Activity() {
    }

    public Activity(String type, String house, String guardian, Round round, Long creationDate) {
        this.type = type;
        this.house = house;
        this.guardianName = guardian;
        this.round = round;
        this.creationDate = creationDate;
    }

    /**
     * Two activities are equal when id, type, creation date, house and guardian name all match; a
     * null one matches only null. Round is not compared.
     */
    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Activity) {
            Activity activityObj = (Activity) obj;
            // ObjectsCompat.equals treats two nulls as equal, so two unsaved activities (both with
            // null ids) match on the other four fields alone.
            if (ObjectsCompat.equals(activityObj.getId(), Activity.this.getId())
                    && ObjectsCompat.equals(activityObj.type, Activity.this.type)
                    && ObjectsCompat.equals(activityObj.creationDate, Activity.this.creationDate)
                    && ObjectsCompat.equals(activityObj.house, Activity.this.house)
                    && ObjectsCompat.equals(activityObj.guardianName, Activity.this.guardianName)) {
                result = true;
            }
        }
        return result;
    }

    public String getType () {
        return type;
    }

    public void setType (String type){
        this.type = type;
    }

    public String getHouse () {
        return house;
    }

    public void setHouse (String house){
        this.house = house;
    }

    /**
     * Reads guardianName, even though the getter's name differs from the field's.
     */
    public String getGuardian () {
        return guardianName;
    }

    public void setGuardian (String guardian){
        this.guardianName = guardian;
    }

    public Long getCreationDate () {
        return creationDate;
    }

    public void setCreationDate (Long creationDate){
        this.creationDate = creationDate;
    }

    public Round getRound () {
        return round;
    }

    public void setRound (Round round){
        this.round = round;
    }

    @Override
    public String toString() {
        // Null fields appear as the text null in the label.
        return type + " - ( " + guardianName + " ) - " + round;
    }
}
