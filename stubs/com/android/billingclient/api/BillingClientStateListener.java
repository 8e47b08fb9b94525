package com.android.billingclient.api;

/**
 * Stand-in for the billing library's listener of the connection.
 */
public interface BillingClientStateListener {

    void onBillingSetupFinished(BillingResult billingResult);

    void onBillingServiceDisconnected();
}
