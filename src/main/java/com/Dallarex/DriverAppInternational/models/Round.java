/*
 * A SugarORM table that groups activities under a trip key. getActivities loads the activities
 * whose round column equals this record's id. getRounds finds every round saved for a trip key.
 * getString/setString and getTrip/setTrip read and write the same trip field.
 */
package com.Dallarex.DriverAppInternational.models;

import android.support.v4.util.ObjectsCompat;

import com.orm.SugarRecord;
import com.orm.dsl.Table;
import com.orm.query.Select;

import java.util.List;

@Table
public class Round extends SugarRecord {
    private String trip;

    public Round() {
    }

    public Round(String trip) {
        this.trip = trip;
    }

    public String getString() {
        return trip;
    }

    public void setString(String trip) {
        this.trip = trip;
    }

    public List<Activity> getActivities() {
        // The round must be saved first, because its id is the query argument. Ordering by id
        // descending lists the most recently inserted activity first.
        return Select.from(Activity.class).orderBy("id Desc").where("round = ?", new String[]{String.valueOf(this.getId())}).list();
    }

    public static List<Round> getRounds(String tripKey) {
        // SugarRecord.find matches the trip column exactly against tripKey and returns every
        // matching round.
        return find(Round.class, "trip = ?", tripKey);
    }

    @Override
    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof Round) {
            Round roundObj = (Round) obj;
            // Equal only when both id and trip key match; a null one matches only null.
            if (ObjectsCompat.equals(roundObj.getId(), Round.this.getId()) && ObjectsCompat.equals(roundObj.trip, Round.this.trip)) {
                result = true;
            }
        }
        return result;
    }

    public String getTrip() {
        return trip;
    }

    public void setTrip(String trip) {
        this.trip = trip;
    }
}
