/*
 * Passes a file straight to FileProvider.getUriForFile, which throws IllegalArgumentException when
 * the file lies outside the paths configured for that authority's provider.
 */
package com.mivorio.dev732456.app906011;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * Content URIs for files that the app shares.
 */
final class FileProviderWrapper {

    private FileProviderWrapper() {
    }

    static Uri getUriForFile(final Context context, final String authority, final File file) {
        return FileProvider.getUriForFile(context, authority, file);
    }
}
