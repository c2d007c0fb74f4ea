/*
 * Stand-in for the mobile ads SDK's MobileAds (an ad service, not rebuilt here): there is no ad
 * network to set up, so initialize only logs.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class MobileAds {

    public static void initialize(Context context, String applicationId) {
        Log.d("MobileAds", "stand-in: no ad network for " + applicationId);
    }
}
