/*
 * Shows the disclaimer text between two banner ads, with an up button and a store-rating menu
 * item. onCreate fills the text and requests both ads, and each banner's listener makes it visible
 * when an ad arrives or removes it from the layout on failure. The options menu reuses the about
 * screen's menu resource, and onDestroy releases both ad views.
 */
package com.privaza.thedecoder;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

public class DisclaimerActivity extends AppCompatActivity {

    private AdView avDisclaimer1, avDisclaimer2;

    /**
     * Relies on the theme providing an action bar; the suppression hides the nullable warning on
     * getSupportActionBar, so a theme without one makes the next call throw.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_disclaimer);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView disclaimerText = findViewById(R.id.tvDisclaimer);
        // Kept in fields because the ad listeners and onDestroy use them after onCreate returns.
        avDisclaimer1 = findViewById(R.id.avDisclaimer1);
        avDisclaimer2 = findViewById(R.id.avDisclaimer2);

        disclaimerText.setText(getResources().getString(R.string.txtDisclaimer));
        // Separate requests, so each banner loads, succeeds or fails on its own.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        avDisclaimer1.loadAd(adRequest1);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        avDisclaimer2.loadAd(adRequest2);

        // GONE rather than INVISIBLE, so a banner that fails to load leaves no blank gap above or
        // below the text.
        avDisclaimer1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                avDisclaimer1.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                avDisclaimer1.setVisibility(View.GONE);
                super.onAdFailedToLoad(adError);
            }
        });

        avDisclaimer2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                avDisclaimer2.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                avDisclaimer2.setVisibility(View.GONE);
                super.onAdFailedToLoad(adError);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Shares menu_about with the about screen, which is where the action_rate item comes from.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Up arrow enabled in onCreate; finishing drops back to the activity that opened this
            // one.
            case android.R.id.home:
                finish();
                return true;
            case R.id.action_rate:
                final String appPackageName = getPackageName();
                String url = "market://details?id=" + appPackageName;
                Intent rateApp = new Intent(Intent.ACTION_VIEW);
                rateApp.setData(Uri.parse(url));
                try {
                    startActivity(rateApp);
                } catch (ActivityNotFoundException e) {
                    Toast.makeText(this, "No app found to open the store", Toast.LENGTH_SHORT).show();
                }
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        // Each non-null banner is destroyed before the activity goes away; a view that was never
        // assigned is skipped.
        if(avDisclaimer1 != null) {
            avDisclaimer1.destroy();
        }
        if(avDisclaimer2 != null) {
            avDisclaimer2.destroy();
        }
        super.onDestroy();
    }
}
