/*
 * Shows a swipeable pager of gallery photos read from the app's assets, with optional captions,
 * sharing and set-as-wallpaper actions. The photo file, title and caption string arrays share one
 * page index: the adapter builds a viewer fragment per page and keeps weak references to them, so
 * the caption toggle can reach pages that already exist. The caption state survives recreation
 * through the saved-instance bundle. Setting a wallpaper first checks the storage permission. It
 * then copies the asset to the public pictures folder, registers it in the media store and offers
 * an attach-data chooser, or writes the asset stream straight to the wallpaper manager.
 */
package com.mivorio.dev732456.app906011;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * The activity listens to its own pager, so caption visibility is reapplied to pages as they
 * scroll into view.
 */
public class Photogallery_1589219660_40d07734be_Content extends MivorioActivity implements ViewPager.OnPageChangeListener
{
    /**
     * Static, so one checker is shared by every instance of this activity.
     */
    private static MivorioActivity.ModeChecker modeChecker = new MivorioActivity.ModeChecker();

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager pager;
    int currentPosition = -1;
    /**
     * When true, onCreate jumps to the page given by the launching intent's "index_position"
     * extra.
     */
    private boolean applyIntentIndex = true;
    /**
     * Read once at construction. It gates the options menu item, the context menu entry and both
     * wallpaper paths.
     */
    private boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    /**
     * Gates the share menu item, the share context entry and building the share intent. It starts
     * false.
     */
    private boolean shareEnabled = false;
    private boolean captionsEnabled = true;
    /**
     * Set to 2 before the rationale dialog, so the dialog's request uses the same code that
     * onRequestPermissionsResult checks for.
     */
    private int permissionRequestCode;
    private final BroadcastReceiver wallpaperReceiver = new WallpaperSetReceiver();
    /**
     * True only while a direct setStream call started here is in flight, so the success toast is
     * tied to this activity's own change.
     */
    private boolean wallpaperPending = false;
    /**
     * The global caption toggle. New fragments start in this state, and the toggle pushes it to
     * existing ones.
     */
    private boolean captionsVisible = captionsEnabled;
    /**
     * Shared loader handed to every page fragment.
     */
    private PhotoLoader imageLoader = null;

    /**
     * Listens for the system wallpaper-changed broadcast registered in onCreate.
     */
    final class WallpaperSetReceiver extends BroadcastReceiver {
        @Override
        public final void onReceive(Context context, Intent intent) {
            // Every wallpaper change reaches this receiver, including one made by another app. The
            // flag limits the toast to changes this activity began, and clearing it shows the
            // toast once.
            if (Photogallery_1589219660_40d07734be_Content.this.wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                Photogallery_1589219660_40d07734be_Content.this.wallpaperPending = false;
            }
        }
    }

    @Override
    protected final boolean isModeNone() {
        return modeChecker.matches(this, "none");
    }

    @Override
    protected final int getThemeStyle() {
        // Maps the two unpinned detail themes to their pinned counterparts. Any other style is
        // returned unchanged.
        int result = super.getThemeStyle();
        if (result == R.style.DetailOverrides_UnpinnedWithBackgroundImage) {
            result = R.style.DetailOverrides_PinnedWithBackgroundImage;
        } else if (result == R.style.DetailOverrides_UnpinnedNoImage) {
            result = R.style.DetailOverrides_PinnedNoImage;
        }
        return result;
    }

    @Override
    public final String[] getActivityClasses() {
        return getResources().getStringArray(R.array.activity_000_classes);
    }

