/*
 * Builds Mobile through Robolectric's full activity setup, prints its visible view tree, and
 * checks three things: the mobile number field exists, the register button is shown, and the
 * package's launch intent names Mobile. print walks ViewGroups depth first and adds two spaces of
 * indent per level.
 */
package com.Dallarex.DriverAppInternational;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app from its launcher, as the README's start command does, and prints the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    @Test
    public void launcherShowsTheMobileNumberScreen() {
        Mobile mobile = Robolectric.buildActivity(Mobile.class).setup().get();
        View root = mobile.findViewById(android.R.id.content);
        System.out.println("Screen: " + mobile.getTitle());
        print(root, "  ");
        assertNotNull(mobile.findViewById(R.id.mobile_number));
        assertTrue(mobile.findViewById(R.id.register_button).isShown());
        assertEquals("com.Dallarex.DriverAppInternational.Mobile",
                mobile.getPackageManager().getLaunchIntentForPackage(mobile.getPackageName()).getComponent().getClassName());
    }

    private static void print(View view, String indent) {
        // A view that is INVISIBLE or GONE is skipped together with its whole subtree, so the dump
        // lists only what is on screen.
        if (view.getVisibility() != View.VISIBLE) return;
        // A TextView gets its quoted text and, when a hint is set, its quoted hint. An EditText
        // with empty text and hint "Number" prints as EditText "" hint "Number", while any other
        // view prints its class name alone.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\""
                + (((TextView) view).getHint() != null ? " hint \"" + ((TextView) view).getHint() + "\"" : "") : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i), indent + "  ");
        }
    }
}
