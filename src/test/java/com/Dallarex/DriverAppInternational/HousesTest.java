package com.Dallarex.DriverAppInternational;

import static com.Dallarex.DriverAppInternational.TestDb.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.Dallarex.DriverAppInternational.newModels.House;
import com.Dallarex.DriverAppInternational.newModels.Trip;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.maps.android.ui.IconGenerator;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** A trip's houses (EditHouses, HousesAdapter) and the houses on the map (HousesOnMap). */
@RunWith(RobolectricTestRunner.class)
public class HousesTest {
    static final DatabaseReference HOUSES = FirebaseDatabase.getInstance().getReference("trip_houses").child("t1");

    @Before
    public void clear() {
        TestDb.clear();
    }

    static void addHouse(String key, String name, int priority) {
        HOUSES.child(key).setValue(new House(name, priority, 21.5 + priority, 39.2, null, key));
    }

    static ActivityController<EditHouses> opened;

    static EditHouses openHouses() {
        opened = Robolectric.buildActivity(EditHouses.class,
                new Intent(RuntimeEnvironment.getApplication(), EditHouses.class).putExtra("TripID", "t1")).setup();
        idle();
        return opened.get();
    }

    static RecyclerView list(EditHouses screen) {
        return screen.findViewById(R.id.houses_list);
    }

    static List<String> rows(EditHouses screen) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list(screen).getChildCount(); i++)
            names.add(((TextView) list(screen).getChildAt(i).findViewById(R.id.house_name)).getText().toString());
        return names;
    }

    static Object value(String path) {
        return TestDb.read("trip_houses/t1/" + path);
    }

    @Test
    public void housesShowLiveByPriorityAndTheActionsOpenTheirScreens() {
        addHouse("a", "School", 2);
        addHouse("b", "Home", 1);
        EditHouses screen = openHouses();
        addHouse("c", "Shop", 3);
        idle();
        assertEquals(Arrays.asList("Home", "School", "Shop"), rows(screen));

        ShadowActivity shadow = shadowOf(screen);
        shadow.clickMenuItem(R.id.add_house);
        Intent add = shadow.getNextStartedActivity();
        assertEquals(Arrays.asList(NewHouse.class.getName(), "t1"), Arrays.asList(add.getComponent().getClassName(), add.getStringExtra("TripId")));

        list(screen).getChildAt(0).findViewById(R.id.edit_house).performClick();
        idle();
        ShadowActivity.IntentForResult edit = shadow.getNextStartedActivityForResult();
        assertEquals(Arrays.asList(300, NewHouse.class.getName(), "b", "t1"), Arrays.asList(edit.requestCode,
                edit.intent.getComponent().getClassName(), edit.intent.getStringExtra("HouseUpdating"), edit.intent.getStringExtra("TripID_UPDATE")));

        shadow.clickMenuItem(R.id.show_map);
        Intent map = shadow.getNextStartedActivity();
        assertEquals(Arrays.asList(HousesOnMap.class.getName(), "t1"), Arrays.asList(map.getComponent().getClassName(), map.getStringExtra("TripID")));
    }

    @Test
    public void reorderWhileEditingWritesTheNewPrioritiesWhenDone() {
        addHouse("a", "A", 1);
        addHouse("b", "B", 2);
        addHouse("c", "C", 3);
        EditHouses screen = openHouses();
        RecyclerView rv = list(screen);
        assertEquals(View.INVISIBLE, rv.getChildAt(0).findViewById(R.id.reorder_btn).getVisibility());

        shadowOf(screen).clickMenuItem(R.id.reorder_houses);
        idle();
        assertEquals(View.VISIBLE, rv.getChildAt(0).findViewById(R.id.reorder_btn).getVisibility());
        ((ItemTouchHelperAdapter) rv.getAdapter()).onItemMove(0, 2);
        assertEquals(1L, value("a/priority"));

        shadowOf(screen).clickMenuItem(R.id.done_reorder);
        idle();
        assertEquals(View.INVISIBLE, list(screen).getChildAt(0).findViewById(R.id.reorder_btn).getVisibility());
        assertEquals(Arrays.asList(1L, 2L, 3L), Arrays.asList(value("b/priority"), value("c/priority"), value("a/priority")));
        assertEquals(Arrays.asList("B", "C", "A"), rows(screen));
    }

    @Test
    public void deleteAsksFirstAndRemovesOnlyWhenConfirmed() {
        addHouse("a", "Home", 1);
        addHouse("b", "School", 2);
        EditHouses screen = openHouses();

        list(screen).getChildAt(0).findViewById(R.id.delete_house).performClick();
        idle();
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertEquals(Arrays.asList("Home", "School"), rows(screen));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(Arrays.asList("School"), rows(screen));
        assertEquals(null, value("a"));

        opened.pause().stop().destroy(); // a closed list follows the trip no more
        addHouse("c", "Shop", 3);
        idle();
        assertEquals(1, list(screen).getAdapter().getItemCount());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void mapShowsALabelledMarkerPerHouseUnderTheTripNameAndCloses() throws Exception {
        FirebaseDatabase.getInstance().getReference("trips/local-user/t1").setValue(new Trip("t1", "Morning"));
        addHouse("a", "Home", 1);
        addHouse("b", "School", 2);
        ActivityController<HousesOnMap> opened = Robolectric.buildActivity(HousesOnMap.class,
                new Intent(RuntimeEnvironment.getApplication(), HousesOnMap.class).putExtra("TripID", "t1")).setup();
        HousesOnMap screen = opened.get();
        idle();
        assertEquals("Morning", screen.getTitle().toString());

        List<Marker> markers = markers(screen, R.id.mapView);
        assertEquals(2, markers.size());
        IconGenerator icons = new IconGenerator(screen);
        icons.setStyle(IconGenerator.STYLE_GREEN);
        Bitmap first = (Bitmap) field(markers.get(0).getIcon(), markers.get(0).getIcon().getClass(), "bitmap");
        assertTrue(first.sameAs(icons.makeIcon("1:  Home")));
        assertEquals(Arrays.asList(new LatLng(22.5, 39.2), new LatLng(23.5, 39.2)),
                Arrays.asList(markers.get(0).getPosition(), markers.get(1).getPosition()));

        shadowOf(screen).clickMenuItem(R.id.close_map);
        assertTrue(screen.isFinishing());
        opened.pause().stop().destroy(); // a closed map follows the trip no more
        FirebaseDatabase.getInstance().getReference("trips/local-user/t1/name").setValue("Evening");
        addHouse("c", "Shop", 3);
        idle();
        assertEquals("Morning", screen.getTitle().toString());
        assertEquals(2, markers.size());
    }

    /** The stand-in map keeps its markers but, like the real API, offers no getter for them. */
    static List<Marker> markers(FragmentActivity screen, int mapId) throws Exception {
        return (List<Marker>) field(field(screen.getSupportFragmentManager().findFragmentById(mapId),
                SupportMapFragment.class, "map"), GoogleMap.class, "markers");
    }

    static Object field(Object target, Class<?> type, String name) throws Exception {
        Field f = type.getDeclaredField(name);
        f.setAccessible(true);
        return f.get(target);
    }
}
