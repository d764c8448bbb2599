/*
 * Stand-in for AdMob's start-up call (play-services-ads, not served here).
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.i("MobileAds", "ads stand-in started for " + applicationId);
    }
}
