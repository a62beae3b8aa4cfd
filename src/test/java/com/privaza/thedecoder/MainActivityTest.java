package com.privaza.thedecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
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

import com.google.android.material.tabs.TabLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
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

    @Test
    public void searchNarrowsCitiesByCodeOrNameAndClearingShowsAll() {
        EditText search = main.findViewById(R.id.etCity);
        RecyclerView list = main.findViewById(R.id.rvCity);
        search.setText("22");
        assertEquals(Arrays.asList("22", "422", "522"), Host.codes(list));
        search.setText("pur");
        assertEquals(Arrays.asList("141", "231", "291", "294", "343", "471", "512", "712"), Host.codes(list));
        search.setText("O'Hare");
        assertEquals(0, list.getAdapter().getItemCount());
        search.setText("");
        assertEquals(43, list.getAdapter().getItemCount());
    }

    @Test
    public void tappingACodeOpensTheDiallerOnIt() {
        RecyclerView list = main.findViewById(R.id.rvCity);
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
        list.findViewHolderForAdapterPosition(2).itemView.performClick();
        Intent open = shadowOf(main).getNextStartedActivity();
        assertEquals("com.privaza.thedecoder.STATEACTIVITY", open.getAction());
        assertEquals("Kerala", open.getStringExtra("state"));
        assertEquals(StateActivity.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(open, 0).activityInfo.name);
    }
}
