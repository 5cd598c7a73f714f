/*
 * Opens NotificationDrawer and Language from ManageTrips' menu. It checks that the drawer follows
 * the notifications node for local-user live and resets the unseen counter. It also checks that
 * Language stores default_language in shared preferences, changing the text and layout direction
 * of screens built later. tearDown puts back the US locale and clears preferences, because
 * choosing Arabic changes both for the whole process. trips keeps the ManageTrips that open()
 * built, so a test can act on the screen Language returns to.
 */
package com.Dallarex.DriverAppInternational;

import static com.Dallarex.DriverAppInternational.TestDb.idle;
import static com.Dallarex.DriverAppInternational.TestDb.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Jobs 10 (Notifications) and 11 (Language), opened from ManageTrips' menu as the driver does.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsAndLanguageTest {
    /**
     * The tests write entries under list and a counter under unseen at this node, and the drawer
     * reads them from here.
     */
    private final DatabaseReference notifications =
            FirebaseDatabase.getInstance().getReference("notifications").child("local-user");
    private ManageTrips trips;

    @Before
    public void setUp() {
        TestDb.clear();
    }

    @After
    public void tearDown() {
        Locale.setDefault(Locale.US);
        PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit().clear().commit();
    }

    @Test
    public void notificationsListTripHouseRowsLiveAndResetUnseen() {
        // unseen starts at 3, so opening the drawer visibly resets it.
        notifications.child("unseen").setValue(3);
        add("n1", "Morning", "Home", "absence");
        ActivityController<NotificationDrawer> opened = open(NotificationDrawer.class, R.id.notifications).setup();
        NotificationDrawer drawer = opened.get();
        idle();

        // The counter reads back as Long, so a reset to zero compares against 0L.
        assertEquals(0L, read("notifications/local-user/unseen"));
        ListView list = drawer.findViewById(R.id.notification_list);
        assertEquals(View.GONE, drawer.findViewById(R.id.no_notifications_add).getVisibility());
        // A row reads tripName:houseName. An absence entry shows presence_busy and an arrived
        // entry shows presence_online.
        assertRow(list, 0, "Morning:Home", android.R.drawable.presence_busy);

        add("n2", "Evening", "School", "arrived");
        idle();
        // The second entry shows up without reopening the screen, so the adapter follows the
        // database live.
        assertEquals(2, list.getAdapter().getCount());
        assertRow(list, 1, "Evening:School", android.R.drawable.presence_online);

        opened.pause().stop().destroy(); // a closed screen gets no more updates
        add("n3", "Night", "Shop", "arrived");
        idle();
        // After destroy, the third entry does not reach the list, so the drawer removed its
        // database listener.
        assertEquals(2, list.getAdapter().getCount());
    }

    @Test
    public void notificationsShowTheEmptyViewWithNoEntries() {
        NotificationDrawer drawer = Robolectric.buildActivity(NotificationDrawer.class).setup().get();
        idle();
        // With no entries, the empty view is shown and the list is hidden.
        assertEquals(View.VISIBLE, drawer.findViewById(R.id.no_notifications_add).getVisibility());
        assertEquals(View.GONE, drawer.findViewById(R.id.notification_list).getVisibility());
    }

    @Test
    public void languageRefusesToSaveWithNothingChosen() {
        Language language = open(Language.class, R.id.language).setup().get();
        click(language, R.id.save_button);
        // Saving with no radio button chosen only shows this toast. The screen stays open and
        // nothing is stored.
        assertEquals("Please Choose One Language From the List / الرجاء اختيار لغة من القائمة",
                ShadowToast.getTextOfLatestToast());
        assertFalse(language.isFinishing());
        assertNull(languagePreference());
    }

    @Test
    public void choosingArabicStoresArAndLaysOutLaterScreensInArabicRightToLeft() {
        Language language = open(Language.class, R.id.language).setup().get();
        click(language, R.id.radioButtonAr);
        click(language, R.id.save_button);
        // Choosing Arabic stores the code "ar" and then finishes Language.
        assertEquals("ar", languagePreference());
        assertTrue(language.isFinishing());
        // The ManageTrips kept by open() now builds its add-trip dialog with an Arabic title.
        shadowOf(trips).clickMenuItem(R.id.add_trip); // the trips screen it returns to
        assertEquals("إضافة رحلة", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());

        NotificationDrawer drawer = Robolectric.buildActivity(NotificationDrawer.class).setup().get();
        idle();
        // A drawer built after the change shows its empty text in Arabic.
        assertEquals("لا توجد إشعارات", ((TextView) drawer.findViewById(R.id.no_notifications_add)).getText().toString());
        // The same drawer lays out right to left.
        assertEquals(View.LAYOUT_DIRECTION_RTL, drawer.getWindow().getDecorView().getLayoutDirection());
    }

    @Test
    public void upButtonShowsOffTheTaskRootAndActsAsBack() {
        ActivityController<NotificationDrawer> opened = Robolectric.buildActivity(NotificationDrawer.class);
        // The flag is set before setup, so it is already false while the activity is being
        // created.
        shadowOf(opened.get()).setIsTaskRoot(false);
        NotificationDrawer drawer = opened.setup().get();
        // Off the task root the up arrow is shown, and clicking home is handled and finishes the
        // screen like back.
        assertTrue((drawer.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        assertTrue(shadowOf(drawer).clickMenuItem(android.R.id.home));
        assertTrue(drawer.isFinishing());

        Language root = Robolectric.buildActivity(Language.class).setup().get();
        // A Language built on its own is the task root, so no up arrow is shown.
        assertEquals(0, root.getSupportActionBar().getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP);
    }

    /** Clicks the given menu item on ManageTrips and builds the screen from the intent it sends. */
    private <T extends BaseActivity> ActivityController<T> open(Class<T> screen, int menuItem) {
        // A fresh ManageTrips is built on each call and kept in trips.
        trips = Robolectric.buildActivity(ManageTrips.class).setup().get();
        shadowOf(trips).clickMenuItem(menuItem);
        Intent intent = shadowOf(trips).getNextStartedActivity();
        // The menu item must start exactly the expected screen.
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        // The controller is returned unstarted, so the caller decides how far to run the
        // lifecycle.
        return Robolectric.buildActivity(screen, intent);
    }

    private void add(String key, String trip, String house, String type) {
        Map<String, Object> entry = new HashMap<>();
        entry.put("tripName", trip);
        entry.put("houseName", house);
        entry.put("type", type);
        // Each notification is written as a map with tripName, houseName and type under
        // list/<key>.
        notifications.child("list").child(key).setValue(entry);
    }

    private static void assertRow(ListView list, int position, String text, int icon) {
        View row = list.getAdapter().getView(position, null, list);
        assertEquals(text, ((TextView) row.findViewById(R.id.trip_name_text)).getText().toString());
        // getCreatedFromResId identifies which drawable resource the row's icon was loaded from.
        assertEquals(icon, shadowOf(((ImageView) row.findViewById(R.id.imageView)).getDrawable()).getCreatedFromResId());
    }

    private static String languagePreference() {
        // A null default makes "never saved" distinguishable from any stored language code.
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).getString("default_language", null);
    }

    /** Clicks a view and lets the looper run, as ButterKnife's click debouncing waits for it. */
    private static void click(android.app.Activity screen, int id) {
        screen.findViewById(id).performClick();
        idle();
    }

}
