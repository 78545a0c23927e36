/*
 * Stand-in for the app's AdMob wrapper (the ads SDK is not served here), with the members
 * MainActivity calls: no ad ever loads, the banner stays empty, and a request for an interstitial
 * reports at once, on the main thread, that none could be shown, so the app goes on.
 */
package ru.quavilio.comiccreator.ads;

import android.app.Activity;

import androidx.lifecycle.Lifecycle;

import adevents.AdsStateListener;

public class AdmobAds {
    private AdsStateListener listener;

    public AdmobAds(Lifecycle lifecycle) {
    }

    public void init(Activity activity) {
    }

    public void setListener(AdsStateListener listener) {
        this.listener = listener;
    }

    public void loadBanner(Activity activity) {
    }

    public void reloadBanner(Activity activity) {
    }

    public void stopBannerRefresh() {
    }

    public void removeBanner() {
    }

    public void preloadInterstitial() {
    }

    /** Called on the main thread; reports there at once that no interstitial could be shown. */
    public void loadInterstitial(Activity activity) {
        if (listener != null) listener.onInterstitialShowFailed();
    }

    public boolean isInterstitialReady() {
        return false;
    }

    public void showInterstitial(Activity activity) {
    }

    public void destroyInterstitial() {
    }

    public void loadNativeAd(Activity activity) {
    }
}
