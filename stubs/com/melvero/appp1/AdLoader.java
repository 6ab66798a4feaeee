/*
 * Stand-in for the ad network's loader: no ad service runs here, so no ad is fetched and the ad
 * area stays empty.
 */
package com.melvero.appp1;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdLoader {
    private AdLoader() {
    }

    /** Would fill adLayout with an ad for activity; here it leaves it empty. */
    public static void loadAd(Activity activity, LinearLayout adLayout) {
    }
}
