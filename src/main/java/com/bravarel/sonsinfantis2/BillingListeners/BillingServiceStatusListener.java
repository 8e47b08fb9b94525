/*
 * Reacts to the Play Billing connection. A setup result shows an error message for four known
 * failure codes, or, on OK, broadcasts "BillingSetupFinished" with Status true. A lost connection
 * shows a fixed message.
 */
package com.bravarel.sonsinfantis2.BillingListeners;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClientStateListener;
import com.android.billingclient.api.BillingResult;
import com.bravarel.sonsinfantis2.Abstractions.AbstractServiceBase;
import com.bravarel.sonsinfantis2.R;
import com.bravarel.sonsinfantis2.Utils;

/**
 * Reports the outcome of billing setup. The Context constructor must be used, because every
 * message and the broadcast go through mainContext.
 */
public class BillingServiceStatusListener extends AbstractServiceBase implements BillingClientStateListener {

    private Context mainContext;

    public BillingServiceStatusListener()
    {
    }

    public BillingServiceStatusListener(Context context)
    {
        mainContext = context;
        // The broadcasts need a Context, which a service made with new has not been given.
        attachBaseContext(context);
    }

    @Override
    public void onBillingSetupFinished(BillingResult billingResult) {
        // These are separate ifs, but a result carries one code, so at most one branch runs. Any
        // code other than these five, such as ERROR or BILLING_UNAVAILABLE, shows nothing and
        // broadcasts nothing.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.FEATURE_NOT_SUPPORTED)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.FEATURE_NOT_SUPPORTED));
        }
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_DISCONNECTED)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.SERVICE_DISCONNECTED));
        }
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.SERVICE_UNAVAILABLE)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.SERVICE_UNAVAILABLE));
        }
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.USER_CANCELED));
        }
        // Receivers of "BillingSetupFinished" only ever hear about success, because the failures
        // above produce a dialog and no broadcast.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK)
        {
            SendBroadcast(true, "BillingSetupFinished");
        }
    }

    @Override
    public void onBillingServiceDisconnected()
    {
        // The title and text are literal strings rather than resources, so unlike the other
        // messages they are not translated.
        Utils.showMessage(mainContext, "Billing Service Status: ", "Disconected");
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

}
