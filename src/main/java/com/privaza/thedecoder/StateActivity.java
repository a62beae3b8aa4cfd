/*
 * Lists the codes of one state, whose name arrives as the "state" extra and is also used as the
 * action-bar title. It creates and opens the database through DatabaseHelper, then copies the
 * getAllStateCode rows into a CityRecyclerViewAdapter; tapping a row opens the dialer with +91
 * before the number. Each change in the search box runs searchState with the trimmed text inside
 * the same state, or the full state query when the box is empty, and swaps in a new adapter. Top
 * and bottom banners load on their own and are destroyed in onDestroy.
 */
package com.privaza.thedecoder;

import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.io.IOException;
import java.util.ArrayList;

public class StateActivity extends AppCompatActivity{

    private EditText etCitySearch;
    private RecyclerView rvCitySearch;
    private RecyclerView.Adapter citySearchAdapter;
    private RecyclerView.LayoutManager citySearchLayoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private RecyclerView.ItemAnimator itemAnimator;
    private AdView avCTop, avCBottom;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_state);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Declared final so the text watcher can capture it. If the launching intent had no
        // "state" extra this is null, and null is what the title and the queries receive.
        final String state= getIntent().getStringExtra("state");
        getSupportActionBar().setTitle(state);

        etCitySearch= findViewById(R.id.etCitySearch);
        rvCitySearch= findViewById(R.id.rvCitySearch);
        avCTop=findViewById(R.id.avCTop);
        avCBottom= findViewById(R.id.avCBottom);

        // Declared final so the search listener can query it again on every change in the text.
        final DatabaseHelper myDbHelper = new DatabaseHelper(this);

        // createDatabase runs before openDatabase. Errors in either only show a toast, and the
        // queries below still run.
        try {
            myDbHelper.createDatabase();
        } catch (IOException ioe) {
            Toast.makeText(this, "ERROR: "+ioe.getMessage(), Toast.LENGTH_SHORT).show();
        }

        try {
            myDbHelper.openDatabase();
        } catch (SQLException sqle) {
            Toast.makeText(this, "ERROR: "+sqle.getMessage(), Toast.LENGTH_SHORT).show();
        }

        Cursor cursor=myDbHelper.getAllStateCode(state);

        rvCitySearch.setHasFixedSize(true);
        citySearchLayoutManager=new LinearLayoutManager(this);
        rvCitySearch.setLayoutManager(citySearchLayoutManager);
        // The rows are copied into a list at this point, so closing the cursor a few lines later
        // does not affect what is shown.
        citySearchAdapter=new CityRecyclerViewAdapter(getCitySearchDataSet(cursor));
        rvCitySearch.setAdapter(citySearchAdapter);
        itemDecoration=new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        rvCitySearch.addItemDecoration(itemDecoration);
        // Sets the default add, remove and move animations for the list.
        itemAnimator=new DefaultItemAnimator();
        rvCitySearch.setItemAnimator(itemAnimator);
        ((CityRecyclerViewAdapter)citySearchAdapter).setOnItemClickListener(new CityRecyclerViewAdapter.MyClickListener() {
            @Override
            public void onItemClick(String callNumber, int position, View v) {
                // Opens the dialer with the number filled in, so "11" becomes tel:+9111. No call
                // is placed without the user's action.
                Intent iCallCitySearch = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+91" + callNumber));
                startActivity(iCallCitySearch);
            }//OnItemClick
        });
        cursor.close();

        etCitySearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                Cursor cursor;
                // Trimming makes input of only spaces count as empty, which brings back the full
                // list for the state. Any other text is passed to searchState together with the
                // state name.
                String constraint = s.toString().trim();

                if (s == null || constraint.equals("")){
                    cursor=myDbHelper.getAllStateCode(state);
                } else
                    cursor=myDbHelper.searchState(constraint, state);

                // Builds a fresh adapter from the new query each time rather than filtering the
                // current one.
                citySearchAdapter=new CityRecyclerViewAdapter(getCitySearchDataSet(cursor));
                rvCitySearch.setAdapter(citySearchAdapter);
                cursor.close();

            }//Text Watcher

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        //Load Banner Ad
        AdRequest adRequestCTop = new AdRequest.Builder().build();
        // Loads asynchronously. The listener below shows the banner on success and sets it to GONE
        // on failure, and the bottom banner follows the same pattern.
        avCTop.loadAd(adRequestCTop);

        //Implement Ad Listener
        avCTop.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                avCTop.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                avCTop.setVisibility(View.GONE);
                super.onAdFailedToLoad(error);
            }

        });

        //Load Bottom Ad
        AdRequest adRequestCBottom = new AdRequest.Builder().build();
        avCBottom.loadAd(adRequestCBottom);

        //Implement Ad Listener
        avCBottom.setAdListener(new AdListener(){

            @Override
            public void onAdLoaded() {
                avCBottom.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                avCBottom.setVisibility(View.GONE);
                super.onAdFailedToLoad(error);
            }

        });

    }//OnCreate

    /**
     * Reads columns 0, 1 and 2 of each row as strings into a CityDataObject, in query order. The
     * bound index <= count-1 is the same as index < count, so an empty cursor yields an empty
     * list. The caller closes the cursor.
     */
    private ArrayList<CityDataObject> getCitySearchDataSet(Cursor cursor) { //Get City Search Cursor
        ArrayList<CityDataObject> results = new ArrayList<>();
        cursor.moveToFirst();

        for (int index = 0; index <= cursor.getCount()-1; index++) {
            CityDataObject cityDataObject = new CityDataObject(cursor.getString(0), cursor.getString(1), cursor.getString(2));
            results.add(index, cityDataObject);
            cursor.moveToNext();
        }
        return results;
    }//getCitySearchDataSet

    @Override
    protected void onResume(){
        super.onResume();
    }//onResume

    @Override
    protected  void onDestroy(){

        // Each banner is checked for null before destroy in case onCreate did not get far enough
        // to find it.
        if (avCTop!=null){
            avCTop.destroy();
        }

        if (avCBottom!=null){
            avCBottom.destroy();
        }

        super.onDestroy();
    }//onDestroy

}//StateActivity Class
