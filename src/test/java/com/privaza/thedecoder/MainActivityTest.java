package com.privaza.thedecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity main;

    @Before
    public void startMainScreen() {
        Host.install(true);
        main = Robolectric.buildActivity(MainActivity.class,
                new Intent("com.privaza.thedecoder.MAINACTIVITY")).setup().get();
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
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(copy.getPath(), null, SQLiteDatabase.OPEN_READONLY);
             Cursor rows = db.rawQuery("SELECT cd, city, sName FROM code, state WHERE code.sCode = state.sCode", null)) {
            while (rows.moveToNext()) {
                expected.add(rows.getString(0) + " | " + rows.getString(1) + " | " + rows.getString(2));
            }
        }
        Collections.sort(expected);
        assertEquals(43, expected.size());
        assertEquals(expected, Host.rows(main.findViewById(R.id.rvCity)));
    }
}
