/*
 * Starts the main screen fresh for each test and checks its toolbar and tabs, the city list
 * against the copied database, search, dialling, the states tab, the menu and the banners. The
 * city list and its search are read through Host.rows and Host.codes, which bind every row rather
 * than only the ones on screen. Menu picks go through select, which taps the toolbar item and
 * returns the activity it started.
 */
package com.privaza.thedecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;
    /**
     * The ads status from before the screen started, kept so the banner test can tell that
     * starting the screen made a new one.
     */
    private InitializationStatus adsBefore;

    @Before
    public void startMainScreen() {
        // Starts with no copy, so each test sees the copy the screen makes for itself.
        Host.install(true);
        adsBefore = MobileAds.getInitializationStatus();
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.privaza.thedecoder.MAINACTIVITY")).setup().get();
        // Runs work posted during startup, among it each banner's failed load.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void showsToolbarAndTwoTabsOverThePager() {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        assertNotNull(main.getSupportActionBar());
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle());

        TabLayout tabs = main.findViewById(R.id.tabs);
        assertEquals(2, tabs.getTabCount());
        assertEquals("CITIES", tabs.getTabAt(0).getText());
        assertEquals("STATES", tabs.getTabAt(1).getText());

        ViewPager pager = main.findViewById(R.id.container);
        assertEquals(0, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.rvCity));
        // Idling lets the pager settle on the selected tab before its page is read.
        tabs.getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, pager.getCurrentItem());
        assertNotNull(main.findViewById(R.id.rvState));
    }

    @Test
    public void cityListShowsEveryCodeOfTheBundledDatabaseOrderedByCode() {
        File copy = new File(DatabaseHelper.DATABASE_PATH + "code.mp4");
        assertTrue(copy.exists());
        List<String> expected = new ArrayList<>();
        // The expected rows come straight from the copied file: each code joined with its state's
        // name, formatted the way Host.rows formats a row.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT cd, city, sName FROM code, state WHERE code.sCode = state.sCode", null)) {
            while (rows.moveToNext()) {
                expected.add(rows.getString(0) + " | " + rows.getString(1) + " | " + rows.getString(2));
            }
        }
        // Sorting whole rows as text orders codes as text, so for instance 145 comes before 22;
        // the list must match this order.
        Collections.sort(expected);
        // The bundled data holds 43 codes, the same count the cleared search must show again.
        assertEquals(43, expected.size());
        assertEquals(expected, Host.rows(main.findViewById(R.id.rvCity)));
    }

    @Test
    public void searchNarrowsCitiesByCodeOrNameAndClearingShowsAll() {
        EditText search = main.findViewById(R.id.etCity);
        RecyclerView list = main.findViewById(R.id.rvCity);
        // A filter is expected to take effect as soon as the text changes. A digit string matches
        // codes containing it, as 22 gives 22, 422 and 522; letters match city names, as pur gives
        // eight.
        search.setText("22");
        assertEquals(Arrays.asList("22", "422", "522"), Host.codes(list));
        search.setText("pur");
        assertEquals(Arrays.asList("141", "231", "291", "294", "343", "471", "512", "712"), Host.codes(list));
        // An apostrophe must not break the query; it only yields an empty list.
        search.setText("O'Hare");
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(43, list.getAdapter().getItemCount());
        // Filtering must close each cursor it opens; StrictMode reports any that are collected
        // while still open.
        assertEquals(Collections.emptyList(), Host.cursorsLeakedBy(() -> search.setText("del")));
    }

    @Test
    public void tappingACodeOpensTheDiallerOnIt() {
        RecyclerView list = main.findViewById(R.id.rvCity);
        // Position 1 is code 145 in the ordered list, and the dialler gets it after +91.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        Intent dial = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+91145"), dial.getData());
    }

    @Test
    public void statesSectionListsEveryStateAndOpensTheTappedOne() {
        RecyclerView list = main.findViewById(R.id.rvState);
        assertEquals(Arrays.asList("Gujarat", "Karnataka", "Kerala", "Maharashtra", "Punjab", "Rajasthan",
                "Tamil Nadu", "Telangana", "Uttar Pradesh", "West Bengal"), Host.rows(list));
        // Position 2 is Kerala in the alphabetical list, and its name travels in the state extra.
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("com.privaza.thedecoder.STATEACTIVITY", open.getAction());
        assertEquals("Kerala", open.getStringExtra("state"));
        assertEquals(StateActivity.class.getName(), Host.resolve(open));
    }

    @Test
    public void menuItemsOpenTheStoreShareTheirScreensOrExit() {
        assertEquals(Uri.parse("market://search?q=pub:THT"), select(R.id.action_more).getData());
        Intent rate = select(R.id.action_rate);
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals(Uri.parse("market://details?id=com.privaza.thedecoder"), rate.getData());

        Intent chooser = select(R.id.action_share);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals("STD Codes of India", share.getStringExtra(Intent.EXTRA_SUBJECT));
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith("details?id=com.privaza.thedecoder"));

        assertEquals(AboutActivity.class.getName(), Host.resolve(select(R.id.action_about)));
        assertEquals(DisclaimerActivity.class.getName(), Host.resolve(select(R.id.action_disclaimer)));

        // With activity checks on, nothing handles the store links, so More and Rate start nothing
        // and select returns null; Exit must still finish the screen.
        shadowOf(main.getApplication()).checkActivities(true);
        assertNull(select(R.id.action_more));
        assertNull(select(R.id.action_rate));
        select(R.id.action_exit);
        assertTrue(main.isFinishing());
    }

    @Test
    public void bannersFailWithoutAnAdNetworkAndShowWhenAnAdLoads() {
        // Starting the screen must have initialised ads, leaving a status object other than the
        // one held before.
        assertNotNull(MobileAds.getInitializationStatus());
        assertNotSame(adsBefore, MobileAds.getInitializationStatus());
        AdView city = main.findViewById(R.id.avCityBottom);
        AdView states = main.findViewById(R.id.avStateBottom);
        // Every AdView load is reported as failed, which must leave both banners gone; calling the
        // listener's onAdLoaded by hand must make the city banner visible.
        assertEquals(View.GONE, city.getVisibility());
        assertEquals(View.GONE, states.getVisibility());
        city.getAdListener().onAdLoaded();
        assertEquals(View.VISIBLE, city.getVisibility());
    }

    /**
     * Picks the item from the toolbar's menu as a tap does, and gives the activity it starts.
     */
    private Intent select(int itemId) {
        Toolbar toolbar = main.findViewById(R.id.toolbar);
        // The menu must report the item as handled, which also shows that an item with that id
        // exists.
        assertTrue(toolbar.getMenu().performIdentifierAction(itemId, 0));
        return shadowOf(main).getNextStartedActivity();
    }
}
