package com.bravarel.sonsinfantis2;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import com.android.billingclient.api.BillingClient;
import com.bravarel.sonsinfantis2.Services.AdsService;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * Launches MainActivity as the launcher does and reads what the user sees. Each test starts as a
 * new process would: the app's statics that outlive an activity are set back afterwards.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {

    private final List<ActivityController<MainActivity>> launched = new ArrayList<>();

    MainActivity launch() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        launched.add(controller);
        idle();
        return controller.get();
    }

    void close(MainActivity activity) {
        for (ActivityController<MainActivity> controller : launched)
            if (controller.get() == activity)
                controller.pause().stop().destroy();
        launched.removeIf(controller -> controller.get() == activity);
        AdsService.Enabled = true;
    }

    @After
    public void closeAll() {
        for (ActivityController<MainActivity> controller : new ArrayList<>(launched))
            close(controller.get());
        BillingClient.setPaid(false);
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The sound buttons of one page, as its fragment laid them out. */
    static List<Button> buttons(View page) {
        List<Button> buttons = new ArrayList<>();
        ViewGroup list = (ViewGroup) ((ViewGroup) page.findViewById(R.id.scroll_view)).getChildAt(0);
        for (int i = 0; i < list.getChildCount(); i++)
            buttons.add((Button) list.getChildAt(i));
        return buttons;
    }

    /** Reads a field that the app joined but keeps to itself. */
    @SuppressWarnings("unchecked")
    static <T> T field(Object owner, String name) throws ReflectiveOperationException {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return (T) field.get(owner);
    }
}
