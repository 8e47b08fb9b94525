package com.bravarel.sonsinfantis2.AdsListeners;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;

import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.bravarel.sonsinfantis2.Abstractions.AbstractServiceBase;
import com.bravarel.sonsinfantis2.R;
import com.bravarel.sonsinfantis2.Utils;

/**
 * Turns rewarded-video events into the "VideoCompleto" and "VideoIncompleto" broadcasts. The
 * Context constructor must be used, because failure messages read strings through mainContext and
 * the broadcasts go through that Context.
 */
public class VideoAdRecompensaListener extends AbstractServiceBase implements RewardedVideoAdListener {

    private Context mainContext;

    public VideoAdRecompensaListener()
    {
    }

    public VideoAdRecompensaListener(Context context)
    {
        mainContext = context;
        // The broadcasts need a Context, which a service made with new has not been given.
        attachBaseContext(context);
    }

    @Override
    public void onRewardedVideoAdLoaded() {

    }

    @Override
    public void onRewardedVideoAdOpened() {

    }

    @Override
    public void onRewardedVideoStarted() {

    }

    @Override
    public void onRewardedVideoAdClosed() {
        // Sent on every close, so it carries nothing about whether onRewarded ran first.
        SendBroadcast(true, "VideoIncompleto");
    }

    @Override
    public void onRewarded(RewardItem rewardItem) {
        // The only place that reports a granted reward.
        SendBroadcast(true, "VideoCompleto");
    }

    @Override
    public void onRewardedVideoAdLeftApplication() {

    }

    @Override
    public void onRewardedVideoAdFailedToLoad(int errorCode) {

        // Codes 0 to 3 are the AdMob internal, invalid request, network and no fill errors. Any
        // other code shows no message.
        if(errorCode == 0)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.AdsInternalError));
        }
        if(errorCode == 1)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.AdsInvalidRequest));
        }
        if(errorCode == 2)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.AdsNetworkError));
        }
        if(errorCode == 3)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.AdsNoFill));
        }
    }

    @Override
    public void onRewardedVideoCompleted() {

    }

    /**
     * Same payload as the base class: the intent carries action, and the boolean sits under the
     * "Status" extra.
     */
    @Override
    public void SendBroadcast(boolean status, String action)
    {
        Intent intent = new Intent(action);
        intent.putExtra("Status",status);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        // Binding is not supported.
        return null;
    }
}
