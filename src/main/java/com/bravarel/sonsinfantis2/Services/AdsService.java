/*
 * Keeps the app's ad objects in static fields and sets them up when Start is called. The banner,
 * interstitial and rewarded video objects are created first and then loaded. After an interstitial
 * is closed, its listener requests a new one. RemoveAds detaches the banner from its parent, drops
 * the interstitial and rewarded references and clears Enabled. After that, Start and
 * loadRewardedVideoAd do nothing, and both getters return null.
 */
package com.bravarel.sonsinfantis2.Services;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.bravarel.sonsinfantis2.AdsListeners.VideoAdRecompensaListener;
import com.bravarel.sonsinfantis2.R;

public class AdsService {

	public static boolean Enabled=true;
	private static InterstitialAd mInterstitialAd;
	private static RewardedVideoAd mRewardedVideoAd;
	private static AdView mAdView;
	private static AdsService adsService;

	public static InterstitialAd getmInterstitialAd() {
		return mInterstitialAd;
	}

	public static RewardedVideoAd getmRewardedVideoAd() {
		return mRewardedVideoAd;
	}

	private AdsService() {}

	/**
	 * Does nothing while Enabled is false, so ads are not rebuilt after RemoveAds. The singleton
	 * is created once, but the ad objects are recreated and reloaded on every call.
	 */
	public static void Start(Context context){

		if(Enabled)
		{
			if(adsService==null) {
				adsService = new AdsService();
			}

			// Order matters: InicializarPropagandas loads ads into the fields that InicializarAds
			// assigns.
			InicializarAds(context);
			InicializarPropagandas(context);
		}
	}

	private static void InicializarAds(Context context)
	{
		mInterstitialAd=new InterstitialAd(context);
		mRewardedVideoAd=MobileAds.getRewardedVideoAdInstance(context);
		// The context is cast to Activity, so Start needs an Activity whose current layout
		// contains R.id.adView.
		mAdView=((Activity)context).findViewById(R.id.adView);
	}

	private static void InicializarPropagandas(Context context)
	{
		MobileAds.initialize(context,context.getString(R.string.AppUnitId));

		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);
		mInterstitialAd.setAdUnitId(context.getString(R.string.InterstitialUnitId));
		mInterstitialAd.loadAd(new AdRequest.Builder().build());
		mInterstitialAd.setAdListener(getInterstitialAdListener());

		mRewardedVideoAd.setRewardedVideoAdListener(new VideoAdRecompensaListener(context));
		loadRewardedVideoAd(context);
	}

	private static AdListener getInterstitialAdListener()
	{
		return new AdListener() {
			@Override
			public void onAdClosed() {
				// Requests a fresh interstitial each time one closes, so a loaded ad is ready for
				// the next show.
				AdsService.mInterstitialAd.loadAd(new AdRequest.Builder().build());
			}
		};
	}

	public static void loadRewardedVideoAd(Context context)
	{
		if(Enabled){
			mRewardedVideoAd.loadAd(context.getString(R.string.RewardsUnitId),new AdRequest.Builder().build());
		}
	}

	public static void RemoveAds()
	{
		// The Enabled check makes a second call a no-op instead of detaching the banner again.
		if(Enabled)
		{
			((ViewGroup) mAdView.getParent()).removeView(mAdView);
			mInterstitialAd=null;
			mRewardedVideoAd=null;
			Enabled=false;
		}
	}
}
