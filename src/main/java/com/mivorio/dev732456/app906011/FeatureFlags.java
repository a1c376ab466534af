/*
 * Reports, as a fixed answer, whether setting a wallpaper is switched off; isWallpaperDisabled
 * always returns false.
 */
package com.mivorio.dev732456.app906011;

/**
 * Features this build turns off.
 */
final class FeatureFlags {

    private FeatureFlags() {
    }

    /**
     * "Set as wallpaper" is on in this app.
     */
    static boolean isWallpaperDisabled() {
        return false;
    }
}
