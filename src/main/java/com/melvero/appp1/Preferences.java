package com.melvero.appp1;

import android.content.Context;
import android.preference.PreferenceManager;

/** The app's saved settings. */
public final class Preferences {
    /** Key of the saved theme colour in the default shared preferences. */
    static final String THEME_COLOR = "theme_color";

    private Preferences() {
    }

    /** The saved theme colour, or -1 when none is saved. */
    public static int getThemeColor(Context context) {
        return PreferenceManager.getDefaultSharedPreferences(context).getInt(THEME_COLOR, -1);
    }
}
