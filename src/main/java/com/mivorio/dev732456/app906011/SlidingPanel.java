/*
 * Shows or hides the panel. When the visibility actually changes and animate is set, a vertical
 * slide measured in the panel's own height plays over SLIDE_MILLIS.
 */
package com.mivorio.dev732456.app906011;

import android.content.Context;
import android.util.AttributeSet;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

/**
 * A panel that slides up from the bottom when it opens and down when it closes.
 */
public class SlidingPanel extends LinearLayout {

    private static final long SLIDE_MILLIS = 250;

    public SlidingPanel(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    public void setExpanded(final boolean expanded, final boolean animate) {
        int visibility = expanded ? VISIBLE : GONE;
        // No animation when the panel is already in the wanted state. Opening a 200 px tall panel
        // starts it 200 px (one own height) below its place and moves it up to 0 over 250 ms;
        // closing runs from 0 down to 200.
        if (animate && visibility != getVisibility()) {
            // a closing panel is still drawn while its animation runs
            Animation slide = new TranslateAnimation(
                    Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                    Animation.RELATIVE_TO_SELF, expanded ? 1 : 0, Animation.RELATIVE_TO_SELF, expanded ? 0 : 1);
            slide.setDuration(SLIDE_MILLIS);
            startAnimation(slide);
        }
        // Set after startAnimation, so the animation is already attached when the panel turns GONE
        // or VISIBLE.
        setVisibility(visibility);
    }
}