    @Override
    protected final String getActivityTitle() {
        return getString(R.string.Photogallery_1589219660_40d07734be_activity_title);
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setupActivity();
        // Restores the caption toggle after recreation. A bundle without the key gives true.
        if (savedInstanceState != null) {
            this.captionsVisible = savedInstanceState.getBoolean("CaptionState", true);
        }
        else {
            this.captionsVisible = captionsEnabled;
        }
        this.imageLoader = PhotoLoader.getInstance(this);
        final IntentFilter wallpaperIntentFilter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Registered here and unregistered in onDestroy, so each created instance holds exactly
        // one registration.
        registerReceiver(this.wallpaperReceiver, wallpaperIntentFilter);
        this.pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());
        this.pager = findViewById(R.id.pager);
        // The gap between pages is 16 dp. For example, a density of 2.0 gives 32 px.
        this.pager.setPageMargin((int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, this.getResources().getDisplayMetrics()));
        this.pager.setAdapter(this.pagerAdapter);
        this.pager.setOnPageChangeListener(this);
        // An absent "index_position" extra gives -1, which leaves the pager on its first page.
        if (this.applyIntentIndex) {
            final Bundle extras = getIntent().getExtras();
            int index = -1;
            if (extras != null) {
                index = extras.getInt("index_position", -1);
            }
            if (index != -1) {
                // Passing false jumps to the page without a smooth-scroll animation.
                this.pager.setCurrentItem(index, false);
            }
        }
        // refreshAds loads the same content slot again.
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        this.unregisterReceiver(this.wallpaperReceiver);
    }

    @Override
    public final void refreshAds() {
        super.refreshAds();
        AdBanner.load(this, this.findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    // Copies the asset into the app's files directory and wraps it in a share intent.
    private Intent buildShareIntent(final int position) {
        // Returns null when sharing is off, when the position has no photo, or when the copy
        // fails.
        if (this.shareEnabled) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");
            final String photoPath = this.getPhotoPath(position);
            if (photoPath != "") {
                // The copy keeps the asset's extension. For example, "gallery_0/sunset.jpg" gives
                // ".jpg", and a clock value of 123456 names the copy "123456.jpg".
                final String extension = photoPath.substring(photoPath.lastIndexOf("."));
                // A millisecond timestamp gives each share its own file in the files directory.
                // Nothing here deletes earlier copies.
                final String fileName = System.currentTimeMillis() + extension;
                final File file = new File(this.getFilesDir(), fileName);
                try {
                    final InputStream input = this.getAssets().open(photoPath);
                    final byte[] buffer = new byte[1024];
                    final FileOutputStream fileOutputStream = new FileOutputStream(file);
                    // Copies in 1 KB chunks and stops as soon as read returns 0 or -1.
                    while (true) {
                        final int read = input.read(buffer, 0, buffer.length);
                        if (read <= 0) {
                            break;
                        }
                        fileOutputStream.write(buffer, 0, read);
                    }
                    fileOutputStream.close();
                    input.close();
                    // The read grant lets the receiving app open this content URI. Without it, the
                    // share target cannot open the file.
                    final Uri uri = FileProviderWrapper.getUriForFile(this.getApplicationContext(), this.getPackageName() + ".provider", file);
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM, uri);
                    return intent;
                }
                catch (Exception ex) {
                    return null;
                }
            }
        }
        return null;
    }

    /**
     * Wraps the share intent in a chooser titled with share_using. It returns null in every case
     * where buildShareIntent does.
     */
    private Intent createChooserIntent(final int position) {
        if (this.shareEnabled) {
            final Intent shareIntent = this.buildShareIntent(position);
            if (shareIntent != null) {
                return Intent.createChooser(shareIntent, this.getString(R.string.share_using));
            }
        }
        return null;
    }

    /**
     * Maps a page position to its asset path under the gallery_0 folder. Out-of-range positions
     * give "": with five entries, position 5 or -1 returns "".
     */
    private String getPhotoPath(int position) {
        String path = "";
        final String[] stringArray = this.getResources().getStringArray(R.array.Photogallery_1589219660_40d07734be_photo_files);
        if (position >= 0 && position < stringArray.length) {
            final String fileName = stringArray[position];
            path = "";
            if (fileName != "") {
                path = "Photogallery_1589219660_40d07734be/gallery_0/" + stringArray[position];
            }
        }
        return path;
    }

    /**
     * Positions outside the adapter's count are ignored. instantiateItem returns the fragment the
     * adapter already holds, or creates one through getItem, and records it in fragmentCache.
     */
    private void updateFragment(int position, boolean visible, boolean animate) {
        if (position >= 0 && position < this.pagerAdapter.getCount()) {
            final PhotoViewerFragment fragment = (PhotoViewerFragment)this.pagerAdapter.instantiateItem(this.pager, position);
            if (fragment != null) {
                fragment.setCaptionVisible(visible, animate);
            }
        }
    }
    
    @Override
    public final void onPageScrolled(final int position, final float offset, final int offsetPixels) {
        // During a drag, both the current page and the one to its right are on screen. Both get
        // the current caption state without animation.
        this.updateFragment(position, this.captionsVisible, false);
        this.updateFragment(position + 1, this.captionsVisible, false);
    }
    
    @Override
    public final void onPageSelected(final int position) {
        this.pager.currentView = null;
        // The newly selected page gets the caption state without animation.
        this.updateFragment(position, this.captionsVisible, false);
    }
    
    @Override
    public boolean onCreateOptionsMenu(final Menu menu) {
        this.getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Entries for disabled features are removed from the inflated menu.
        if (menu != null) {
            if (!this.captionsEnabled) {
                menu.removeItem(R.id.captions);
            }
            if (!this.wallpaperEnabled) {
                menu.removeItem(R.id.set_as_wallpaper);
            }
        }
        if (this.shareEnabled) {
            // The share item is added in code rather than inflated, and only when sharing is
            // enabled.
            final MenuItem shareItem = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (shareItem != null) {
                // The share item stays visible in the action bar instead of in the overflow.
                shareItem.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
                shareItem.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }
    
    @Override
    public boolean onOptionsItemSelected(final MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            default: {
                return super.onOptionsItemSelected(menuItem);
            }
            case R.id.set_as_wallpaper: {
                this.setAsWallpaper();
                return true;
            }
            case R.id.share: {
                // Shares the page currently shown by the pager.
                this.startActivity(this.createChooserIntent(this.pager.getCurrentItem()));
                return true;
            }
            case R.id.captions: {
                // Flips the global toggle. The current page animates the change, and the loop
                // below switches other cached pages instantly.
                this.captionsVisible = !this.captionsVisible;
                final int currentItem = this.pager.getCurrentItem();
                this.updateFragment(currentItem, this.captionsVisible, true);
                // Walks every position. Entries may be missing, or their references cleared by
                // destroyItem or garbage collection, and such pages are skipped.
                for (int i = 0; i < this.pagerAdapter.getCount(); ++i) {
                    // Only pages that are already cached are updated.
                    Fragment fragment = null;
                    final WeakReference<Fragment> reference = this.pagerAdapter.fragmentCache.get(i);
                    if (reference != null) {
                        fragment = reference.get();
                    }
                    final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)fragment;
                    // The current page was already updated with animation above, so it is skipped
                    // here.
                    if (i != currentItem && photoViewerFragment != null) {
                        photoViewerFragment.setCaptionVisible(this.captionsVisible, false);
                    }
                }
                return true;
            }
        }
    }
    
    /**
     * Writing the exported image to public storage needs WRITE_EXTERNAL_STORAGE, so the permission
     * is checked before any export.
     */
    private void setAsWallpaper() {
        this.permissionRequestCode = 2;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            // A rationale dialog is shown first when the system reports that the user declined
            // earlier.
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                this.showPermissionRationale(this.getString(R.string.file_save_permission_request), new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(final DialogInterface dialogInterface, final int which) {
                        // The same listener serves OK and Cancel. Only the positive button goes on
                        // to request the permission.
                        if (which == DialogInterface.BUTTON_POSITIVE) {
                            ActivityCompat.requestPermissions(Photogallery_1589219660_40d07734be_Content.this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, Photogallery_1589219660_40d07734be_Content.this.permissionRequestCode);
                        }
                    }
                });
            }
            else {
                // Uses the literal 2, the same code stored in permissionRequestCode and checked in
                // onRequestPermissionsResult.
                ActivityCompat.requestPermissions(this, new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE }, 2);
            }
        }
        else {
            // With the permission already granted, the wallpaper is applied at once for the
            // current page.
            this.applyWallpaper(this.pager.getCurrentItem());
        }
    }
    
    private void showPermissionRationale(final String message, final DialogInterface.OnClickListener onClickListener) {
        // One listener serves both buttons, and the caller decides by the button constant.
        final AlertDialog dialog = new AlertDialog.Builder(this).setMessage(message).setPositiveButton(android.R.string.ok, onClickListener).setNegativeButton(android.R.string.cancel, onClickListener).create();
        dialog.show();
    }
    
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        // Results for any other request code go to the base class.
        if (requestCode != 2) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
        else if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            this.applyWallpaper(this.pager.getCurrentItem());
        }
    }
    
    @Override
    public void onCreateContextMenu(final ContextMenu contextMenu, final View view, final ContextMenu.ContextMenuInfo contextMenuInfo) {
        super.onCreateContextMenu(contextMenu, view, contextMenuInfo);
        // Actions are told apart by group id, 1 for wallpaper and 3 for share. Every item id is 0.
        contextMenu.setHeaderTitle(R.string.photo_context_menu_title);
        if (this.wallpaperEnabled) {
            contextMenu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }
        if (this.shareEnabled) {
            contextMenu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }
    
    @Override
    public boolean onContextItemSelected(final MenuItem menuItem) {
        final int currentItem = this.pager.getCurrentItem();
        // Without a valid current page, the item goes to the base class.
        if (currentItem != -1) {
            switch (menuItem.getGroupId()) {
                default: {
                    return super.onContextItemSelected(menuItem);
                }
                case 3: {
                    if (this.shareEnabled) {
                        final Intent chooserIntent = this.createChooserIntent(currentItem);
                        if (chooserIntent != null) {
                            this.startActivity(chooserIntent);
                        }
                    }
                    return true;
                }
                case 1: {
                    if (this.wallpaperEnabled) {
                        this.setAsWallpaper();
                    }
                    return true;
                }
                // Group 2 is consumed without any action.
                case 2: {
                    return true;
                }
            }
        }
        return super.onContextItemSelected(menuItem);
    }
    
    private void applyWallpaper(final int position) {
        if (!this.wallpaperEnabled) {
            return;
        }
        // From Gingerbread on, or when WallpaperSupport reports a chooser, the export-and-chooser
        // path is used. Otherwise the asset is streamed directly into the wallpaper manager.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsChooser()) {
            this.setAsWallpaperViaIntent(position);
        }
        else {
            final String photoPath = this.getPhotoPath(position);
            if (photoPath != "") {
                try {
                    // Set before setStream so the wallpaper-changed broadcast that follows shows
                    // the success toast.
                    this.wallpaperPending = true;
                    final InputStream stream = this.getResources().getAssets().open(photoPath);
                    WallpaperManager.getInstance(this).setStream(stream);
                    stream.close();
                }
                catch (IOException ex) {
                    // Reset on failure so a later unrelated wallpaper change does not show the
                    // success toast.
                    this.wallpaperPending = false;
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                }
            }
        }
    }
    
    private void setAsWallpaperViaIntent(final int position) {
        if (!this.wallpaperEnabled) {
            return;
        }
        // An empty path means the position has no photo, and nothing happens.
        final String photoPath = this.getPhotoPath(position);
        if (photoPath == "") {
            return;
        }
        // Assets have no file path. Exporting gives a real file that the media store can index and
        // another app can open.
        final Uri exportedUri = this.exportPhotoToStorage(position, this.wallpaperEnabled);
        if (exportedUri == null) {
            Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
            return;
        }
        final Uri mediaUri = getMediaUri(this, new File(exportedUri.getPath()));
        if (mediaUri != null) {
            // ATTACH_DATA with an image type lets the user pick an app that sets the image as
            // wallpaper or another picture.
            final Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
            intent.setDataAndType(mediaUri, "image/*");
            intent.putExtra("mimeType", "image/*");
            // Grants both read and write access to the media URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            final Intent chooser = Intent.createChooser(intent, this.getString(R.string.set_as_chooser_title));
            // NEW_TASK starts the chooser in its own task.
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                this.startActivity(chooser);
            }
            catch (ActivityNotFoundException ex) {
                // When no app handles the chooser, WallpaperSupport's fallback is used if it has
                // one. Otherwise the asset is streamed directly, as in applyWallpaper.
                if (WallpaperSupport.hasFallback()) {
                    WallpaperSupport.openFallback(this);
                }
                else {
                    // No app handles the chooser; set the wallpaper directly.
                    try {
                        if (photoPath != "") {
                            try {
                                this.wallpaperPending = true;
                                final InputStream stream = this.getResources().getAssets().open(photoPath);
                                WallpaperManager.getInstance(this).setStream(stream);
                                stream.close();
                            }
                            catch (IOException ioEx) {
                                this.wallpaperPending = false;
                                Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                            }
                        }
                    }
                    catch (NullPointerException npe) {}
                }
            }
        }
    }
    
    // Looks up the image in the MediaStore, inserting it when it is not indexed yet.
    private static Uri getMediaUri(final Context context, final File file) {
        // The lookup matches the media store's DATA column against this absolute path.
        final String absolutePath = file.getAbsolutePath();
        // Matches rows whose DATA column equals the absolute path. The first row's _id is
        // appended to the images URI, for example id 42 gives .../images/media/42.
        final Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, new String[] { MediaStore.Images.Media._ID }, MediaStore.Images.Media.DATA + "=? ", new String[] { absolutePath }, null);
        // Only the first matching row is used, even if the path is indexed more than once.
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.Images.Media._ID));
            cursor.close();
            return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
        }
        // The cursor is closed on the no-match path as well.
        if (cursor != null) {
            cursor.close();
        }
        // An unindexed file is inserted, and insert returns the new row's URI. A missing file
        // gives null, which leaves setAsWallpaperViaIntent with nothing to start.
        if (file.exists()) {
            final ContentValues contentValues = new ContentValues();
            contentValues.put(MediaStore.Images.Media.DATA, absolutePath);
            return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        }
        return null;
    }
    
    private Uri exportPhotoToStorage(final int position, final boolean asWallpaper) {
        final String photoPath = this.getPhotoPath(position);
        Uri uri = null;
        if (photoPath == "") {
            return uri;
        }
        // The asset path is parsed only for its last segment. For example,
        // ".../gallery_0/sunset.jpg" gives "sunset.jpg".
        final Uri assetUri = Uri.parse(photoPath);
        if (assetUri == null) {
            return uri;
        }
        final String lastPathSegment = assetUri.getLastPathSegment();
        final String assetExtension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
        String baseName;
        String extension;
        // Wallpaper exports always use the base name "wallpaper" with the asset's extension, for
        // example "wallpaper.jpg". Other exports keep the whole last segment as the base and add
        // the extension again, so "sunset.jpg" becomes "sunset.jpg.jpg" before any counter.
        if (asWallpaper) {
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                baseName = "wallpaper";
                extension = ".jpg";
            }
            else {
                extension = lastPathSegment.substring(lastPathSegment.lastIndexOf("."));
                baseName = "wallpaper";
            }
        }
        else {
            baseName = lastPathSegment;
            extension = assetExtension;
            if (lastPathSegment == null || "".equals(lastPathSegment)) {
                baseName = "image";
                extension = ".jpg";
            }
        }
        File folder;
        // Uses DIRECTORY_PICTURES from Froyo on, and builds the same path by hand below that.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
            folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), File.separator + "BLACK ART WALLPAPERS");
        }
        else {
            folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator + "BLACK ART WALLPAPERS");
        }
        if (!folder.exists()) {
            folder.mkdirs();
        }
        String url;
        if ((url = folder.getAbsolutePath()) != null) {
            url = uniqueFileUri(url, baseName, extension);
        }
        if (url != null) {
            uri = Uri.parse(url);
        }
        File file;
        if (uri != null) {
            // Converts the file URI back to a plain file path for the copy.
            file = new File(uri.getPath());
        }
        else {
            file = null;
        }
        if (file != null) {
            try {
                // openFd throws for assets stored compressed in the package. That exception is an
                // IOException and ends in the null return below.
                copyStream(this.getResources().getAssets().openFd(photoPath), file);
                // The media-scan broadcast asks the system to index the new file so gallery and
                // media-store lookups can find it.
                this.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
            }
            catch (IOException ex) {
                ex.printStackTrace();
                // Null tells setAsWallpaperViaIntent the export failed, and it shows the failure
                // toast.
                uri = null;
            }
        }
        return uri;
    }
    
    // Appends a counter to the name until no file with that name exists in the directory.
    private static String uniqueFileUri(final String directory, final String baseName, final String extension) {
        // For example, if "wallpaper.jpg" and "wallpaper1.jpg" both exist, the loop stops at
        // "wallpaper2.jpg".
        String fileName = baseName + extension;
        File file = new File(directory, fileName);
        int i = 0;
        while (file.exists()) {
            ++i;
            fileName = baseName + i + extension;
            file = new File(directory, fileName);
        }
        return "file://" + directory + File.separator + fileName;
    }
    
    /**
     * Copies the asset into the file in 8 KB buffered chunks, logging and rethrowing any I/O
     * failure to the caller.
     */
    private static void copyStream(final AssetFileDescriptor assetFileDescriptor, final File file) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {
            final byte[] buffer = new byte[8192];
            in = new BufferedInputStream(assetFileDescriptor.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(file));
            while (true) {
                int read = in.read(buffer);
                if (read == -1) {
                    break;
                }
                out.write(buffer, 0, read);
            }
        }
        catch (IOException ex) {
            ex.printStackTrace();
            throw ex;
        }
        finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    // Closing the buffered output stream flushes any bytes still held in its
                    // buffer to the file.
                    out.close();
                }
            } catch (IOException closeEx) {
                closeEx.printStackTrace();
                throw closeEx;
            }
        }
    }
    
    @Override
    public void onSaveInstanceState(final Bundle bundle) {
        super.onSaveInstanceState(bundle);
        if (bundle != null) {
            // Stored under "CaptionState", the key that onCreate and onRestoreInstanceState read
            // back.
            bundle.putBoolean("CaptionState", this.captionsVisible);
        }
    }
    
    @Override
    protected void onRestoreInstanceState(final Bundle bundle) {
        if (bundle != null) {
            // The flag is set before the base class restores its state. A missing key gives true.
            this.captionsVisible = bundle.getBoolean("CaptionState", true);
        }
        super.onRestoreInstanceState(bundle);
    }
    
    @Override
    public void onStart() {
        super.onStart();
    }
    
    @Override
    public void onStop() {
        super.onStop();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    
    @Override
    public final void onPageScrollStateChanged(final int state) {
    }
    
    @Override
    protected final boolean isAdSupported() {
        // Enables ads for this activity.
        return true;
    }
    
    @Override
    protected final String getAnalyticsCategory() {
        return "Photo";
    }
    
    /**
     * Being a state adapter, it drops page fragments as they leave the pager's range and keeps
     * their saved state, so cached fragment references can go stale.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter
    {
        /**
         * Maps page position to a weak reference, set in instantiateItem and cleared in
         * destroyItem. Weak references do not keep destroyed fragments alive, and cleared entries
         * stay in the map.
         */
        Map<Integer, WeakReference<Fragment>> fragmentCache;
        
        public PhotoPagerAdapter(final FragmentManager fragmentManager) {
            super(fragmentManager);
            this.fragmentCache = new HashMap<Integer, WeakReference<Fragment>>();
        }
        
        @Override
        public final int getCount() {
            // The page count is the number of photo file entries. The title and caption arrays
            // need at least as many entries, or getItem indexes past their end.
            return Photogallery_1589219660_40d07734be_Content.this.getResources().getStringArray(R.array.Photogallery_1589219660_40d07734be_photo_files).length;
        }
        
        @Override
        public final Fragment getItem(final int position) {
            final Resources resources = Photogallery_1589219660_40d07734be_Content.this.getResources();
            String[] files = null;
            String[] titles = null;
            String[] captions = null;
            if (resources != null) {
                files = resources.getStringArray(R.array.Photogallery_1589219660_40d07734be_photo_files);
                titles = resources.getStringArray(R.array.Photogallery_1589219660_40d07734be_photo_titles);
                captions = resources.getStringArray(R.array.Photogallery_1589219660_40d07734be_photo_captions);
            }
            if (files != null && titles != null && captions != null) {
                // New pages are built with the current caption toggle, so pages created after a
                // toggle match the others.
                return PhotoViewerFragment.newInstance("Photogallery_1589219660_40d07734be/gallery_0/" + files[position], titles[position], captions[position], Photogallery_1589219660_40d07734be_Content.this.captionsVisible, Photogallery_1589219660_40d07734be_Content.this.imageLoader);
            }
            // Null is returned only when resources are unavailable.
            return null;
        }
        
        @Override
        public final void destroyItem(final ViewGroup viewGroup, final int position, final Object o) {
            super.destroyItem(viewGroup, position, o);
            // Clearing the reference lets the caption toggle skip a page whose fragment was
            // destroyed.
            final WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
            if (weakReference != null) {
                weakReference.clear();
            }
        }

        @Override
        public final Object instantiateItem(final ViewGroup viewGroup, final int position) {
            // The base class returns the fragment it already holds for this position or creates
            // one through getItem.
            final Object item = super.instantiateItem(viewGroup, position);
            if (item != null) {
                final PhotoViewerFragment photoViewerFragment = (PhotoViewerFragment)item;
                final WeakReference<Fragment> weakReference = this.fragmentCache.get(position);
                // Any older reference for this position is cleared before it is replaced.
                if (weakReference != null) {
                    weakReference.clear();
                }
                this.fragmentCache.put(position, new WeakReference<Fragment>(photoViewerFragment));
            }
            return item;
        }
    }
}
