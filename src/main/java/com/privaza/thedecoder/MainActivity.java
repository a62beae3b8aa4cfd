/*
 * Shows a two-tab screen. A ViewPager's adapter builds one PlaceholderFragment per tab and passes
 * it the 1-based tab number, and each fragment picks its layout from that number. Tab 1 lists the
 * rows from DatabaseHelper.getAllCode, runs a new query on each change in its search box, and
 * opens the dialer with +91 before a tapped number. Tab 2 lists the getAllState rows and opens the
 * state screen for a tapped name. Each tab loads a bottom banner into a static field of the
 * activity, and onDestroy releases the banners that were created. The options menu opens store,
 * share, about and disclaimer screens, or finishes the activity.
 */
package com.privaza.thedecoder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.material.tabs.TabLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Locale;

public class MainActivity extends AppCompatActivity {

    /**
     * shareText ends with an id= query parameter, and onOptionsItemSelected appends getPackageName
     * to it when sharing, so the link points at whatever package is running.
     */
    private static final String shareSubject="STD Codes of India", shareText="Travel anywhere with all the STD Codes of states of India in your pocket with \'STD Codes of India\' - http://play.google.com/store/apps/details?id=";
    /**
     * These fields are static so the static nested fragment class can store the banners it
     * inflates and the activity's onDestroy can release them. Each stays null until its tab's view
     * has been created.
     */
    private static AdView avCityBottom, avStateBottom;

    private SectionsPagerAdapter mSectionsPagerAdapter;
    private ViewPager mViewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Starts the Mobile Ads SDK before any fragment requests a banner. The completion callback
        // is empty, so nothing waits for initialization to finish.
        MobileAds.initialize(this, new OnInitializationCompleteListener() {
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {

            }
        });

        // The toolbar is installed as the action bar here so the menu inflated in
        // onCreateOptionsMenu appears on it.
        Toolbar toolbar=findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        // Create the adapter that will return a fragment for each of the two
        // primary sections of the activity.
        mSectionsPagerAdapter = new SectionsPagerAdapter(getSupportFragmentManager());

        // Set up the ViewPager with the sections adapter.
        mViewPager = findViewById(R.id.container);
        mViewPager.setAdapter(mSectionsPagerAdapter);

