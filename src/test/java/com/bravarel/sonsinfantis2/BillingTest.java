/*
 * Tests the ad-removal purchase from the remove-ads button through BillingClient to what the
 * screen shows afterwards. An unpaid flow must be cancelled and change nothing. A paid flow must
 * unlock every button and drop the ads, and a later launch must restore that from the purchase the
 * client stored. Several tests read the activity's private client and listeners by reflection and
 * call them directly, with the results the store would send. These results include failed setups,
 * a failed flow and a disconnection, each of which must show its own dialog.
 */
package com.bravarel.sonsinfantis2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingClient.BillingResponseCode;
import com.android.billingclient.api.BillingResult;
import com.bravarel.sonsinfantis2.BillingListeners.BillingServicePurchaseListener;
import com.bravarel.sonsinfantis2.BillingListeners.BillingServiceStatusListener;
import com.bravarel.sonsinfantis2.Fragments.Dora;
import com.bravarel.sonsinfantis2.Services.AdsService;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class BillingTest extends AppHarness {

    /**
     * "Removed" is checked five ways: the remove-ads button is invisible, every button on all
     * three pages is activated, the banner view is gone from the layout entirely, and both
     * AdsService ad objects are null.
     */
    private static void assertAdsRemoved(MainActivity activity) {
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.btn_remove_ads).getVisibility());
        for (View page : pages())
            for (Button button : buttons(page))
                assertTrue(button.isActivated());
        assertNull(activity.findViewById(R.id.adView));
        assertNull(AdsService.getmRewardedVideoAd());
        assertNull(AdsService.getmInterstitialAd());
    }

    /** Launches the app and buys the ad removal, paid by the test's own call. */
    private MainActivity launchAndPay() {
        // The client reads this flag only when launchBillingFlow runs, so setting it before launch
        // is early enough. closeAll clears it again after the test.
        BillingClient.setPaid(true);
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_remove_ads).performClick();
        idle();
        return activity;
    }

    @Test
    public void removeAdsUnpaidIsCanceledAndChangesNothing() {
        MainActivity activity = launch();
        activity.findViewById(R.id.btn_remove_ads).performClick();
        idle();
        // With no payment, the client answers USER_CANCELED through the purchase listener, and the
        // app must show its failure title together with that code's text.
        assertMessage(R.string.FalhaTitle, R.string.USER_CANCELED);
        assertTrue(activity.findViewById(R.id.btn_remove_ads).isShown());
        assertTrue(activity.findViewById(R.id.adView).isShown());
        // Five locked buttons is what a first launch leaves on each page (see UnlockTest), so a
        // cancelled purchase unlocked none of them.
        assertEquals(5, locked(Dora.getInstance().getView()));
        assertTrue(AdsService.Enabled);
    }

    @Test
    public void removeAdsPaidUnlocksEverythingAndRemovesTheAds() {
        MainActivity activity = launchAndPay();
        assertMessage(R.string.SucessoTitle, R.string.OK);
        assertAdsRemoved(activity);
    }

    @Test
    public void removeAdsBeforeTheProductDetailsShowsTheError() throws Exception {
        // Stops at resume, without the visible step that setup adds, and without idling. The
        // client's posted connection answer has therefore not run yet. The controller is added to
        // launched so that closeAll still destroys it.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).create().start().resume();
        launched.add(controller);
        MainActivity activity = controller.get();
        // The client is read from the activity's private field. The loop after this line checks it
        // after every single task and gives up after 100 tasks, so a connection that never answers
        // cannot hang the test.
        BillingClient billing = field(activity, "billingClient");
        // Runs the main thread's tasks up to the store's answer, before the details are asked for.
        for (int task = 0; task < 100 && billing.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR).getResponseCode() != BillingResponseCode.OK; task++)
            shadowOf(Looper.getMainLooper()).runOneTask();
        activity.findViewById(R.id.btn_remove_ads).performClick();
        // The expected text is the message of an IndexOutOfBoundsException for index 0 of an empty
        // list: the click comes before any product details have been received.
        assertMessage(activity.getString(R.string.ErrorTitle), "Index 0 out of bounds for length 0");
    }

    @Test
    public void aFailedPurchaseShowsTheFlowError() throws Exception {
        MainActivity activity = launch();
        BillingServicePurchaseListener listener = field(activity, "billingServicePurchaseListener");
        // Calls the purchase listener as the store would after a failed flow: the ERROR code, and
        // null for the purchase list.
        listener.onPurchasesUpdated(new BillingResult(BillingResponseCode.ERROR), null);
        assertMessage(R.string.ErrorTitle, R.string.FLOW_ERROR);
    }

    @Test
    public void aLaunchAfterPayingRestoresThePurchase() {
        // Closing keeps the purchase, because the client stores it in its own preferences file.
        // Robolectric clears that file only between tests.
        close(launchAndPay());
        // Without payment the relaunch cannot buy again, so the ads can only be gone because
        // queryPurchases hands back the stored purchase.
        BillingClient.setPaid(false);

        MainActivity activity = launch();
        assertAdsRemoved(activity);
    }

    @Test
    public void failedSetupsShowTheirMessagesAndStartNothing() throws Exception {
        MainActivity activity = launch();
        // Uses a one-element array because the anonymous receiver can only change state through a
        // captured reference, and captured locals must be effectively final.
        int[] started = {0};
        BroadcastReceiver setupFinished = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                started[0]++;
            }
        };
        // The local "BillingSetupFinished" broadcast is what a successful setup would send. Every
        // failure below must send none, which is checked after the loop.
        LocalBroadcastManager.getInstance(activity).registerReceiver(setupFinished, new IntentFilter("BillingSetupFinished"));
        BillingServiceStatusListener listener = field(activity, "billingServiceStatusListener");
        int[][] failures = {{BillingResponseCode.FEATURE_NOT_SUPPORTED, R.string.FEATURE_NOT_SUPPORTED},
                {BillingResponseCode.SERVICE_DISCONNECTED, R.string.SERVICE_DISCONNECTED},
                {BillingResponseCode.SERVICE_UNAVAILABLE, R.string.SERVICE_UNAVAILABLE},
                {BillingResponseCode.USER_CANCELED, R.string.USER_CANCELED}};
        // Each row pairs a setup response code with the string that must appear under ErrorTitle.
        // For example, SERVICE_UNAVAILABLE must show R.string.SERVICE_UNAVAILABLE.
        for (int[] failure : failures) {
            listener.onBillingSetupFinished(new BillingResult(failure[0]));
            idle();
            assertMessage(R.string.ErrorTitle, failure[1]);
        }
        LocalBroadcastManager.getInstance(activity).unregisterReceiver(setupFinished);
        assertEquals(0, started[0]);
        listener.onBillingServiceDisconnected();
        // A disconnection shows literal strings here, not resources, so the expected text is
        // matched exactly as written.
        assertMessage("Billing Service Status: ", "Disconected");
    }
}
