/*
 * Delivers a loaded photo to one image view, and the view's tag decides whether the photo still
 * belongs there.
 */
package com.mivorio.dev732456.app906011;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Takes a photo that PhotoLoader loaded later into an image view. The view's tag names the file
 * that the view waits for: the photo is set only while the tag still names this file, and the
 * tag is then cleared.
 */
public class PhotoLoadTarget {

    private final ImageView view;
    private final String fileName;

    public PhotoLoadTarget(final ImageView view, final String fileName) {
        this.view = view;
        this.fileName = fileName;
    }

    void onPhotoLoaded(final BitmapDrawable photo) {
        // equals is called on fileName, so a null tag or another file's name fails the check; the
        // photo is then dropped and the tag stays as it was.
        if (fileName.equals(view.getTag())) {
            view.setImageDrawable(photo);
            // A cleared tag marks the view as no longer waiting.
            view.setTag(null);
        }
    }
}