        TabLayout tabLayout = findViewById(R.id.tabs);
        // Links each tab to a page, labels the tabs with SectionsPagerAdapter.getPageTitle, and
        // keeps the selected tab and the visible page in step in both directions.
        tabLayout.setupWithViewPager(mViewPager);
    }//OnCreate

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        // Returning true makes the inflated menu visible.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Each handled item returns true to mark the selection as consumed. Ids not listed here
        // fall through to the superclass.
        switch(item.getItemId()){
            case R.id.action_more:
                // Opens a store search through the market scheme. If no installed app handles that
                // scheme, startActivity throws ActivityNotFoundException, which is caught to show
                // a toast instead of ending the activity with an exception.
                Intent iMore= new Intent(Intent.ACTION_VIEW, Uri.parse("market://search?q=pub:THT"));
                try {
                    startActivity(iMore);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app found to open the store", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.action_rate:
                // Builds the rating link from the running package name, so it follows the
                // application id without code changes.
                String sRate = "market://details?id=" + getPackageName();
                Intent iRate = new Intent(Intent.ACTION_VIEW, Uri.parse(sRate));
                try {
                    startActivity(iRate);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app found to open the store", Toast.LENGTH_SHORT).show();
                }
                return true;

            case R.id.action_share:
                Intent iShare=new Intent(Intent.ACTION_SEND);
                iShare.setType("text/plain");
                iShare.putExtra(Intent.EXTRA_SUBJECT, shareSubject);
                iShare.putExtra(Intent.EXTRA_TEXT, shareText + getPackageName());
                // Wrapping the intent in a chooser lets the user pick the target app, under the
                // title Share Via.
                startActivity(Intent.createChooser(iShare, "Share Via"));
                return true;

            case R.id.action_about:
                // Starts the screen by a custom action string. setPackage limits resolution to
                // this app's own components.
                Intent iAbout=new Intent("com.privaza.thedecoder.ABOUTACTIVITY");
                iAbout.setPackage(getPackageName());
                startActivity(iAbout);
                return true;

            case R.id.action_disclaimer:
                Intent iDisclaimer=new Intent("com.privaza.thedecoder.DISCLAIMERACTIVITY");
                iDisclaimer.setPackage(getPackageName());
                startActivity(iDisclaimer);
                return true;

            case R.id.action_exit:
                // Closes only this activity, the same as pressing back.
                finish();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }//onOptionsItemSelected

    @Override
    protected void onResume() {
        super.onResume();
    }//onResume

    @Override
    protected  void onDestroy(){

        // Each null check covers a tab whose view was never created, since the static field is set
        // only inside onCreateView.
        if (avCityBottom!=null){
            avCityBottom.destroy();
        }

        if (avStateBottom!=null){
            avStateBottom.destroy();
        }

        super.onDestroy();
    }//onDestroy

    /**
     * A placeholder fragment containing a simple view.
     */
    public static class PlaceholderFragment extends Fragment{

        /**
         * Bundle key for the 1-based section number that onCreateView reads to choose between the
         * city layout and the state layout.
         */
        private static final String ARG_SECTION_NUMBER ="section_number";
        /**
         * Stays null when the section number is neither 1 nor 2, and onCreateView then returns
         * null.
         */
        private View rootView=null;
        private EditText etCity;
        private RecyclerView rvCity, rvState;
        private RecyclerView.Adapter cityAdapter, stateAdapter;
        private RecyclerView.LayoutManager cityLayoutManager, stateLayoutManager;
        private RecyclerView.ItemDecoration itemDecoration;
        private Cursor cityCursor, stateCursor;

        /**
         * Returns a new instance of this fragment for the given section
         * number.
         */
        public static PlaceholderFragment newInstance(int sectionNumber) {
            // The section number goes in through the arguments Bundle, which the framework
            // restores when it recreates the fragment with the empty constructor.
            PlaceholderFragment fragment = new PlaceholderFragment();
            Bundle args = new Bundle();
            args.putInt(ARG_SECTION_NUMBER, sectionNumber);
            fragment.setArguments(args);
            return fragment;
        }//newInstance

        /**
         * Public no-argument constructor that the framework calls when it re-creates the fragment,
         * for example after a configuration change.
         */
        public PlaceholderFragment(){

        }//Empty constructor

        @Override
        public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState){

            // Relies on the fragment having been made through newInstance. Otherwise getArguments
            // returns null and this line throws.
            int section=getArguments().getInt(ARG_SECTION_NUMBER);
            // A new helper is built each time the view is created. createDatabase is called before
            // openDatabase, and both run before any query. A failure in either only shows a toast,
            // and the code goes on to query anyway.
            final DatabaseHelper myDbHelper = new DatabaseHelper(getActivity());

            try {
                myDbHelper.createDatabase();
            } catch (IOException ioe) {
                Toast.makeText(getActivity(), "ERROR: "+ioe.getMessage(), Toast.LENGTH_SHORT).show();
            }

            try {
                myDbHelper.openDatabase();
            } catch (SQLException sqle) {
                Toast.makeText(getActivity(), "ERROR: "+sqle.getMessage(), Toast.LENGTH_SHORT).show();
            }

            // Case 1 is the code list and case 2 is the state list, matching position+1 from
            // SectionsPagerAdapter.getItem.
            switch(section){
                case 1:
                    rootView = inflater.inflate(R.layout.fragment_city, container, false);
                    etCity=rootView.findViewById(R.id.etCity);
                    rvCity=rootView.findViewById(R.id.rvCity);
                    avCityBottom= rootView.findViewById(R.id.avCityBottom);
                    // getCityDataSet copies the rows into a list, so the cursor can be closed
                    // right after the adapter is built.
                    cityCursor=myDbHelper.getAllCode();
                    // Tells RecyclerView that changes in the adapter's contents never change the
                    // list's own size, which lets it skip some layout passes.
                    rvCity.setHasFixedSize(true);
                    cityLayoutManager=new LinearLayoutManager(getActivity());
                    rvCity.setLayoutManager(cityLayoutManager);
                    cityAdapter=new CityRecyclerViewAdapter(getCityDataSet(cityCursor));
                    cityCursor.close();
                    rvCity.setAdapter(cityAdapter);
                    itemDecoration=new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                    rvCity.addItemDecoration(itemDecoration);
                    ((CityRecyclerViewAdapter)cityAdapter).setOnItemClickListener(new CityRecyclerViewAdapter.MyClickListener() {
                        @Override
                        public void onItemClick(String callNumber, int position, View v) {
                            // Opens the dialer with the number filled in, so "11" becomes
                            // tel:+9111. ACTION_DIAL does not place the call, so no call
                            // permission is needed.
                            Intent iCall = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:+91" + callNumber));
                            startActivity(iCall);
                        }//OnItemClick
                    });

                    //Search City
                    etCity.addTextChangedListener(new TextWatcher() {
                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {
                            Cursor filteredCursor;
                            // Trimming makes input of only spaces count as empty, which shows the
                            // full list again.
                            String constraint = s.toString().trim();

                            if (s == null || constraint.equals("")) {
                                filteredCursor=myDbHelper.getAllCode();
                            } else
                                filteredCursor=myDbHelper.searchCode(constraint);

                            // Every change in the text builds a fresh adapter from a new query
                            // instead of filtering the current list, then swaps it into the
                            // RecyclerView.
                            cityAdapter=new CityRecyclerViewAdapter(getCityDataSet(filteredCursor));
                            rvCity.setAdapter(cityAdapter);
                            filteredCursor.close();

                        }

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                        }
                    });

                    //Load Bottom Ad
                    AdRequest adRequestBottom = new AdRequest.Builder().build();
                    // loadAd returns at once and the result arrives through the listener below.
                    // That listener shows the banner on success and sets it to GONE on failure, so
                    // a failed ad takes no space.
                    avCityBottom.loadAd(adRequestBottom);

                    //Implement Ad Listener
                    avCityBottom.setAdListener(new AdListener(){

                        @Override
                        public void onAdLoaded() {
                            avCityBottom.setVisibility(View.VISIBLE);
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            avCityBottom.setVisibility(View.GONE);
                            super.onAdFailedToLoad(error);
                        }

                    });
                    break;

                case 2:
                    rootView= inflater.inflate(R.layout.fragment_state, container, false);
                    rvState=rootView.findViewById(R.id.rvState);
                    avStateBottom= rootView.findViewById(R.id.avStateBottom);
                    // Same steps as the city tab, but over state rows with a single column.
                    stateCursor=myDbHelper.getAllState();
                    rvState.setHasFixedSize(true);
                    stateLayoutManager=new LinearLayoutManager(getActivity());
                    rvState.setLayoutManager(stateLayoutManager);
                    stateAdapter=new StateRecyclerViewAdapter(getStateDataSet(stateCursor));
                    stateCursor.close();
                    // The helper is closed once the state rows have been copied, because this tab
                    // runs no further queries.
                    myDbHelper.closeDatabase();
                    rvState.setAdapter(stateAdapter);
                    itemDecoration=new DividerItemDecoration(getActivity(), DividerItemDecoration.VERTICAL);
                    rvState.addItemDecoration(itemDecoration);
                    ((StateRecyclerViewAdapter)stateAdapter).setOnItemClickListener(new StateRecyclerViewAdapter.MyClickListener() {
                        @Override
                        public void onItemClick(String stateSearch, int position, View v) {
                            // Sends the tapped state name under the extra key "state", which
                            // StateActivity reads to set its title and to filter its queries.
                            // setPackage keeps resolution inside this app.
                            Intent iStateSearch = new Intent("com.privaza.thedecoder.STATEACTIVITY");
                            // requireContext throws if the fragment is no longer attached when the
                            // click arrives.
                            iStateSearch.setPackage(requireContext().getPackageName());
                            iStateSearch.putExtra("state", stateSearch);
                            startActivity(iStateSearch);
                        }//OnItemClick
                    });

                    //Load Bottom Ad
                    AdRequest adRequestStateBottom = new AdRequest.Builder().build();
                    avStateBottom.loadAd(adRequestStateBottom);

                    //Implement Ad Listener
                    avStateBottom.setAdListener(new AdListener(){

                        @Override
                        public void onAdLoaded() {
                            avStateBottom.setVisibility(View.VISIBLE);
                            super.onAdLoaded();
                        }

                        @Override
                        public void onAdFailedToLoad(LoadAdError error) {
                            avStateBottom.setVisibility(View.GONE);
                            super.onAdFailedToLoad(error);
                        }

                    });
                    break;
            }//Switch Section

            return rootView;
        }//onCreateView

        /**
         * Copies each cursor row into a CityDataObject from columns 0, 1 and 2, read as strings,
         * so a 3-row cursor yields three objects in query order. With 0 rows moveToFirst returns
         * false and the loop never runs, so the list is empty. The caller still owns the cursor
         * and closes it.
         */
        private ArrayList<CityDataObject> getCityDataSet(Cursor cursor) {
            ArrayList<CityDataObject> results = new ArrayList<>();
            cursor.moveToFirst();

            for (int index = 0; index < cursor.getCount(); index++) {
                CityDataObject cityDataObject = new CityDataObject(cursor.getString(0), cursor.getString(1), cursor.getString(2));
                results.add(index, cityDataObject);
                cursor.moveToNext();
            }
            return results;
        }//getCityDataSet

        /**
         * Same copy loop as getCityDataSet, but it reads only column 0 of each row into a
         * StateDataObject.
         */
        private  ArrayList<StateDataObject> getStateDataSet(Cursor cursor) {
            ArrayList<StateDataObject> results = new ArrayList<>();
            cursor.moveToFirst();

            for (int index = 0; index < cursor.getCount(); index++) {
                StateDataObject stateDataObject = new StateDataObject(cursor.getString(0));
                results.add(index, stateDataObject);
                cursor.moveToNext();
            }
            return results;
        }//getStateDataSet

    }//PlaceholderFragment Class

    /**
     * Declared as an inner class so getPageTitle can call the activity's getResources.
     * FragmentPagerAdapter calls getItem only when the fragment manager does not already hold a
     * page for that position.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 and 1 map to sections 1 and 2.
            return PlaceholderFragment.newInstance(position+1);
        }

        @Override
        public int getCount(){
            // Must stay equal to the number of cases handled in onCreateView and in getPageTitle.
            return 2;
        }

        @Override
        public CharSequence getPageTitle(int position){

            switch (position) {
                case 0:
                    // Titles are shown in upper case using the device's default locale.
                    return getResources().getString(R.string.title_section1).toUpperCase(Locale.getDefault());
                case 1:
                    return getResources().getString(R.string.title_section2).toUpperCase(Locale.getDefault());
            }
            // Any position other than 0 or 1 has no title.
            return null;
        }
    }//SectionsPagerAdapter Class
}//MainActivity Class
