/*
 * Tests sound playback. Each button must start its own clip, a new tap must release the previous
 * player, the stop button must stop the clip, an unplayable clip must show an error, and
 * interstitials must stay within a once-a-minute limit. Before launching, each test stores today's
 * date so that no button is locked. Each test also collects every MediaPlayer the app creates,
 * oldest first, and takes the newest one as the clip playing. Clips can be loaded only after
 * playable() gives Robolectric media information for them. Before that, creating a player fails,
 * and aClipThatCannotBePlayed relies on this.
 */
package com.bravarel.sonsinfantis2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.media.MediaPlayer;
import android.view.View;

import com.bravarel.sonsinfantis2.Fragments.DanielTigre;
import com.bravarel.sonsinfantis2.Fragments.Dora;
import com.bravarel.sonsinfantis2.Fragments.TeenTitansGo;
import com.bravarel.sonsinfantis2.Services.AdsService;
import com.google.android.gms.ads.AdListener;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

public class PlayTest extends AppHarness {

    private final List<MediaPlayer> players = new ArrayList<>();
    private MainActivity activity;

    @Before
    public void launchUnlocked() {
        // Stored today: nothing is locked, so every button plays.
        storeDate(Calendar.getInstance());
        // Every MediaPlayer the app creates from now on is added to players, so tests can inspect
        // it through its shadow.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        activity = launch();
    }

    private MediaPlayer playing() {
        // Takes the most recently created player. This throws IndexOutOfBoundsException if none
        // has been created yet.
        return players.get(players.size() - 1);
    }

    private void playable() {
        // The device's part: it knows every clip.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new MediaInfo(1000, 0));
    }

    @Test
    public void eachButtonPlaysItsOwnClipAndReplacesThePreviousOne() {
        playable();
        View ttg = TeenTitansGo.getInstance().getView(), dora = Dora.getInstance().getView(), daniel = DanielTigre.getInstance().getView();
        // Each row gives a button id and the raw clip that button must load, and pages[i] is the
        // page that holds row i's button. The last row goes back to Dora after DanielTigre to show
        // that switching pages does not matter.
        int[][] taps = {{R.id.btn_ttg_azarat, R.raw.azarat}, {R.id.btn_dora_abertura, R.raw.abertura},
                {R.id.btn_daniel_abertura, R.raw.abertura_daniel}, {R.id.btn_dora_trem2, R.raw.trem2}};
        View[] pages = {ttg, dora, daniel, dora};
        MediaPlayer before = null;
        for (int i = 0; i < taps.length; i++) {
            pages[i].findViewById(taps[i][0]).performClick();
            assertEquals(taps[i][1], shadowOf(playing()).getSourceResId());
            assertTrue(playing().isPlaying());
            if (before != null)
                assertEquals(State.END, shadowOf(before).getState());
            before = playing();
        }
        // No dialog at all appeared, so none of the four plays failed.
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void stopStopsThePlayingClipAndIsHarmlessWithNothingPlaying() {
        // The stop button is pressed before anything has played. This must neither throw nor open
        // a dialog, which the last line of the test checks.
        activity.findViewById(R.id.btn_stop).performClick();
        playable();
        TeenTitansGo.getInstance().getView().findViewById(R.id.btn_ttg_robin_fome).performClick();
        MediaPlayer clip = playing();
        activity.findViewById(R.id.btn_stop).performClick();
        // The stop button leaves the player STOPPED, not released (END).
        assertEquals(State.STOPPED, shadowOf(clip).getState());
        activity.findViewById(R.id.btn_stop).performClick();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void aClipThatCannotBePlayedShowsItsMessageAndTheNextOnePlays() {
        // Clicked before playable(), so the clip cannot be loaded and the app must show its
        // playback-failure message.
        Dora.getInstance().getView().findViewById(R.id.btn_dora_mapa).performClick();
        assertMessage(R.string.ErrorTitle, R.string.FalhaAoReproduzir);
        Dialog failed = ShadowDialog.getLatestDialog();
        playable();
        Dora.getInstance().getView().findViewById(R.id.btn_dora_trem).performClick();
        assertEquals(R.raw.trem, shadowOf(playing()).getSourceResId());
        assertTrue(playing().isPlaying());
        // The same dialog object is still the latest, so the successful tap opened no new one.
        assertSame(failed, ShadowDialog.getLatestDialog());
    }

    @Test
    public void anInterstitialShowsAtMostOnceAMinute() {
        playable();
        int[] shown = {0};
        // Counts each time the interstitial closes as one showing of it.
        AdsService.getmInterstitialAd().setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                shown[0]++;
            }
        });
        View button = TeenTitansGo.getInstance().getView().findViewById(R.id.btn_ttg_mutano_nojo);
        // Within the minute of the start, as Utils.Init set it.
        button.performClick();
        assertEquals(0, shown[0]);
        // A minute after the start.
        Utils.openTime = Calendar.getInstance().getTimeInMillis() - 60000;
        button.performClick();
        assertEquals(1, shown[0]);
        // A tap straight after a showing must not show another one.
        button.performClick();
        assertEquals(1, shown[0]);
    }
}
