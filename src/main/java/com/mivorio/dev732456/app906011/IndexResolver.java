/*
 * Looks up where the calling screen's own class name sits in the list that its MivorioActivity
 * returns from getActivityClasses.
 */
package com.mivorio.dev732456.app906011;

import android.content.Context;

import java.util.Arrays;

/**
 * Finds a screen's index among the app's screens.
 */
final class IndexResolver {

    private IndexResolver() {
    }

    /**
     * @return the position of the screen's class in its getActivityClasses() list, -1 when it is
     * not there or the context is no MivorioActivity
     */
    static int resolveIndex(final Context context) {
        if (!(context instanceof MivorioActivity)) {
            return -1;
        }
        String[] classes = ((MivorioActivity) context).getActivityClasses();
        // indexOf compares by equals and returns the first match, so a class name listed twice
        // always resolves to its earlier position.
        return Arrays.asList(classes).indexOf(context.getClass().getName());
    }
}
