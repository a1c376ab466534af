/*
 * Stand-in for the ad service's banner. No ad network is reached from this project: it serves no
 * ad and leaves the ad area empty.
 */
package com.mivorio.dev732456.app906011;

import android.app.Activity;
import android.widget.LinearLayout;

public final class AdBanner {

    private AdBanner() {
    }

    public static void load(final Activity activity, final LinearLayout adLayout, final AdConfig.Position position) {
    }
}
