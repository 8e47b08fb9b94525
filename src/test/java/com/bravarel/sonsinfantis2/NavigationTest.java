/*
 * Tests the ways of moving around the screen: the pager's side arrows, a page's scroll-down arrow,
 * the help button and the drawer's privacy-policy item. Each test starts from a fresh launch made
 * in launchApp. The scroll test has to fire the window's scroll callback by reflection after each
 * move, because the arrow's visibility is updated from that callback.
 */
package com.bravarel.sonsinfantis2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.view.ViewTreeObserver;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.ScrollView;

import com.bravarel.sonsinfantis2.Fragments.Dora;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;

public class NavigationTest extends AppHarness {

    private MainActivity activity;

    @Before
    public void launchApp() {
        activity = launch();
    }

    @Test
    public void arrowsMoveThePagerAndHideAtTheEnds() {
        ViewPager pager = activity.findViewById(R.id.container);
        View left = activity.findViewById(R.id.gif_arrow_left), right = activity.findViewById(R.id.gif_arrow_right);
        // Each row gives the arrow to click, the pager index expected afterwards, and the
        // visibility expected for the left and right arrows. The rows run in order from page 0:
        // right leads to 1, right to 2 (the right arrow hides), left to 1, and left to 0 (the left
        // arrow hides).
        int[][] steps = {{R.id.gif_arrow_right, 1, View.VISIBLE, View.VISIBLE}, {R.id.gif_arrow_right, 2, View.VISIBLE, View.INVISIBLE},
                {R.id.gif_arrow_left, 1, View.VISIBLE, View.VISIBLE}, {R.id.gif_arrow_left, 0, View.INVISIBLE, View.VISIBLE}};
        for (int[] step : steps) {
            activity.findViewById(step[0]).performClick();
            // Lets the pager's page change and its listeners run before the visibilities are read.
            idle();
            assertEquals(step[1], pager.getCurrentItem());
            assertEquals(step[2], left.getVisibility());
            assertEquals(step[3], right.getVisibility());
        }
    }

    /**
     * The device's part: drawing the next frame tells the window's scroll listeners that it
     * scrolled, which Robolectric, drawing nothing, leaves to the test.
     */
    private static void draw(View view) throws ReflectiveOperationException {
        // dispatchOnScrollChanged is not public, so it is looked up on ViewTreeObserver, which
        // declares it, and made accessible.
        Method dispatch = ViewTreeObserver.class.getDeclaredMethod("dispatchOnScrollChanged");
        dispatch.setAccessible(true);
        // Views attached to one window share that window's observer, so calling through the arrow
        // reaches the listener that the page's scroll view registered.
        dispatch.invoke(view.getViewTreeObserver());
    }

    @Test
    public void downArrowScrollsThePageAndHidesAtTheBottom() throws Exception {
        View page = Dora.getInstance().getView();
        ScrollView scrollView = page.findViewById(R.id.scroll_view);
        View arrow = page.findViewById(R.id.gif_arrow_down);
        arrow.performClick();
        draw(arrow);
        assertEquals(264, scrollView.getScrollY());
        assertEquals(View.VISIBLE, arrow.getVisibility());
        // canScrollVertically(1) asks whether the view can still move down. The loop ends only
        // because each click moves the view further, until it reaches the bottom.
        while (scrollView.canScrollVertically(1)) {
            arrow.performClick();
            draw(arrow);
        }
        assertEquals(View.INVISIBLE, arrow.getVisibility());
        // Scrolling back by hand and firing the callback shows the arrow again, which proves
        // visibility follows the scroll position and not the clicks.
        scrollView.scrollTo(0, 0);
        draw(arrow);
        assertEquals(View.VISIBLE, arrow.getVisibility());
    }

    @Test
    public void helpShowsTheNotice() {
        activity.findViewById(R.id.btn_help).performClick();
        assertMessage(R.string.AvisoTitle, R.string.AvisoAdsIndisponivel);
    }

    @Test
    public void drawerItemOpensThePrivacyPolicy() {
        // Expects the NavigationView to be a direct child of the DrawerLayout, because its parent
        // is cast to DrawerLayout on the next line.
        NavigationView drawer = activity.findViewById(R.id.nvView);
        ((DrawerLayout) drawer.getParent()).openDrawer(GravityCompat.START);
        idle();
        // The menu is a ListView inside the first header view, not the NavigationView's own menu.
        ListView menu = drawer.getHeaderView(0).findViewById(R.id.menu_items);
        // performItemClick with position 0 and id 0 calls the list's item-click listener as a tap
        // on the first row would.
        menu.performItemClick(menu.getChildAt(0), 0, 0);
        // Takes the intent that the click started from Robolectric's record of started activities.
        // If nothing was started, this is null and the next line throws.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());
        // Builds the policy screen from the started intent itself, so whatever the app put into
        // that intent reaches the new activity.
        WebViewActivity policy = Robolectric.buildActivity(WebViewActivity.class, started).setup().get();
        // Robolectric records the URL passed to the WebView and does not fetch anything.
        assertEquals("https://app-policy.example/politica-de-privacidade/",
                shadowOf((WebView) policy.findViewById(R.id.web_view)).getLastLoadedUrl());
    }
}
