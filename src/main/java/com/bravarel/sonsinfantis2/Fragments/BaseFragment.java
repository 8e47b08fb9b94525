/*
 * Base for sound-button pages. It hands out listeners that subclasses attach to their views. The
 * click listener plays a sound for an activated button and may show an interstitial; for a
 * deactivated button it shows a rewarded video, or starts loading ads when none is ready. The
 * scroll and arrow listeners hide the down arrow at the bottom of the page and step the page
 * downward. getOnScrollChangeListener stores its scroll view and arrow in fields, so every
 * listener it returned reads the pair passed most recently.
 */
package com.bravarel.sonsinfantis2.Fragments;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ScrollView;

import com.google.android.gms.ads.AdRequest;
import com.bravarel.sonsinfantis2.R;
import com.bravarel.sonsinfantis2.Services.AdsService;
import com.bravarel.sonsinfantis2.Services.MediaPlayerService;
import com.bravarel.sonsinfantis2.Utils;

import java.util.Calendar;

public abstract class BaseFragment extends Fragment {

    /**
     * Static, so it is shared by all pages. It holds the id of the last deactivated button whose
     * rewarded video was shown.
     */
    public static int pressedButtonId;
    private long currentTime;
    private ScrollView scrollView;
    private View view;

    private ScrollView getScrollView()
    {
        return scrollView;
    }

    public View.OnClickListener getOnClickListener(final Context context) {

        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                if(v.isActivated()) {
                    currentTime = Calendar.getInstance().getTimeInMillis();
                    MediaPlayerService.playSound(context, v.getId());

                    // show an interstitial at most once per minute
                    if(currentTime - Utils.openTime >= 60000)
                    {
                        if(AdsService.getmInterstitialAd() != null) {
                            AdsService.getmInterstitialAd().show();
                            // openTime moves only when an ad is actually shown, so if none is
                            // loaded, the next eligible press tries again. Example: with openTime
                            // 0, a press at 60000 ms shows an ad, but a press at 59999 ms does
                            // not.
                            Utils.openTime = currentTime;
                        }
                    }
                }
                else
                {
                    if(AdsService.getmRewardedVideoAd() != null) {
                        if (AdsService.getmRewardedVideoAd().isLoaded()) {
                            AdsService.getmRewardedVideoAd().show();
                            pressedButtonId = v.getId();
                        } else {
                            // With no video ready, loading starts for both ads and the user is
                            // told to wait. A later press can then show the video.
                            if (!AdsService.getmRewardedVideoAd().isLoaded())
                                AdsService.getmRewardedVideoAd().loadAd(BaseFragment.this.getString(R.string.RewardsUnitId), new AdRequest.Builder().build());
                            if (!AdsService.getmInterstitialAd().isLoaded())
                                AdsService.getmInterstitialAd().loadAd(new AdRequest.Builder().build());

                            Utils.showMessage(BaseFragment.this.getActivity(), BaseFragment.this.getString(R.string.FalhaTitle), BaseFragment.this.getString(R.string.AdsCarregando));
                        }
                    }
                }
            }
        };
    }

    public ViewTreeObserver.OnScrollChangedListener getOnScrollChangeListener(ScrollView scrollView, View view)
    {
        this.scrollView = scrollView;
        this.view = view;

        return new ViewTreeObserver.OnScrollChangedListener() {
            @Override
            public void onScrollChanged() {
                // canScrollVertically(1) returns false when there is no room left downward, that
                // is, when the bottom has been reached.
                if (!getScrollView().canScrollVertically(1)) {
                    // bottom of scroll view
                    BaseFragment.this.view.setVisibility(View.INVISIBLE);
                } else
                    BaseFragment.this.view.setVisibility(View.VISIBLE);
            }
        };
    }

    public View.OnClickListener getArrowDownOnClickListener(final ScrollView scrollView)
    {
        return new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if(scrollView.canScrollVertically(1)) {
                    // Each arrow press moves the page 264 pixels down from its current position,
                    // but only while downward scrolling is still possible.
                    scrollView.scrollTo(scrollView.getScrollX(), scrollView.getScrollY() + 264);
                }
            }
        };
    }

    public abstract void DesativarBotoesAleatorios(int quantidade);

    public abstract void SetButtonsActivate(boolean activate);
}
