/*
 * Starts the given intent from the given activity; a static helper that is never instantiated.
 */
package com.melvero.appp1;

import android.app.Activity;
import android.content.Intent;

/** Starts the screens' intents. */
public final class ActivityLauncher {
    private ActivityLauncher() {
    }

    public static void start(Activity activity, Intent intent) {
        activity.startActivity(intent);
    }
}
