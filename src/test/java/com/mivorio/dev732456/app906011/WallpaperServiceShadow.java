/*
 * Keeps the last image passed to WallpaperManager.setStream in a static field that tests read
 * through wallpaper(), and @Resetter clears it between tests.
 */
package com.mivorio.dev732456.app906011;

import android.app.WallpaperManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;

import java.io.InputStream;

/**
 * Stand-in for the device's wallpaper service under Robolectric: it keeps the image last set.
 * Robolectric 4.18.1's own shadow of WallpaperManager names a class that SDK 35 lacks and cannot
 * load, so robolectric.properties puts this one in its place.
 */
@Implements(WallpaperManager.class)
public class WallpaperServiceShadow {

    /**
     * Static, so it would leak from one test into the next without reset.
     */
    private static Bitmap wallpaper = null;

    @Implementation
    protected int setStream(InputStream bitmapData, Rect visibleCropHint, boolean allowBackup, int which) {
        wallpaper = BitmapFactory.decodeStream(bitmapData);
        return 1;
    }

    static Bitmap wallpaper() {
        return wallpaper;
    }

    @Resetter
    public static void reset() {
        wallpaper = null;
    }
}
