/*
 * Declares an abstract content provider base that holds a per-thread transaction flag.
 */
package com.mivorio.dev732456.app906011;

import android.content.ContentProvider;

public abstract class SQLiteContentProvider extends ContentProvider
{
    private final ThreadLocal<Boolean> inTransaction = new ThreadLocal<Boolean>();
}
