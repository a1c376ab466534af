/*
 * Adds nothing to PhotoLoadTarget, so a grid tile follows exactly the same tag check.
 */
package com.mivorio.dev732456.app906011;

import android.widget.ImageView;

/**
 * Takes a thumbnail that PhotoLoader loaded later into a grid tile, by the same tag rule as a
 * photo.
 */
public class ThumbnailLoadTarget extends PhotoLoadTarget {

    public ThumbnailLoadTarget(final ImageView thumbnail, final String fileName) {
        super(thumbnail, fileName);
    }
}
