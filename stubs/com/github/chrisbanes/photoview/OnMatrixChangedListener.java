/*
 * Stand-in for the zoomable photo view library's matrix change listener (the library is not
 * served here): onMatrixChanged is called with the photo's displayed bounds whenever the photo's
 * matrix changes.
 */
package com.github.chrisbanes.photoview;

import android.graphics.RectF;

public interface OnMatrixChangedListener {
    void onMatrixChanged(RectF rect);
}
