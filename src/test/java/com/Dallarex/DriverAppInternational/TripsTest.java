/*
 * Robolectric tests of the trips screen and Settings. Each test starts from an emptied database
 * and writes trips under trips/local-user/<tripKey> and houses under
 * trip_houses/<tripKey>/<houseKey> directly. Only then does it open ManageTrips, so the list's
 * first load already holds that data. Actions go through menu items, AlertDialog buttons and row
 * views, and each is followed by idle() so that writes and listener callbacks land before the
 * checks. row() forces a layout pass, and one test builds a second TripsAdapter over the same
 * query to count house callbacks across rebinding and cleanup.
 */
package com.Dallarex.DriverAppInternational;

import static com.Dallarex.DriverAppInternational.TestDb.idle;
import static com.Dallarex.DriverAppInternational.TestDb.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.PreferenceFragment;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.Dallarex.DriverAppInternational.models.Round;
import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.newModels.Trip;
import com.Dallarex.DriverAppInternational.utils.OnHousesLoaded;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Map;

/** Jobs 3 and 12: the trips screen and Settings. */
@RunWith(RobolectricTestRunner.class)
public class TripsTest {
    private Application app;
    /**
     * Root reference shared by setUp, addHouse and the tests that seed trips.
     */
    private DatabaseReference db;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        db = FirebaseDatabase.getInstance().getReference();
        // Clears the whole database and idles, so no trip or house from an earlier test reaches
        // the list.
        db.removeValue();
        idle();
    }

    private ManageTrips openTrips() {
        ManageTrips trips = Robolectric.buildActivity(ManageTrips.class).setup().get();
        // Lets the list's query deliver its initial children before the caller inspects rows or
        // the progress view.
        idle();
        return trips;
    }

    /** The list's row at position, laid out as the ListView shows it. */
    private static View row(ManageTrips trips, int position) {
        ListView list = trips.findViewById(R.id.trips_list);
        // The ListView creates its child rows only during layout; without these exact 480 by 800
        // measure and layout calls, getChildAt would return null. position is a child index, which
        // equals the adapter position here because the list is never scrolled.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        idle();
        return list.getChildAt(position);
    }

    private void addHouse(String trip, String key, String name, int priority) {
        // Written as a House object under trip_houses/<trip>/<key>, with the key also passed as
        // the House's last argument. Nothing here waits, so callers idle afterwards.
        db.child("trip_houses").child(trip).child(key).setValue(new House(name, priority, 24.7, 46.7, null, key));
    }

    @Test
    public void addTripRefusesABlankNameAndShowsTheNewTripInTheList() {
        ManageTrips trips = openTrips();
        // Once the first load has arrived, the progress view is GONE.
        assertEquals(View.GONE, trips.findViewById(R.id.trips_progress).getVisibility());

        shadowOf(trips).clickMenuItem(R.id.add_trip);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("   ");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // A blank name gives the err_enter_trip_name toast and writes no trips node at all.
        assertEquals(app.getString(R.string.err_enter_trip_name), ShadowToast.getTextOfLatestToast());
        assertNull(read("trips/local-user"));

        shadowOf(trips).clickMenuItem(R.id.add_trip);
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("Morning");
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        Map<?, ?> stored = (Map<?, ?>) read("trips/local-user");
        assertEquals(1, stored.size());
        // The trip's key is generated, so the test reads it back and checks that the stored trip
        // repeats it in its key field.
        String key = (String) stored.keySet().iterator().next();
        assertEquals(key, ((Map<?, ?>) stored.get(key)).get("key"));
        assertEquals("Morning", ((Map<?, ?>) stored.get(key)).get("name"));
        // The new trip appears as the first row without the screen being reopened.
        assertEquals("Morning", ((TextView) row(trips, 0).findViewById(R.id.trip_name)).getText().toString());
    }

    @Test
    public void deleteAsksThenRemovesTheTripAndItsHousesTogether() {
        db.child("trips/local-user/t1").setValue(new Trip("t1", "Morning"));
        db.child("trips/local-user/t2").setValue(new Trip("t2", "Evening"));
        // One house per trip, so deleting t1 must leave t2's house untouched.
        addHouse("t1", "h1", "Ali", 1);
        addHouse("t2", "h2", "Omar", 1);
        ManageTrips trips = openTrips();

        // Row 0 is t1, Morning, as the surviving t2 and the Evening row checked at the end
        // confirm.
        row(trips, 0).findViewById(R.id.delete_trip).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The confirmation message names the trip being deleted.
        assertTrue(shadowOf(dialog).getMessage().toString().contains("Morning"));
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // Both the trip and its whole trip_houses entry are gone, while t2 and its houses remain.
        assertEquals("[t2]", ((Map<?, ?>) read("trips/local-user")).keySet().toString());
        assertEquals("[t2]", ((Map<?, ?>) read("trip_houses")).keySet().toString());
        // The list shrinks to one row in place, following the database.
        assertEquals(1, ((ListView) trips.findViewById(R.id.trips_list)).getAdapter().getCount());
        assertEquals("Evening", ((TextView) row(trips, 0).findViewById(R.id.trip_name)).getText().toString());
    }

    @Test
    public void rowOpensItsHousesAndStartRefusesATripWithoutHouses() {
        // A trip with no trip_houses entry.
        db.child("trips/local-user/t1").setValue(new Trip("t1", "Empty"));
        ManageTrips trips = openTrips();
        ShadowActivity shadow = shadowOf(trips);

        View first = row(trips, 0);
        // Start on a trip without houses shows the no_locations toast and starts nothing.
        first.findViewById(R.id.start_trip).performClick();
        idle();
        assertEquals(app.getString(R.string.no_locations), ShadowToast.getTextOfLatestToast());
        assertNull(shadow.getNextStartedActivity());

        ListView list = trips.findViewById(R.id.trips_list);
        // A click on the row itself, rather than on its start button, opens EditHouses with the
        // trip key in the TripID extra.
        list.performItemClick(first, 0, list.getItemIdAtPosition(0));
        Intent houses = shadow.getNextStartedActivity();
        assertEquals(EditHouses.class.getName(), houses.getComponent().getClassName());
        assertEquals("t1", houses.getStringExtra("TripID"));
    }

    @Test
    public void aReboundRowCountsItsHousesOnceAndAClosedListStopsFollowing() {
        db.child("trips/local-user/t1").setValue(new Trip("t1", "Morning"));
        ActivityController<ManageTrips> opened = Robolectric.buildActivity(ManageTrips.class).setup();
        // One-element array so the anonymous OnHousesLoaded can count its successes.
        final int[] loaded = {0};
        TripsAdapter adapter = new TripsAdapter(opened.get(), Trip.class, R.layout.list_item_manage_trips,
                db.child("trips/local-user"), null, new OnHousesLoaded() {
            public void onSuccess() { loaded[0]++; }
            public void onFailure() { }
        });
        idle();
        ListView list = opened.get().findViewById(R.id.trips_list);
        // The first getView inflates a row; the next line binds that same row again as
        // convertView.
        View row = adapter.getView(0, null, list);
        adapter.getView(0, row, list); // the list rebinds a row as it scrolls or its data changes
        idle();
        // Drops the counts from the initial load, so only the house added next is counted; a row
        // that kept one listener per bind would make this 2 rather than 1.
        loaded[0] = 0;
        addHouse("t1", "h1", "Ali", 1);
        idle();
        assertEquals(1, loaded[0]);

        // After cleanup and destroy, neither this adapter nor the activity's own list follows the
        // database: the new house leaves the count at 1, and the new trip t2 never reaches the
        // list.
        adapter.cleanup();
        opened.pause().stop().destroy();
        db.child("trips/local-user/t2").setValue(new Trip("t2", "Evening"));
        addHouse("t1", "h2", "Omar", 2);
        idle();
        assertEquals(1, loaded[0]);
        // list.getAdapter() is the activity's own adapter, not the one built in this test.
        assertEquals(1, list.getAdapter().getCount());
    }

    @Test
    public void aRoundNotYetSavedOrWithoutATripIsNotFoundForASavedOne() {
        // A saved Round, with trip t1 and id 1.
        Round saved = new Round("t1");
        saved.setId(1L);
        Round noTrip = new Round();
        noTrip.setId(1L);
        // Neither a Round with the same trip but no id nor one with the same id but no trip equals
        // it, and contains must compare both without throwing on the missing field.
        assertFalse(Arrays.asList(new Round("t1"), noTrip).contains(saved));
    }

    @Test
    public void settingsFromTheMenuKeepTheSmsMethodChosenThere() {
        ManageTrips trips = openTrips();
        shadowOf(trips).clickMenuItem(R.id.settings);
        // The menu item starts Settings, and the same intent then builds that activity.
        Intent intent = shadowOf(trips).getNextStartedActivity();
        assertEquals(Settings.class.getName(), intent.getComponent().getClassName());
        Settings settings = Robolectric.buildActivity(Settings.class, intent).setup().get();
        idle();
        PreferenceFragment fragment = (PreferenceFragment)
                settings.getFragmentManager().findFragmentById(android.R.id.content);

        ListView list = fragment.getView().findViewById(android.R.id.list);
        // Clicking the first preference row opens its choice dialog.
        list.performItemClick(null, 0, 0);
        idle();
        // Picks the entry at index 1, whose stored value is checked below.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        idle();
        // Read from the default shared preferences with a null default, so an unsaved choice fails
        // the check.
        assertEquals("current_mobile_number", PreferenceManager.getDefaultSharedPreferences(app)
                .getString(app.getString(R.string.default_sms_method_key), null));
    }
}
