/*
 * A single-method callback, so a lambda or anonymous class can implement it.
 */
package com.mivorio.dev732456.app906011;

/**
 * Hears a tap on an item of a list or grid.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
