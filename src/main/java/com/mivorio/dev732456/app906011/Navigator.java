/*
 * Starts the given intent from the given activity, adding no flags or options.
 */
package com.mivorio.dev732456.app906011;

import android.app.Activity;
import android.content.Intent;

/**
 * Moves between the app's screens.
 */
final class Navigator {

    private Navigator() {
    }

    static void open(final Activity from, final Intent intent) {
        from.startActivity(intent);
    }
}
