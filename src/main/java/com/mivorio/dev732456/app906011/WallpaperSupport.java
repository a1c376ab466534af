/*
 * Answers with constants which wallpaper routes this build offers, and opens the system wallpaper
 * picker.
 */
package com.mivorio.dev732456.app906011;

import android.app.Activity;
import android.content.Intent;

/**
 * The ways this build has to set a wallpaper besides WallpaperManager itself.
 */
final class WallpaperSupport {

    private WallpaperSupport() {
    }

    /**
     * The photo is always offered to other apps through an ATTACH_DATA chooser.
     */
    static boolean supportsChooser() {
        return true;
    }

    /**
     * This build has no fallback screen: when no app takes the chooser, the photo is streamed
     * into WallpaperManager directly.
     */
    static boolean hasFallback() {
        return false;
    }

    /**
     * Opens the system's wallpaper picker.
     */
    static void openFallback(final Activity activity) {
        // startActivity throws ActivityNotFoundException when no installed activity handles
        // ACTION_SET_WALLPAPER.
        activity.startActivity(new Intent(Intent.ACTION_SET_WALLPAPER));
    }
}
