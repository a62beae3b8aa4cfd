/*
 * Opens the state screen for Telangana the way the main screen does, through its action with the
 * state name in the state extra, and checks the codes listed, the search, dialling, banners and
 * Up. Each test starts with no database copy and then idles the main looper, so work posted during
 * startup, including the banners' failed loads, has run.
 */
package com.privaza.thedecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StateActivityTest {

    private StateActivity state;

    @Before
    public void openTelangana() {
        Host.install(true);
        state = Robolectric.buildActivity(StateActivity.class,
                new Intent("com.privaza.thedecoder.STATEACTIVITY").putExtra("state", "Telangana")).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void listsOnlyTheStatesCodesAndSearchesWithinIt() {
        assertEquals("Telangana", state.getSupportActionBar().getTitle());
        RecyclerView list = state.findViewById(R.id.rvCitySearch);
        List<String> rows = Host.rows(list);
        // Rows are sorted first, since only which codes belong to the state is checked here, not
        // their order.
        Collections.sort(rows);
        assertEquals(Arrays.asList("40 | HYDERABAD | Telangana", "870 | WARANGAL | Telangana"), rows);

        EditText search = state.findViewById(R.id.etCitySearch);
        // Search stays inside the state: war finds only WARANGAL, while 22, a code from elsewhere
        // in the city list, finds nothing here.
        search.setText("war");
        assertEquals(Arrays.asList("870"), Host.codes(list));
        search.setText("22");
        assertEquals(0, list.getAdapter().getItemCount());
        // Filtering must close each cursor it opens, so StrictMode reports no leaks.
        assertEquals(Collections.emptyList(), Host.cursorsLeakedBy(() -> search.setText("hyd")));
    }

    @Test
    public void tappingACodeOpensTheDiallerOnIt() {
        RecyclerView list = state.findViewById(R.id.rvCitySearch);
        // The code is read from the list rather than fixed, because row order is not asserted; the
        // dialler must receive it after +91.
        String code = Host.codes(list).get(0);
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent dial = shadowOf(state).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals(Uri.parse("tel:+91" + code), dial.getData());
    }

    @Test
    public void bannersFailWithoutAnAdNetwork() {
        assertEquals(View.GONE, state.findViewById(R.id.avCTop).getVisibility());
        assertEquals(View.GONE, state.findViewById(R.id.avCBottom).getVisibility());
    }

    /**
     * The system carries out Up (Activity.navigateUpTo), which Robolectric leaves undone: this
     * checks the app's part, Up handled with the manifest's parent as its target.
     */
    @Test
    public void upGoesBackToTheMainScreen() {
        // The app must report Up as handled, and its parent intent must name MainActivity, the
        // parent set in the manifest.
        assertTrue(shadowOf(state).clickMenuItem(android.R.id.home));
        assertEquals(MainActivity.class.getName(),
                state.getSupportParentActivityIntent().getComponent().getClassName());
    }
}
