/*
 * Robolectric tests of the first launch. Mobile either refuses a malformed number, leaving the
 * database and the activity stack untouched, or it stores the user under users/local-user, opens
 * ManageTrips with Tour above it and finishes. The number rule itself is checked directly on
 * TextChecker.isMobileValid. The Tour test pages the five-page ViewPager both ways while tracking
 * which arrows show. It then uses the start button on the last page to clear the first-time flag,
 * after which a fresh Mobile goes straight to ManageTrips. Every click is followed by idle(),
 * since posted work and database callbacks run only when the paused main looper is drained.
 */
package com.Dallarex.DriverAppInternational;

import static com.Dallarex.DriverAppInternational.TestDb.idle;
import static com.Dallarex.DriverAppInternational.TestDb.read;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;

import com.Dallarex.DriverAppInternational.utils.TextChecker;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** Jobs 1 and 2: the first start through Mobile, and the Tour. */
@RunWith(RobolectricTestRunner.class)
public class StartAndTourTest {
    /**
     * Taken fresh in setUp; used for string resources, shared preferences and for reading back the
     * activities it was asked to start.
     */
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Empties the whole database so that a user left by an earlier test cannot satisfy the
        // null or equals checks below.
        TestDb.clear();
    }

    @Test
    public void firstStartRefusesABadNumberThenStoresTheUserAndOpensTripsWithTheTourOnTop() {
        // setup() takes Mobile through create, start and resume, so its views exist and respond to
        // clicks.
        Mobile mobile = Robolectric.buildActivity(Mobile.class).setup().get();
        EditText number = mobile.findViewById(R.id.mobile_number);
        number.setText("12ab");
        mobile.findViewById(R.id.register_button).performClick();
        // Runs the click's posted work and any database callbacks before the checks; without it
        // the write from the second click would not yet be readable.
        idle();
        // A refused number shows an error on the field, keeps Mobile open, starts nothing and
        // writes no user.
        assertNotNull(number.getError());
        assertFalse(mobile.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(read("users/local-user"));

        // Ten characters: 05 followed by eight digits, which the rule accepts.
        number.setText("0501234567");
        mobile.findViewById(R.id.register_button).performClick();
        idle();
        // The user is stored as an object whose mobileNumber field holds the number exactly as
        // typed.
        assertEquals("0501234567", ((Map<?, ?>) read("users/local-user")).get("mobileNumber"));
        // startActivities: the last intent started (the Tour) lies on top of ManageTrips.
        assertEquals(Tour.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ManageTrips.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // Exactly two intents were started, Tour and ManageTrips.
        assertNull(shadowOf(app).getNextStartedActivity());
        // Mobile has finished, so it is not left beneath ManageTrips.
        assertTrue(mobile.isFinishing());
    }

    @Test
    public void mobileNumberRuleIs05Plus8DigitsOr966Plus9DigitsWholly() {
        // The two accepted shapes: 05 plus eight digits (10 characters) and 966 plus nine digits
        // (12 characters).
        assertTrue(TextChecker.isMobileValid("0501234567"));
        assertTrue(TextChecker.isMobileValid("966512345678"));
        // Each input breaks one part of the rule. 050123456 and 05012345678 are one digit short
        // and one digit long, and 0601234567 has the wrong prefix. The 966 inputs have eight or
        // ten digits after the prefix, or a leading plus. The x-padded inputs show that the whole
        // string must match, and the last one contains a space.
        String[] refused = {"12ab", "", "050123456", "05012345678", "0601234567", "96651234567",
                "9665123456789", "+966512345678", "x0501234567", "0501234567x", "05012 4567"};
        // The string is the assertion message, so a failure names the input that was wrongly
        // accepted.
        for (String s : refused) assertFalse(s, TextChecker.isMobileValid(s));
    }

    @Test
    public void tourMovesBothWaysAndItsStartButtonClosesItSoTheNextLaunchOpensTrips() {
        Tour tour = Robolectric.buildActivity(Tour.class, new Intent(app, Tour.class)).setup().get();
        ViewPager pager = tour.findViewById(R.id.viewpager);
        View next = tour.findViewById(R.id.next), previous = tour.findViewById(R.id.previous);
        View nextIcon = tour.findViewById(R.id.nextIcon), previousIcon = tour.findViewById(R.id.previousIcon);
        View dots = tour.findViewById(R.id.pageIndicatorView);
        // Five pages, so the indexes run from 0 to 4.
        assertEquals(5, pager.getAdapter().getCount());
        assertTrue(dots.isShown());
        // On page 0 only the forward arrow and its icon are visible.
        assertVisible(false, previous, previousIcon);
        assertVisible(true, next, nextIcon);

        // Forward from page 0, one page per click; on page 4, the last, page < 4 is false, so next
        // and its icon must hide.
        for (int page = 1; page < 5; page++) {
            next.performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
            assertVisible(true, previous, previousIcon);
            assertVisible(page < 4, next, nextIcon);
        }
        // Back from page 4 to page 0: next stays visible, and previous hides only once page 0 is
        // reached.
        for (int page = 3; page >= 0; page--) {
            previous.performClick();
            idle();
            assertEquals(page, pager.getCurrentItem());
            assertVisible(page > 0, previous, previousIcon);
            assertVisible(true, next, nextIcon);
        }
        // Forward to page 4 again, because start_the_app is looked up through the pager, which
        // holds only the current page and its neighbours as children.
        for (int page = 1; page < 5; page++) {
            next.performClick();
            idle();
        }

        pager.findViewById(R.id.start_the_app).performClick();
        idle();
        // The start button finishes Tour.
        assertTrue(tour.isFinishing());
        // isFirstTime is read with a default of true, so the check passes only if false was
        // actually written.
        assertFalse(app.getSharedPreferences(app.getString(R.string.shared_preference_key), Context.MODE_PRIVATE)
                .getBoolean(app.getString(R.string.isFirstTime), true));

        // A new Mobile started with the flag false opens ManageTrips directly and finishes.
        Mobile mobile = Robolectric.buildActivity(Mobile.class).setup().get();
        assertEquals(ManageTrips.class.getName(), shadowOf(mobile).getNextStartedActivity().getComponent().getClassName());
        assertTrue(mobile.isFinishing());
    }

    /**
     * Compares only each view's own visibility flag; unlike the isShown check above, a view inside
     * a hidden parent still counts as visible here.
     */
    private static void assertVisible(boolean visible, View... views) {
        for (View v : views) assertEquals(visible, v.getVisibility() == View.VISIBLE);
    }
}
