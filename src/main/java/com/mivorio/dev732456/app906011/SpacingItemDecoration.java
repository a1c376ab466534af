/*
 * Converts a dp spacing to pixels once and gives every item the same inset of half that spacing on
 * each side, so two neighbours together are a full spacing apart and the outer edges get half.
 */
package com.mivorio.dev732456.app906011;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Puts an even gap of the given dp around each item of a RecyclerView.
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {

    private final int halfSpacing;

    public SpacingItemDecoration(final Context context, final float spacingDp) {
        float spacing = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, spacingDp, context.getResources().getDisplayMetrics());
        // Example: 4 dp at mdpi (density 1) is 4 px, giving 2; at hdpi (1.5), 3 dp is 4.5 px, half
        // is 2.25, and it rounds to 2.
        halfSpacing = Math.round(spacing / 2);
    }

    @Override
    public void getItemOffsets(final Rect outRect, final View view, final RecyclerView parent, final RecyclerView.State state) {
        // The same on every side, whatever the item's position or the layout's span.
        outRect.set(halfSpacing, halfSpacing, halfSpacing, halfSpacing);
    }
}
