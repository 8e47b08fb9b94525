/*
 * Tests the daily locks kept in MainActivity's preferences. The "Date" string, one Boolean per
 * button id (false means locked) and a "Reset" flag together decide which buttons a launch locks.
 * A first launch, or a launch on a later day, leaves exactly five locked buttons per page. A
 * launch on the same day locks none. Each test chooses its case by storing a date before launch.
 * Watching a rewarded video unlocks the tapped button and stores true for it. That button stays
 * unlocked across relaunches and recreation.
 */
package com.bravarel.sonsinfantis2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.Button;

import com.bravarel.sonsinfantis2.Fragments.Dora;
import com.bravarel.sonsinfantis2.Fragments.TeenTitansGo;
import com.bravarel.sonsinfantis2.Services.AdsService;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.Map;

public class UnlockTest extends AppHarness {

    /**
     * Counts stored false values. "Reset" is skipped because it is also a Boolean, and the Date
     * string never equals Boolean.FALSE. With three pages of five locks each, this should be 15.
     */
    private static int storedLocks() {
        int locks = 0;
        for (Map.Entry<String, ?> stored : preferences().getAll().entrySet())
            if (!stored.getKey().equals("Reset") && Boolean.FALSE.equals(stored.getValue()))
                locks++;
        return locks;
    }

    @Test
    public void aWatchedVideoUnlocksThatButtonForGood() {
        MainActivity activity = launch();
        Button locked = firstButton(Dora.getInstance().getView(), false);
        // Tapping a locked button shows the rewarded video, so right after the tap the video is no
        // longer loaded. The following idle lets the reward and close callbacks run.
        locked.performClick();
        assertFalse(AdsService.getmRewardedVideoAd().isLoaded());
        idle();
        assertMessage(R.string.SucessoTitle, R.string.BotaoLiberado);
        assertTrue(locked.isActivated());
        assertEquals(4, locked(Dora.getInstance().getView()));
        // The unlock is stored under the button's id as a decimal string. The default of false
        // means a missing key also fails.
        assertTrue(preferences().getBoolean(Integer.toString(locked.getId()), false));
        // The closed video loads the next one.
        assertTrue(AdsService.getmRewardedVideoAd().isLoaded());

        // Closing and relaunching rebuilds every view, so the button is found again by its id. It
        // must still be unlocked, read back from the preferences.
        close(activity);
        launch();
        assertTrue(Dora.getInstance().getView().findViewById(locked.getId()).isActivated());
        assertEquals(4, locked(Dora.getInstance().getView()));
    }

    @Test
    public void aLockedButtonWithNoVideoLoadedAsksForBothAdsAgain() {
        launch();
        View page = TeenTitansGo.getInstance().getView();
        firstButton(page, false).performClick();
        // The first video has been shown and the next one is not loaded yet.
        Button second = firstButton(page, false);
        // No idle has run since the first tap, so the reload that followed the closed video in the
        // test above has not completed yet.
        second.performClick();
        assertMessage(R.string.FalhaTitle, R.string.AdsCarregando);
        // After the failed tap, both the rewarded and the interstitial ad must report loaded
        // again.
        assertTrue(AdsService.getmRewardedVideoAd().isLoaded() && AdsService.getmInterstitialAd().isLoaded());
        assertFalse(second.isActivated());
    }

    @Test
    public void videoLoadFailuresShowTheirMessages() throws Exception {
        launch();
        // The rewarded ad object keeps its listener in a private field named "listener". Reading
        // it lets the test report load failures directly.
        RewardedVideoAdListener listener = field(AdsService.getmRewardedVideoAd(), "listener");
        int[] messages = {R.string.AdsInternalError, R.string.AdsInvalidRequest, R.string.AdsNetworkError, R.string.AdsNoFill};
        // Error codes 0 to 3 map by index to the four messages. For example, code 2 must show
        // AdsNetworkError.
        for (int code = 0; code < messages.length; code++) {
            listener.onRewardedVideoAdFailedToLoad(code);
            assertMessage(R.string.ErrorTitle, messages[code]);
        }
        Dialog last = ShadowDialog.getLatestDialog();
        // Code 4 is outside the four known codes, so it must open no new dialog.
        listener.onRewardedVideoAdFailedToLoad(4);
        assertSame(last, ShadowDialog.getLatestDialog());
    }

    @Test
    public void theFirstLaunchLocksFiveButtonsOnEachPage() {
        launch();
        for (View page : pages())
            assertEquals(5, locked(page));
        assertEquals(15, storedLocks());
        // The default of true makes this fail unless the app itself stored Reset as false.
        assertFalse(preferences().getBoolean("Reset", true));
    }

    @Test
    public void aLaterDayTopsTheLocksUpToFive() {
        Calendar lastMonth = Calendar.getInstance();
        lastMonth.add(Calendar.MONTH, -1);
        // Day 28 exists in every month, so setting it cannot roll the date into the current month.
        lastMonth.set(Calendar.DAY_OF_MONTH, 28);
        storeDate(lastMonth);
        // Two Dora buttons are stored as already locked before the launch.
        preferences().edit().putBoolean(Integer.toString(R.id.btn_dora_livro), false)
                .putBoolean(Integer.toString(R.id.btn_dora_mapa), false).commit();
        launch();
        for (View page : pages())
            assertEquals(5, locked(page));
        // A button locked from before stays locked, and the totals are still five per page and 15
        // stored. The launch adds only enough locks to reach five. On Dora, the two stored locks
        // plus three new ones give five, not seven.
        assertFalse(Dora.getInstance().getView().findViewById(R.id.btn_dora_livro).isActivated());
        assertEquals(15, storedLocks());
        assertFalse(preferences().getBoolean("Reset", true));
    }

    @Test
    public void aRecreatedScreenStillLocksOnALaterDayAndShowsAnUnlock() {
        // Today is stored so that the first launch locks nothing. Yesterday is stored just before
        // recreating, so the recreated screen must treat the launch as a later day.
        storeDate(Calendar.getInstance());
        launch();
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_MONTH, -1);
        storeDate(yesterday);
        // A rotation, for one: the pager restores its pages from the saved state.
        launched.get(0).recreate();
        // Lets the recreated activity and its restored pager finish posting their work before the
        // locks are counted.
        idle();
        for (View page : pages())
            assertEquals(5, locked(page));
        Button locked = firstButton(Dora.getInstance().getView(), false);
        // The unlock must reach the button the recreated pager shows, not a view from the
        // destroyed screen.
        locked.performClick();
        idle();
        assertTrue(locked.isActivated());
    }

    @Test
    public void theSameDayLocksNothing() {
        storeDate(Calendar.getInstance());
        launch();
        // On the same day as the stored date, no button on any page is locked.
        for (View page : pages())
            assertEquals(0, locked(page));
    }
}
