package com.bravarel.sonsinfantis2;

import android.graphics.drawable.Drawable;

/**
 * Menu entry holding only an icon; the title is fixed text, so every item shows the same label.
 */
class CustomMenuItem {
    private Drawable icon;

    CustomMenuItem(Drawable icon) {
        this.icon = icon;
    }

    Drawable getIcon() {
        return icon;
    }

    void setIcon(Drawable icon) {
        this.icon = icon;
    }

    String getTitle() {
        return "Politicas de privacidade";
    }
}
