/*
 * Checks that the city and state list adapters change what a RecyclerView actually shows after
 * addItem and deleteItem, not just their counts. Each test wraps an adapter in a list through
 * shown, and shownTexts then forces a measure and layout pass and reads the bound rows, so each
 * assertion sees the rows as laid out after the latest change.
 */
package com.privaza.thedecoder;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class AdaptersTest {

    /**
     * Robolectric's application serves as the context for every view built here.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void cityAdapterAddsAndDeletesShownRows() {
        // The rows are wrapped in an ArrayList so the list can grow and shrink; a bare
        // Arrays.asList list is fixed-size and throws on add or remove.
        CityRecyclerViewAdapter adapter = new CityRecyclerViewAdapter(new ArrayList<>(Arrays.asList(
                new CityDataObject("11", "NEW DELHI", "Delhi"))));
        RecyclerView list = shown(adapter);
        // Position 1 is one past the last row, so the new code goes at the end and the shown order
        // becomes 11 then 22.
        adapter.addItem(new CityDataObject("22", "MUMBAI", "Maharashtra"), 1);
        assertEquals(Arrays.asList("11", "22"), shownTexts(list, R.id.tvCode));
        // Removing position 0 drops the first row, leaving only 22 shown.
        adapter.deleteItem(0);
        assertEquals(Arrays.asList("22"), shownTexts(list, R.id.tvCode));
    }

    @Test
    public void stateAdapterAddsAndDeletesShownRows() {
        StateRecyclerViewAdapter adapter = new StateRecyclerViewAdapter(new ArrayList<>(Arrays.asList(
                new StateDataObject("Goa"))));
        RecyclerView list = shown(adapter);
        adapter.addItem(new StateDataObject("Kerala"), 1);
        assertEquals(Arrays.asList("Goa", "Kerala"), shownTexts(list, R.id.tvStateName));
        adapter.deleteItem(0);
        assertEquals(Arrays.asList("Kerala"), shownTexts(list, R.id.tvStateName));
    }

    private RecyclerView shown(RecyclerView.Adapter<?> adapter) {
        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        // With no item animator, a removed row leaves the list's children at once instead of
        // staying during an animation, where shownTexts would still read it.
        list.setItemAnimator(null);
        list.setAdapter(adapter);
        return list;
    }

    /**
     * Lays the list out again and reads the given text of each row it shows.
     */
    private static ArrayList<String> shownTexts(RecyclerView list, int textId) {
        // Measuring and laying out again makes the list bind the adapter's latest rows; the
        // children are only the rows that fit in this 480 by 800 area.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 800);
        ArrayList<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            texts.add(((TextView) row.findViewById(textId)).getText().toString());
        }
        return texts;
    }
}
