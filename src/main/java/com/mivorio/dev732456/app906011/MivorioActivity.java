/*
 * Declares what every screen must supply (title, layout, ad and analytics answers, class list) and
 * applies theme, layout and title in a fixed order from setupActivity. ModeChecker answers mode
 * questions against the constant "none".
 */
package com.mivorio.dev732456.app906011;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;

/**
 * Base of the app's screens. A screen calls setupActivity() right after super.onCreate: it sets
 * the screen's theme, lays the screen out and gives it its title.
 */
public abstract class MivorioActivity extends AppCompatActivity {

    /**
     * Tells whether the app runs in a given mode. This build runs in mode "none".
     */
    public static class ModeChecker {
        private static final String APP_MODE = "none";

        public boolean matches(final Context context, final String mode) {
            // Calling equals on the constant means a null mode gives false instead of throwing;
            // the context argument is not read.
            return APP_MODE.equals(mode);
        }
    }

    protected abstract boolean isModeNone();

    /**
     * Class names of the app's screens, in the order of the activity_000_classes array.
     */
    public abstract String[] getActivityClasses();

    protected abstract String getActivityTitle();

    protected abstract boolean isAdSupported();

    protected abstract String getAnalyticsCategory();

    protected abstract void setContentLayout();

    /**
     * The app's default detail style. A screen may map it to another one.
     */
    protected int getThemeStyle() {
        return R.style.DetailOverrides_UnpinnedNoImage;
    }

    public void refreshAds() {
    }

    protected final void setupActivity() {
        // The theme goes first so that the views built by setContentLayout take their attributes
        // from it; views that already exist when setTheme runs keep their old style.
        setTheme(getThemeStyle());
        setContentLayout();
        setTitle(getActivityTitle());
    }
}
