package com.melvero.appp1;

import android.app.Activity;
import android.content.Intent;

/** Switches of the set-as-wallpaper flow. */
public final class PermissionHelper {
    // Set this boolean to true to copy the photo and offer it through the "set as" chooser even
    // below API 9, where the wallpaper is otherwise set straight from the asset.
    static boolean chooserRequired = false;
    // Set this boolean to true to open the platform's wallpaper picker, instead of setting the
    // wallpaper straight from the asset, when no app takes the "set as" chooser.
    static boolean wallpaperFallback = false;

    private PermissionHelper() {
    }

    public static boolean isChooserRequired() {
        return chooserRequired;
    }

    public static boolean hasWallpaperFallback() {
        return wallpaperFallback;
    }

    public static void openWallpaperFallback(Activity activity) {
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
