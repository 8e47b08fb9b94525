/*
 * Receives purchase updates from the Play Billing library and shows a message when the purchase is
 * cancelled or fails. For each bought item whose SKU equals the Remover_Propagandas string, it
 * broadcasts "CompraEfetuada" with Status true. onPurchasesUpdated filters on the response code
 * and hands each purchase to handlePurchase.
 */
package com.bravarel.sonsinfantis2.BillingListeners;

import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.bravarel.sonsinfantis2.Abstractions.AbstractServiceBase;
import com.bravarel.sonsinfantis2.R;
import com.bravarel.sonsinfantis2.Utils;

import java.util.List;

/**
 * Reports completed purchases. The Context constructor must be used, since messages and the SKU
 * string are read through mainContext, and the broadcast goes through that Context.
 */
public class BillingServicePurchaseListener extends AbstractServiceBase implements PurchasesUpdatedListener {

    private Context mainContext;

    public BillingServicePurchaseListener()
    {
    }

    public BillingServicePurchaseListener(Context context)
    {
        mainContext = context;
        // The broadcasts need a Context, which a service made with new has not been given.
        attachBaseContext(context);
    }

    @Override
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {

        // An OK result with a null list does not count as success: it falls through to the last
        // branch and shows the flow-error message.
        if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK && purchases != null)
        {
            for(Purchase purchase : purchases)
            {
                handlePurchase(purchase);
            }
        }
        else if(billingResult.getResponseCode() == BillingClient.BillingResponseCode.USER_CANCELED)
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.FalhaTitle), mainContext.getString(R.string.USER_CANCELED));
        }
        else
        {
            Utils.showMessage(mainContext, mainContext.getString(R.string.ErrorTitle), mainContext.getString(R.string.FLOW_ERROR));
        }
    }

    private void handlePurchase(Purchase purchase)
    {
        // Purchases in any other state, such as pending, are ignored here, so they send no
        // broadcast and show no message.
        if(purchase != null && purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED)
        {
            // Purchases of other SKUs are dropped silently. Each matching purchase in the list
            // sends its own broadcast, so two matches send two.
            if(purchase.getSku().equals(mainContext.getString(R.string.Remover_Propagandas)))
                SendBroadcast(true, "CompraEfetuada");
        }
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
