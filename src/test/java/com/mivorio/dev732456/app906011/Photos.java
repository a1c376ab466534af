/*
 * Helpers for the screen tests. awaitLoaded alternates short sleeps on the test thread with
 * running the main looper, so background decodes finish and their posted deliveries run. isPhoto
 * compares a shown bitmap against the decoded asset file.
 */
package com.mivorio.dev732456.app906011;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.InputStream;

/**
 * Waits for PhotoLoader: its photos are decoded off the main thread and handed on through the
 * main looper, which Robolectric runs only when asked.
 */
final class Photos {

    /**
     * Asset folder prefix of the gallery; file names in tests and in the index array are relative
     * to it.
     */
    static final String GALLERY = "Photogallery_1589219660_40d07734be/gallery_0/";

    private Photos() {
    }

    /** Runs the main looper until no image view under root waits for a photo (its tag is cleared). */
    static void awaitLoaded(View root) throws InterruptedException {
        // At most 500 rounds of 10 ms, about 5 s; on timeout it returns without failing, and the
        // caller's assertions then report the missing photo.
        for (int i = 0; i < 500 && waiting(root); i++) {
            Thread.sleep(10);
            // Runs the tasks posted to the main looper, among them PhotoLoader's deliveries to its
            // targets.
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Whether the bitmap shows the gallery photo of that file, pixel for pixel. */
    static boolean isPhoto(Bitmap bitmap, String file) throws IOException {
        try (InputStream photo = RuntimeEnvironment.getApplication().getAssets().open(GALLERY + file)) {
            // sameAs compares configuration, size and every pixel, so a rescaled or re-encoded
            // bitmap does not match.
            return bitmap.sameAs(BitmapFactory.decodeStream(photo));
        }
    }

    /**
     * Searches depth first and stops at the first image view with any non-null tag, whatever the
     * tag holds.
     */
    private static boolean waiting(View view) {
        if (view instanceof ImageView && view.getTag() != null) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (waiting(group.getChildAt(i))) {
                    return true;
                }
            }
        }
        return false;
    }
}
