/*
 * Launches MainActivity and prints the window's view tree depth first, one view a line, indenting
 * two spaces for each level of nesting. Each line gives the view's class, its id name, any text,
 * whether it has an image, and whether it is hidden or unlocked. There are no assertions, so the
 * test passes unless launching or printing throws.
 */
package com.bravarel.sonsinfantis2;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Starts the app: launches MainActivity under Robolectric and prints the screen it shows, one view
 * a line. Run it with: mvn test -Dtest=Start
 */
public class Start extends AppHarness {

    @Test
    public void start() {
        print(launch().getWindow().getDecorView(), "");
    }

    private static void print(View view, String indent) {
        StringBuilder line = new StringBuilder(indent).append(view.getClass().getSimpleName());
        // NO_ID is -1, so a view without an id prints no name. A positive id that is not a
        // resource would make getResourceEntryName throw NotFoundException.
        if (view.getId() > 0)
            line.append(' ').append(view.getResources().getResourceEntryName(view.getId()));
        if (view instanceof TextView)
            line.append(" \"").append(((TextView) view).getText()).append('"');
        if (view instanceof ImageView && ((ImageView) view).getDrawable() != null)
            line.append(" [image]");
        // "Hidden" covers both INVISIBLE and GONE, and a hidden view's activated state is not
        // printed.
        if (view.getVisibility() != View.VISIBLE)
            line.append(" (hidden)");
        else if (view.isActivated())
            line.append(" (unlocked)");
        System.out.println(line);
        // Children print before the next sibling, two spaces deeper than their parent.
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
