/*
 * Loads and shows a single interstitial ad per store, skipping the load when
 * PreferencesHelper.isEndUser was true at construction. loadAd must run first, because isAdReady
 * and showAd do nothing until it has created the ad. isAdReady reads the end-user preference again
 * on every call, so a change after construction still hides an ad that has already loaded.
 */
package com.ixranor.encode.content.advertising;

import android.content.Context;

import com.google.android.gms.ads.InterstitialAd;
import com.ixranor.encode.util.AdvertisingUtil;
import com.ixranor.encode.util.PreferencesHelper;

// Encapsulates the advertising details.
public class AdvertisingStore {

    private Context context;
    private InterstitialAd ad;
    private boolean adsDisabled;

    public AdvertisingStore(Context context) {
        this.context = context;
        adsDisabled = PreferencesHelper.isEndUser(context);
    }

    public void loadAd() {
        // The null check makes every later call a no-op: ad is never cleared, so an ad that has
        // been shown is not loaded again by this store.
        if (!adsDisabled && ad == null) {
            ad = new InterstitialAd(context);
            // The unit id is set before requestAd passes the request.
            setAdUnitId();
            requestAd();
        }
    }

    public boolean isAdReady() {
        return ad != null && ad.isLoaded() && !PreferencesHelper.isEndUser(context);
    }

    public void showAd() {
        if (ad != null) {
            ad.show();
        }
    }

    private void setAdUnitId() {
        if (ad != null) {
            ad.setAdUnitId(AdvertisingUtil.getInterstitialAdUnitId(context));
        }
    }

    private void requestAd() {
        if (ad != null) {
            ad.loadAd(AdvertisingUtil.createAdRequest(context));
        }
    }

}
