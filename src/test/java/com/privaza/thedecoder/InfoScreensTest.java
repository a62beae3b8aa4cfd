/*
 * Drives the About and Disclaimer screens through one shared check. Each screen is started by its
 * action string; its text view must show the matching string resource, its action bar must offer
 * Up, and every banner must be gone once the main looper has run. The check then picks Rate twice,
 * first when the store link can open and then with activity checks on so that nothing can handle
 * it, and finally presses Up.
 */
package com.privaza.thedecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class InfoScreensTest {

    @Test
    public void aboutShowsItsTextWithRateAndUp() {
        check(AboutActivity.class, "com.privaza.thedecoder.ABOUTACTIVITY", R.id.tvAbout, R.string.txtAbout,
                R.id.avAbout1, R.id.avAbout2);
    }

    @Test
    public void disclaimerShowsItsTextWithRateAndUp() {
        check(DisclaimerActivity.class, "com.privaza.thedecoder.DISCLAIMERACTIVITY", R.id.tvDisclaimer,
                R.string.txtDisclaimer, R.id.avDisclaimer1, R.id.avDisclaimer2);
    }

    private static void check(Class<? extends AppCompatActivity> screen, String action, int textView, int text,
                              int... banners) {
        AppCompatActivity activity = Robolectric.buildActivity(screen, new Intent(action)).setup().get();
        // Runs work posted during startup, among it each banner's failed load, before any
        // visibility is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(activity.getString(text), ((TextView) activity.findViewById(textView)).getText().toString());
        ActionBar actionBar = activity.getSupportActionBar();
        assertTrue(actionBar.isShowing());
        assertTrue((actionBar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);
        for (int banner : banners) {
            assertEquals(View.GONE, activity.findViewById(banner).getVisibility());
        }

        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_rate)));
        assertEquals(Uri.parse("market://details?id=com.privaza.thedecoder"),
                shadowOf(activity).getNextStartedActivity().getData());
        // With activity checks on, a start that no installed activity handles fails, so the second
        // Rate is expected to show a toast instead.
        shadowOf(activity.getApplication()).checkActivities(true);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.action_rate)));
        assertNotNull(ShadowToast.getLatestToast());

        // Up is expected to finish the screen rather than start another.
        shadowOf(activity).clickMenuItem(android.R.id.home);
        assertTrue(activity.isFinishing());
    }
}
