package com.melvero.appp1;

import android.os.Build;

/** What the device this runs on can do. */
public final class DeviceCapabilities {
    private DeviceCapabilities() {
    }

    /** Amazon's Fire devices let no app set the wallpaper. */
    public static boolean isWallpaperUnsupported() {
        return "Amazon".equalsIgnoreCase(Build.MANUFACTURER);
    }
}
