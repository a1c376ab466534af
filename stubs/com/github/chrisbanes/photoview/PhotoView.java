/*
 * Stand-in for the zoomable photo view library (not served here): an ImageView that fits its
 * photo into the view, zooms it with a pinch, tells its listener when the photo's matrix changes,
 * and keeps a touch from its parent while the parent may not take edge swipes.
 */
package com.github.chrisbanes.photoview;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * Fits the photo centred into the view, zooms it by pinch between 1x and 3x, and reports mapped
 * photo bounds on each matrix set; unlike the library, it cannot be dragged, flung or
 * double-tapped.
 */
public class PhotoView extends ImageView {

    private static final float MAX_SCALE = 3.0f;

    private final Matrix fitMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private OnMatrixChangedListener matrixChangeListener = null;
    private boolean allowParentInterceptOnEdge = true;

    public PhotoView(final Context context, final AttributeSet attrs) {
        super(context, attrs);
        super.setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(final ScaleGestureDetector detector) {
                float scale = getScale();
                float factor = Math.max(1.0f, Math.min(MAX_SCALE, scale * detector.getScaleFactor())) / scale;
                Matrix zoomed = new Matrix(getImageMatrix());
                zoomed.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                setImageMatrix(zoomed);
                return true;
            }
        });
    }

    public void setOnMatrixChangeListener(final OnMatrixChangedListener listener) {
        matrixChangeListener = listener;
    }

    public void setAllowParentInterceptOnEdge(final boolean allow) {
        allowParentInterceptOnEdge = allow;
    }

    /**
     * @return the zoom of the image matrix against the fitted photo, 1.0 when not zoomed
     */
    public float getScale() {
        float[] values = new float[9];
        getImageMatrix().getValues(values);
        float zoomed = values[Matrix.MSCALE_X];
        fitMatrix.getValues(values);
        return zoomed / values[Matrix.MSCALE_X];
    }

    @Override
    public void setImageMatrix(final Matrix matrix) {
        super.setImageMatrix(matrix);
        Drawable drawable = getDrawable();
        if (matrixChangeListener != null) {
            RectF rect = drawable != null ? new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()) : new RectF();
            matrix.mapRect(rect);
            matrixChangeListener.onMatrixChanged(rect);
        }
    }

    @Override
    public void setImageDrawable(final Drawable drawable) {
        super.setImageDrawable(drawable);
        fit();
    }

    @Override
    protected boolean setFrame(final int l, final int t, final int r, final int b) {
        boolean changed = super.setFrame(l, t, r, b);
        if (changed) {
            fit();
        }
        return changed;
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN && getParent() != null) {
            // Set once per touch regardless of position; the library frees the parent only when a
            // drag reaches an edge.
            getParent().requestDisallowInterceptTouchEvent(!allowParentInterceptOnEdge);
        }
        scaleDetector.onTouchEvent(event);
        return super.onTouchEvent(event) || getDrawable() != null;
    }

    private void fit() {
        Drawable drawable = getDrawable();
        fitMatrix.reset();
        if (drawable != null && getWidth() > 0 && getHeight() > 0) {
            fitMatrix.setRectToRect(new RectF(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight()),
                    new RectF(0, 0, getWidth(), getHeight()), Matrix.ScaleToFit.CENTER);
        }
        setImageMatrix(fitMatrix);
    }
}
