// Stand-in for the ads library's entry point: initialising only reports completion.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {

    private static InitializationStatus initializationStatus;

    private MobileAds() {
    }

    public static void initialize(Context context, OnInitializationCompleteListener listener) {
        initializationStatus = new InitializationStatus() { };
        listener.onInitializationComplete(initializationStatus);
    }

    /**
     * Null until initialize is called.
     */
    public static InitializationStatus getInitializationStatus() {
        return initializationStatus;
    }
}
