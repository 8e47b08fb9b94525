package com.google.android.gms.ads;

import android.content.Context;

/**
 * Stand-in for the ads SDK's full-screen ad: loadAd makes it loaded, and show, when loaded, ends
 * unloaded and tells the listener that it was closed, as a viewer closing it.
 */
public class InterstitialAd {

    private AdListener adListener = new AdListener();
    private boolean loaded;

    public InterstitialAd(Context context) {}

    public void setAdUnitId(String adUnitId) {}

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        loaded = true;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdClosed();
        }
    }
}
