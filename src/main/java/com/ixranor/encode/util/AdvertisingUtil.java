/*
 * Static helpers for interstitial ads: the unit id is read from a string resource, and every load
 * gets a new AdRequest built with the builder's default options.
 */
package com.ixranor.encode.util;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.ixranor.encode.R;

/**
 * Supplies the interstitial ad unit and the request that loads it.
 */
public class AdvertisingUtil {

    private AdvertisingUtil() {
        // no instances
    }

    public static String getInterstitialAdUnitId(Context context) {
        return context.getString(R.string.interstitial_ad_unit_id);
    }

    public static AdRequest createAdRequest(Context context) {
        return new AdRequest.Builder().build();
    }
}
