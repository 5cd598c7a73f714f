/*
 * Drives NewHouse as EditHouses opens it, either from the add menu or from a row's edit button,
 * and drives SelectHouseOnMap as NewHouse starts it for result, all against the test database.
 * Each helper clicks and then calls idle() so posted work and database callbacks finish before the
 * asserts. savePlace hands the picker's result back to NewHouse through receiveResult, and
 * guardians reads names from the selectedContacts adapter. The tests cover the marker's first
 * placement and drag, guardians from typing and from the contact picker, priorities for new
 * houses, edits that keep the key, and the checks that block picking or saving.
 */
package com.Dallarex.DriverAppInternational;

import static com.Dallarex.DriverAppInternational.HousesTest.HOUSES;
import static com.Dallarex.DriverAppInternational.TestDb.idle;
import static com.Dallarex.DriverAppInternational.HousesTest.value;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.Dallarex.DriverAppInternational.newModels.Guardian;
import com.Dallarex.DriverAppInternational.newModels.House;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.onegravity.contactpicker.contact.Contact;
import com.onegravity.contactpicker.core.ContactPickerActivity;
import com.onegravity.contactpicker.group.Group;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** New and edited houses (NewHouse), their place picked on SelectHouseOnMap. */
@RunWith(RobolectricTestRunner.class)
public class NewHouseTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Robolectric's shadow of this manager records every registered location listener and delivers
     * simulateLocation to them. The tests use it both to feed positions and to see whether the
     * picker has unregistered.
     */
    private final LocationManager locations = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
    /**
     * Holds the controller of the last picker opened, so a test can drive it to destroy after its
     * result is taken.
     */
    private ActivityController<SelectHouseOnMap> picker;

    @Before
    public void setUp() {
        // The database starts empty, so value("") holds only the houses this test saves.
        TestDb.clear();
        // Both screens need these permissions, so neither stops at a prompt. The contacts test
        // denies READ_CONTACTS again on its own.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.READ_CONTACTS);
        // GPS is on by default, and the picker refuses to open without it.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @Test
    public void newHouseWithPlaceAndGuardiansIsSavedAfterTheLastPriority() throws Exception {
        NewHouse house = newHouse();
        type(house, R.id.house_name, "Home");
        // Save stays hidden until a place has been chosen.
        assertEquals(View.GONE, house.findViewById(R.id.save_house).getVisibility());
        SelectHouseOnMap map = openPicker(house);
        fix(21.6, 39.1);
        // A second location arrives, but the marker keeps the first one at (21.6, 39.1). The
        // picker places it once and does not follow later updates.
        fix(21.7, 39.0);
        assertEquals(new LatLng(21.6, 39.1), marker(map).getPosition());
        // The stored coordinates must come from the marker's position (21.55, 39.15), not from
        // either GPS reading.
        marker(map).setPosition(new LatLng(21.55, 39.15)); // the user drags it
        savePlace(house, map);
        picker.pause().stop().destroy(); // the closed picker follows the GPS no more
        assertTrue(shadowOf(locations).getLocationUpdateListeners().isEmpty());
        // Once the picker's result is received, the map preview and the save button both become
        // visible.
        assertEquals(View.VISIBLE, house.findViewById(R.id.map_frame).getVisibility());
        assertEquals(View.VISIBLE, house.findViewById(R.id.save_house).getVisibility());

        addGuardian(house, "Mum", "0501111111");
        // The picker result adds Dad between the two typed guardians, giving the order Mum, Dad,
        // Gone.
        pick(house, new ArrayList<Group>(), new ArrayList<>(Collections.singletonList(new Contact("Dad", "0502222222"))));
        addGuardian(house, "Gone", "0503333333");
        ListView list = house.findViewById(R.id.selectedContacts);
        // The row at adapter position 2 is Gone, and its delete_trip button takes it out of the
        // list.
        list.getAdapter().getView(2, null, list).findViewById(R.id.delete_trip).performClick();
        assertEquals(Arrays.asList("Mum", "Dad"), guardians(house));
        click(house, R.id.save_house);

        assertTrue(house.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(house).getResultCode());
        // value("") is a map from generated keys to saved houses. With one house saved, its only
        // value is that house.
        Map<String, Object> saved = (Map<String, Object>) ((Map<String, Object>) value("")).values().iterator().next();
        // The first house gets priority 1. It reads back as Long because the database returns
        // whole numbers as Long.
        assertEquals(Arrays.asList("Home", 1L, 21.55, 39.15), Arrays.asList(saved.get("name"),
                saved.get("priority"), saved.get("latitude"), saved.get("longitude")));
        Map<String, Map<String, Object>> guards = (Map<String, Map<String, Object>>) saved.get("guardiansList");
        // Guardians are stored as guard_1, guard_2 in list order after the delete. Dad, second,
        // becomes guard_2 with 0502222222, and only two entries exist.
        assertEquals(Arrays.asList(2, "Mum", "0502222222"),
                Arrays.asList(guards.size(), guards.get("guard_1").get("name"), guards.get("guard_2").get("phoneNumber")));

        NewHouse next = newHouse();
        type(next, R.id.house_name, "School");
        savePlace(next, openPicker(next));
        click(next, R.id.save_house);
        // The second house takes priority 2 and the first keeps 1, so a new house goes after the
        // highest existing priority.
        for (Object h : ((Map<?, ?>) value("")).values())
            assertEquals("School".equals(((Map<?, ?>) h).get("name")) ? 2L : 1L, ((Map<?, ?>) h).get("priority"));
    }

    @Test
    public void placePickingNeedsGpsAndNetworkAndSavingNeedsAName() {
        NewHouse house = newHouse();
        // With GPS off, the map button shows an alert and starts nothing.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        click(house, R.id.select_house_on_map);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(house).getNextStartedActivityForResult());

        ShadowAlertDialog.reset();
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The current network info is kept so it can be restored once the offline case has been
        // checked.
        NetworkInfo online = network.getActiveNetworkInfo();
        // A null active network counts as offline, which also stops the picker from opening.
        shadowOf(network).setActiveNetworkInfo(null);
        click(house, R.id.select_house_on_map);
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(shadowOf(house).getNextStartedActivityForResult());

        shadowOf(network).setActiveNetworkInfo(online);
        // The name is only spaces and the place is chosen first, so a blank name is the sole
        // reason save fails. Save then sets err_enter_house_name on the field, writes nothing and
        // leaves the screen open.
        type(house, R.id.house_name, "  ");
        savePlace(house, openPicker(house));
        click(house, R.id.save_house);
        assertEquals(house.getString(R.string.err_enter_house_name),
                ((EditText) house.findViewById(R.id.house_name)).getError().toString());
        assertNull(value(""));
        assertTrue(!house.isFinishing());
    }

    @Test
    public void editingLoadsTheHouseAndSavesTheChangedNameOverIt() throws Exception {
        Map<String, Guardian> guards = new HashMap<>();
        guards.put("guard_1", new Guardian("Mum", "0501111111", "guard_1", ""));
        // House k is seeded straight into the database with priority 2 and one guardian, so the
        // edit screen has something to load.
        HOUSES.child("k").setValue(new House("Home", 2, 21.5, 39.2, guards, "k"));
        EditHouses houses = HousesTest.openHouses();
        // The edit button on the first row of EditHouses starts NewHouse for result. idle() lets
        // that click and the list load complete.
        HousesTest.list(houses).getChildAt(0).findViewById(R.id.edit_house).performClick();
        idle();
        NewHouse house = Robolectric.buildActivity(NewHouse.class,
                shadowOf(houses).getNextStartedActivityForResult().intent).setup().get();
        idle();
        assertEquals("Home", ((EditText) house.findViewById(R.id.house_name)).getText().toString());
        assertEquals(Arrays.asList("Mum"), guardians(house));

        SelectHouseOnMap map = openPicker(house);
        // In edit mode the marker starts at the stored place (21.5, 39.2), and a new GPS reading
        // at (10, 10) does not move it.
        fix(10, 10);
        assertEquals(new LatLng(21.5, 39.2), marker(map).getPosition());

        type(house, R.id.house_name, "Home 2");
        click(house, R.id.save_house);
        assertTrue(house.isFinishing());
        assertEquals(Arrays.asList("Home 2"), HousesTest.rows(houses));
        // Saving overwrites key k in place. There is still one house, its priority 2 is unchanged
        // and its guardian is kept; only the name differs.
        assertEquals(Arrays.asList(1, 2L, "Mum"), Arrays.asList(((Map<?, ?>) value("")).size(),
                value("k/priority"), value("k/guardiansList/guard_1/name")));
    }

    @Test
    public void contactsWaitForThePermissionAndPickedGroupsAndContactsBecomeGuardiansOnceEach() {
        NewHouse house = newHouse();
        // With READ_CONTACTS denied, the contact button shows a dialog instead of starting the
        // picker.
        shadowOf(app).denyPermissions(Manifest.permission.READ_CONTACTS);
        click(house, R.id.select_contact); // no picker without the permission, only the denial
        assertNull(shadowOf(house).getNextStartedActivityForResult());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(!house.isFinishing()); // the house typed so far stays, as the message says
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        // Two groups with three contacts between them, plus one loose contact, must give exactly
        // four guardians, one per contact.
        ArrayList<Group> groups = new ArrayList<>(Arrays.asList(
                new Group("Class A", Arrays.asList(new Contact("Ali", "0501"), new Contact("Badr", "0502"))),
                new Group("Class B", Collections.singletonList(new Contact("Coco", "0503")))));
        pick(house, groups, new ArrayList<>(Collections.singletonList(new Contact("Dana", "0504"))));
        List<String> names = guardians(house);
        // Names are sorted first because the test does not fix the order in which groups and
        // contacts are added.
        Collections.sort(names);
        assertEquals(Arrays.asList("Ali", "Badr", "Coco", "Dana"), names);
    }

    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        // Without this idle, handlers posted by the click would not have run when the caller
        // asserts.
        idle();
    }

    private static void type(Activity screen, int id, String text) {
        ((EditText) screen.findViewById(id)).setText(text);
    }

    private static void addGuardian(NewHouse house, String name, String number) {
        type(house, R.id.contact_name, name);
        type(house, R.id.contact_number, number);
        click(house, R.id.add_new_contact);
    }

    private NewHouse newHouse() {
        // NewHouse is reached through EditHouses' add_house menu item, so it receives exactly the
        // intent the app sends.
        EditHouses houses = HousesTest.openHouses();
        shadowOf(houses).clickMenuItem(R.id.add_house);
        Intent intent = shadowOf(houses).getNextStartedActivity();
        // Clearing the recorded start keeps later lookups on the same EditHouses from finding this
        // intent again.
        shadowOf(houses).clearNextStartedActivities();
        return Robolectric.buildActivity(NewHouse.class, intent).setup().get();
    }

    private SelectHouseOnMap openPicker(NewHouse house) {
        click(house, R.id.select_house_on_map);
        ShadowActivity.IntentForResult picker = shadowOf(house).getNextStartedActivityForResult();
        // The map picker is started with request code 1, which NewHouse expects back in its
        // result.
        assertEquals(1, picker.requestCode);
        this.picker = Robolectric.buildActivity(SelectHouseOnMap.class, picker.intent).setup();
        idle();
        return this.picker.get();
    }

    private static Marker marker(SelectHouseOnMap map) throws Exception {
        // Exactly one marker must be on the map. A second marker added by a later location would
        // fail here.
        assertEquals(1, HousesTest.markers(map, R.id.mapView).size());
        return HousesTest.markers(map, R.id.mapView).get(0);
    }

    private static void savePlace(NewHouse house, SelectHouseOnMap map) {
        // Saving the place must finish the picker with a result code and data intent.
        click(map, R.id.save_house_location);
        assertTrue(map.isFinishing());
        // The result is passed back with the picker's own intent as the request, so NewHouse
        // handles it as the answer to that start.
        shadowOf(house).receiveResult(map.getIntent(), shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
        idle();
    }

    private void fix(double latitude, double longitude) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        // The location reaches every GPS listener registered on the shadow manager. idle() then
        // runs whatever those listeners posted.
        shadowOf(locations).simulateLocation(location);
        idle();
    }

    private static void pick(NewHouse house, ArrayList<Group> groups, ArrayList<Contact> contacts) {
        click(house, R.id.select_contact);
        ShadowActivity.IntentForResult picker = shadowOf(house).getNextStartedActivityForResult();
        // The contact button must start ContactPickerActivity.
        assertEquals(ContactPickerActivity.class.getName(), picker.intent.getComponent().getClassName());
        // The answer imitates the picker: RESULT_OK with one extra for the Group list and one for
        // the Contact list.
        shadowOf(house).receiveResult(picker.intent, Activity.RESULT_OK, new Intent()
                .putExtra("RESULT_GROUP_DATA", groups).putExtra("RESULT_CONTACT_DATA", contacts));
        idle();
    }

    private static List<String> guardians(NewHouse house) {
        ListView list = house.findViewById(R.id.selectedContacts);
        List<String> names = new ArrayList<>();
        // Each adapter item is a Guardian, and names are collected in adapter order.
        for (int i = 0; i < list.getAdapter().getCount(); i++) names.add(((Guardian) list.getAdapter().getItem(i)).getName());
        return names;
    }
}
