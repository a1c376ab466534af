/*
 * Keeps one loader with an LRU memory cache of decoded asset photos. A cache hit returns at once.
 * A miss queues a decode on a single background thread, and the result is posted to the main
 * looper, where the target decides whether its view still wants it. Because the worker is one
 * thread, queued loads finish and reach their targets in the order they were requested.
 */
package com.mivorio.dev732456.app906011;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.util.LruCache;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads photos from the app's assets, one loader per app. A photo it holds in memory is returned
 * at once; any other is decoded off the main thread and handed to its target on the main thread.
 */
public final class PhotoLoader {

    /**
     * Shared by all callers; getInstance replaces it when a different application context arrives.
     */
    private static PhotoLoader instance = null;

    private final Context context;
    private final LruCache<String, BitmapDrawable> cache;
    /**
     * A single worker thread keeps decodes serial, so photos are handed on in request order.
     */
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private PhotoLoader(final Context context) {
        this.context = context;
        // an eighth of the heap, counted in KB
        cache = new LruCache<String, BitmapDrawable>((int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
            @Override
            protected int sizeOf(final String key, final BitmapDrawable value) {
                // Weighs each entry by its bitmap's bytes in KB. A 1000 x 1000 ARGB_8888 bitmap
                // has 4,000,000 bytes, which counts as 3906.
                return value.getBitmap().getByteCount() / 1024;
            }
        };
    }

    public static synchronized PhotoLoader getInstance(final Context context) {
        Context application = context.getApplicationContext();
        // Comparing with the application context rather than the caller's context means activities
        // share one loader and it holds no activity.
        if (instance == null || instance.context != application) {
            instance = new PhotoLoader(application);
        }
        return instance;
    }

    /**
     * @return the photo when it is in memory, else null, and the target gets it once loaded
     */
    public BitmapDrawable load(final String assetPath, final PhotoLoadTarget target) {
        // LruCache is synchronized, so the main thread can read while the worker thread puts.
        BitmapDrawable photo = cache.get(assetPath);
        if (photo != null) {
            return photo;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on the worker thread; decode checks the cache again, because an earlier
                // queued load of the same path may have filled it.
                final BitmapDrawable loaded = decode(assetPath);
                // On a failed decode the target is never called, so its view keeps its tag and
                // stays marked as waiting.
                if (loaded != null) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            target.onPhotoLoaded(loaded);
                        }
                    });
                }
            }
        });
        return null;
    }

    private BitmapDrawable decode(final String assetPath) {
        // A second request for one path, queued before the first one finished, is answered here
        // without opening the asset again.
        BitmapDrawable photo = cache.get(assetPath);
        if (photo != null) {
            return photo;
        }
        try (InputStream in = context.getAssets().open(assetPath)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // decodeStream gives null for data it cannot decode; nothing is cached then.
            if (bitmap == null) {
                return null;
            }
            photo = new BitmapDrawable(context.getResources(), bitmap);
            // Only successful decodes are cached, so a failing path is retried on every load.
            cache.put(assetPath, photo);
            return photo;
        } catch (IOException e) {
            Log.w("PhotoLoader", "cannot load " + assetPath, e);
            return null;
        }
    }
}
