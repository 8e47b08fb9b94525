/*
 * Launches MainActivity through Robolectric's activity controller and keeps every controller, so
 * each screen a test opened can be driven through pause, stop and destroy when the test ends.
 * launch runs the whole start-up lifecycle and then drains the main looper, so work posted during
 * start-up has finished before a test reads the screen; for example, BillingClient answers its
 * connection on a posted task. The static readers give the test classes one way to reach the three
 * pages, their sound buttons, the latest dialog, the activity's preferences and private fields. A
 * button counts as unlocked when it is activated. After each test, closeAll sets back
 * AdsService.Enabled and BillingClient's static paid flag.
 */
package com.bravarel.sonsinfantis2;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.android.billingclient.api.BillingClient;
import com.bravarel.sonsinfantis2.Fragments.DanielTigre;
import com.bravarel.sonsinfantis2.Fragments.Dora;
import com.bravarel.sonsinfantis2.Fragments.TeenTitansGo;
import com.bravarel.sonsinfantis2.Services.AdsService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Launches MainActivity as the launcher does and reads what the user sees. Each test starts as a
 * new process would: the app's statics that outlive an activity are set back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    /**
     * Controllers in launch order. UnlockTest recreates the first one through launched.get(0), and
     * closeAll walks this list to destroy whatever a test left running.
     */
    final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        // Drains the tasks that creation and resume posted, such as the billing connection's
        // answer, which StartTest expects to have arrived by the time launch returns.
        idle();
        return controller.get();
    }

    /**
     * Compares by identity, so only the controller that built this very activity is destroyed.
     * Removal happens after the loop because removing while the for-each walks the list would
     * throw ConcurrentModificationException.
     */
    void close(MainActivity activity) {
        for (ActivityController<MainActivity> controller : launched)
            if (controller.get() == activity)
                controller.pause().stop().destroy();
        launched.removeIf(controller -> controller.get() == activity);
        // AdsService.Enabled is static and outlives the activity, so it is set back to true for
        // the next test. BillingTest expects it to be true whenever nothing was bought.
        AdsService.Enabled = true;
    }

    @After
    public void closeAll() {
        // Walks a copy, because each close call removes entries from launched.
        for (ActivityController<MainActivity> controller : new ArrayList<>(launched))
            close(controller.get());
        // The paid flag is static, so without this reset a test that paid would make every later
        // billing flow pay too.
        BillingClient.setPaid(false);
    }

    static void idle() {
        // Runs the tasks queued on the main looper that are due now. Tests call this after a click
        // or launch so that posted callbacks and dialogs appear before they assert.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** MainActivity's own preferences, where the app keeps the date and the locked buttons. */
    static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("MainActivity", Context.MODE_PRIVATE);
    }

    static void storeDate(Calendar date) {
        // Uses commit rather than apply, so the value is already written when the next launch
        // reads the preferences. The format is two-digit day, month, four-digit year, then 24-hour
        // time in the default time zone.
        preferences().edit().putString("Date", new SimpleDateFormat("dd-MM-yyyy HH:mm:ss").format(date.getTime())).commit();
    }

    /** The three pages' views, as the pager holds them. */
    static View[] pages() {
        // Kept in the order TeenTitansGo, Dora, DanielTigre. Each getView is null until that
        // fragment's view has been created, so call this only after launch.
        return new View[]{TeenTitansGo.getInstance().getView(), Dora.getInstance().getView(), DanielTigre.getInstance().getView()};
    }

    /** The sound buttons of one page, as its fragment laid them out. */
    static List<Button> buttons(View page) {
        List<Button> buttons = new ArrayList<>();
        // Expects scroll_view to hold a single ViewGroup whose children are all Buttons. Any other
        // child makes the cast below throw ClassCastException.
        ViewGroup list = (ViewGroup) ((ViewGroup) page.findViewById(R.id.scroll_view)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++)
            buttons.add((Button) list.getChildAt(i));
        return buttons;
    }

    static int locked(View page) {
        int locked = 0;
        for (Button button : buttons(page))
            if (!button.isActivated())
                locked++;
        return locked;
    }

    static Button firstButton(View page, boolean activated) {
        for (Button button : buttons(page))
            if (button.isActivated() == activated)
                return button;
        // Throws AssertionError so that a missing button fails the test as an assertion rather
        // than as a NullPointerException later.
        throw new AssertionError("no such button");
    }

    static void assertMessage(int title, int message) {
        // Resolves both string resource ids through the application context before comparing the
        // texts.
        assertMessage(RuntimeEnvironment.getApplication().getString(title), RuntimeEnvironment.getApplication().getString(message));
    }

    /** The latest dialog shows this title and message. */
    static void assertMessage(String title, String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Reads the title through the appcompat alertTitle id, so this expects an appcompat
        // AlertDialog. With no dialog shown at all, or a dialog without that view, this line
        // throws NullPointerException instead of failing the assertion.
        assertEquals(title, ((TextView) dialog.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals(message, ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
    }

    /** Reads a field that the app joined but keeps to itself. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        // getDeclaredField looks only at the runtime class itself. A field declared in a
        // superclass throws NoSuchFieldException, and setAccessible is what lets a private field
        // be read.
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
