/*
 * Listens for ViewPager page changes and broadcasts whether the left and right navigation arrows
 * should be visible, using SendBroadcast from AbstractServiceBase. Only page selection is handled:
 * the scroll callbacks are empty and binding returns null.
 */
package com.bravarel.sonsinfantis2.ViewListeners;

import android.content.Intent;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;

import com.bravarel.sonsinfantis2.Abstractions.AbstractServiceBase;

public class PageChangeListener extends AbstractServiceBase implements ViewPager.OnPageChangeListener {

    @Override
    public void onPageScrolled(int i, float v, int i1) {

    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onPageSelected(int position) {
        // Example: position 2 hides the right arrow and shows the left one. Position 0 shows the
        // right arrow and hides the left one. Position 1 shows both.
        if(position==2){ SendBroadcast(false,"SetArrowRightVisible"); } else { SendBroadcast(true,"SetArrowRightVisible"); }
        if(position!=0){ SendBroadcast(true,"SetArrowLeftVisible"); } else { SendBroadcast(false,"SetArrowLeftVisible"); }
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
