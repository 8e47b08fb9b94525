package com.google.android.gms.ads;

/**
 * Stand-in for the ads SDK's AdListener: the close event, empty unless overridden.
 */
public class AdListener {

    public void onAdClosed() {}
}
