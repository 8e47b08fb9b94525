package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

/**
 * Stand-in for the ads SDK's entry point.
 */
public class MobileAds {

    private MobileAds() {}

    public static void initialize(Context context, String applicationCode) {}

    public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
        return new RewardedVideoAd();
    }
}
