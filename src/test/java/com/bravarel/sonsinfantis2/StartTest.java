/*
 * Checks a single launch from top to bottom. The launcher intent must name MainActivity. The
 * action bar must show, and the pager must have three pages of sixteen labelled buttons each. The
 * first page's arrow state must be right-only. The help, stop and remove-ads buttons must show
 * their labels. The banner, interstitial and rewarded ads must be loaded, the drawer must hold a
 * single policy entry, and the billing client must be connected.
 */
package com.bravarel.sonsinfantis2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.bravarel.sonsinfantis2.Services.AdsService;
import com.google.android.gms.ads.AdView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class StartTest extends AppHarness {

    @Test
    public void launcherStartsTheThreePagesWithTheirControlsAdsAndBilling() throws Exception {
        // getLaunchIntentForPackage finds the activity the manifest marks as the launcher, so this
        // checks the manifest and not the app's code.
        Intent launcher = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        assertEquals(MainActivity.class.getName(), launcher.getComponent().getClassName());
        MainActivity activity = launch();

        assertTrue(activity.getSupportActionBar().isShowing());
        ViewPager pager = activity.findViewById(R.id.container);
        assertEquals(3, pager.getAdapter().getCount());
        for (View page : pages()) {
            // All three page views must be children of the pager at the same moment, not only the
            // current page and its neighbour.
            assertEquals(pager, page.getParent());
            assertEquals(16, buttons(page).size());
            for (Button button : buttons(page))
                assertTrue(button.getText().toString().matches("[a-z0-9]+( [a-z0-9]+)*"));
        }
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gif_arrow_right).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.gif_arrow_left).getVisibility());
        for (int id : new int[]{R.id.btn_help, R.id.btn_stop, R.id.btn_remove_ads})
            assertTrue(activity.findViewById(id).isShown() && ((Button) activity.findViewById(id)).length() > 0);

        assertTrue(((AdView) activity.findViewById(R.id.adView)).isLoaded());
        assertTrue(AdsService.getmInterstitialAd().isLoaded() && AdsService.getmRewardedVideoAd().isLoaded());
        ListView menu = ((NavigationView) activity.findViewById(R.id.nvView)).getHeaderView(0).findViewById(R.id.menu_items);
        assertEquals(1, menu.getCount());
        assertEquals("Politicas de privacidade", ((TextView) menu.getChildAt(0).findViewById(R.id.menu_item_title)).getText());
        BillingClient billing = field(activity, "billingClient");
        // This is OK only once the billing client's posted connection answer has run, which the
        // idle inside launch allows.
        assertEquals(BillingClient.BillingResponseCode.OK,
                billing.isFeatureSupported(BillingClient.FeatureType.IN_APP_ITEMS_ON_VR).getResponseCode());
    }
}
