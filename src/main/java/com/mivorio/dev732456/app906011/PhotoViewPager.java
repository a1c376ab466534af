/*
 * Adds to ViewPager only a package-visible currentView field and the constructor that layout
 * inflation uses.
 */
package com.mivorio.dev732456.app906011;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The photo screen's pager.
 */
public class PhotoViewPager extends ViewPager {

    View currentView;

    public PhotoViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }
}
