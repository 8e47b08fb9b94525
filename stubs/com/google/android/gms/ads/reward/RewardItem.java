package com.google.android.gms.ads.reward;

/**
 * Stand-in for the ads SDK's reward: the app's listener only receives it.
 */
public interface RewardItem {
}
