/*
 * Callbacks the host screen implements to hear about ad events; only a banner's load passes along
 * its view, and the other events carry no data.
 */
package adevents;

import android.view.View;

/**
 * Ad events for the host screen.
 */
public interface AdsStateListener {
    void onBannerReloadRequested();

    void onInterstitialClosed();

    void onInterstitialReloadRequested();

    void onInterstitialShowFailed();

    void onBannerLoaded(View adView);

    void onInterstitialLoaded();

    void onNativeAdReloadRequested();
}
