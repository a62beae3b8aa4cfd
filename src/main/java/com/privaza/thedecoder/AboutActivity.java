/*
 * Shows the about text between two banner ads, with an up button and a menu item that opens the
 * app's store listing. onCreate requests both ads, and each AdView's listener shows its banner
 * once an ad loads and hides it if loading fails. onDestroy releases both ad views.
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

public class AboutActivity extends AppCompatActivity {

    private AdView avAbout1, avAbout2;

    /**
     * Assumes the theme supplies an action bar: getSupportActionBar is nullable, and the
     * suppression only silences that warning, so a theme without one makes the call at the next
     * lines throw.
     */
    @SuppressWarnings("ConstantConditions")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        TextView aboutText = findViewById(R.id.tvAbout);
        // Both ad views are kept in fields because the listeners and onDestroy use them after
        // onCreate returns.
        avAbout1 = findViewById(R.id.avAbout1);
        avAbout2 = findViewById(R.id.avAbout2);

        aboutText.setText(getResources().getString(R.string.txtAbout));
        // Each banner gets its own request, and each loads independently of the other.
        AdRequest adRequest1 = new AdRequest.Builder().build();
        avAbout1.loadAd(adRequest1);

        AdRequest adRequest2 = new AdRequest.Builder().build();
        avAbout2.loadAd(adRequest2);

        // VISIBLE on load and GONE on failure, so a banner with no ad takes no space in the layout
        // instead of leaving an empty slot.
        avAbout1.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                avAbout1.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                avAbout1.setVisibility(View.GONE);
                super.onAdFailedToLoad(adError);
            }
        });

        avAbout2.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                avAbout2.setVisibility(View.VISIBLE);
                super.onAdLoaded();
            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                avAbout2.setVisibility(View.GONE);
                super.onAdFailedToLoad(adError);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // The menu resource holds the action_rate item handled in onOptionsItemSelected.
        getMenuInflater().inflate(R.menu.menu_about, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The home id is the up arrow enabled in onCreate; finishing returns to whatever
            // activity is below in the back stack.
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
        // Destroying frees each banner's resources; the null checks cover a view that was never
        // assigned because onCreate did not reach or find it.
        if(avAbout1 != null) {
            avAbout1.destroy();
        }
        if(avAbout2 != null) {
            avAbout2.destroy();
        }
        super.onDestroy();
    }
}
