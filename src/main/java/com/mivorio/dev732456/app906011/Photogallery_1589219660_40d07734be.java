/*
 * Lists the gallery's photos as square thumbnails in a RecyclerView grid whose column count and
 * tile size come from the screen size. Tapping a tile opens the content activity at that position.
 * Long-pressing opens a context menu whose wallpaper action first checks the external storage
 * write permission, asks for it if needed and resumes in onRequestPermissionsResult using
 * pendingPosition. The wallpaper is then either written straight from the asset through
 * WallpaperManager, or copied to the public Pictures folder, registered in MediaStore and offered
 * to other apps through an ACTION_ATTACH_DATA chooser. wallpaperPending is set before a direct
 * write, and the wallpaper-changed receiver shows a success toast only while it is set.
 */
package com.mivorio.dev732456.app906011;

import android.annotation.SuppressLint;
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
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ContextMenu;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * An activity to present grid of photo tiles to select individual photo
 */
public class Photogallery_1589219660_40d07734be extends MivorioActivity implements OnItemClickListener {

    /**
     * These static flags are also read by the nested view holder to decide which context menu
     * entries exist.
     */
    private static boolean wallpaperEnabled = !FeatureFlags.isWallpaperDisabled();
    private static boolean shareEnabled = false;

    private static MivorioActivity.ModeChecker modeChecker = new MivorioActivity.ModeChecker();

    // index of initial content, -1 until resolved
    int initialIndex = -1;

    private int selectedIndex = -1;

    PhotoIndexAdapter adapter;
    protected RecyclerView recyclerView;
    protected RecyclerView.LayoutManager layoutManager;
    private boolean wallpaperPending = false; // set when about to set wallpaper
    /**
     * The receiver is registered in onCreate and unregistered in onDestroy, so those two calls
     * must stay paired.
     */
    private final BroadcastReceiver wallpaperReceiver = new WallpaperChangedReceiver();

    private int itemWidth = 0;
    private int columnCount = 0;
    private int layoutType = 1; // 0 list, 1 grid

    @Override
    protected final boolean isModeNone() {
        return modeChecker.matches(this, "none");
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
    protected final boolean isAdSupported() {
        return false;
    }

    @Override
    protected final String getAnalyticsCategory() {
        return "Photo Index";
    }

    @Override
    protected final void setContentLayout() {
        setContentView(R.layout.photo_index_main);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // we need to be informed whenever wallpaper is changed
        IntentFilter filter = new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // It listens for system wallpaper changes so the success toast can follow a write this
        // activity started.
        registerReceiver(wallpaperReceiver, filter);

        if (initialIndex == -1) {
            // The index is resolved only once, while it is still -1.
            initialIndex = IndexResolver.resolveIndex(this);
        }

        setupActivity();

        recyclerView = findViewById(R.id.recycler);
        if (recyclerView != null) {
            Display display = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
            int heightPixels = display.getHeight();
            int widthPixels = display.getWidth();
            // For example, a 1000x1800 screen gives min(333, 600) = 333, then 1000 / 333 = 3
            // columns. Since 3 < 3.003 a fourth column is added, and the tiles become 1000 / 4 =
            // 250 wide. A 1080x1920 screen divides evenly into 3 columns of 360.
            itemWidth = Math.min(widthPixels / 3, heightPixels / 3);
            columnCount = widthPixels / itemWidth;
            if (columnCount < (double) display.getWidth() / itemWidth)
                columnCount++;
            itemWidth = display.getWidth() / columnCount;

            recyclerView.setHasFixedSize(true);

            // layoutType is 1 here, so the grid branch runs; any other value falls back to a
            // single-column list.
            switch (layoutType) {
                case 1:
                    layoutManager = new GridLayoutManager(this, columnCount);
                    break;

                case 0:
                default:
                    layoutManager = new LinearLayoutManager(this);  // default linear
            }

            recyclerView.setLayoutManager(layoutManager);

            // The activity itself is the click listener, so a tile tap reaches onItemClick with
            // the tapped position.
            adapter = new PhotoIndexAdapter(this, itemWidth, this);

            // only if the current layout is grid, add a spacing decorator
            if (layoutType == 1) {
                recyclerView.addItemDecoration(new SpacingItemDecoration(this, 4.0f));
            }
            recyclerView.setAdapter(adapter);
        }

        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        unregisterReceiver(wallpaperReceiver);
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
    public final void refreshAds() {
        super.refreshAds();

        AdBanner.load(this, findViewById(R.id.contentAdLayout), AdConfig.Position.CONTENT);
    }

    int permissionRequest;
    private int pendingPosition;

    @Override
    public boolean onContextItemSelected(final MenuItem item) {
        // onCreateContextMenu stores the adapter position as the item id and the action as the
        // group id: 1 for wallpaper and 3 for share.
        int index = item.getItemId();

        if (index != AdapterView.INVALID_POSITION) {
            int groupId = item.getGroupId();

            switch (groupId) {
                case 1: // set wallpaper
                    if (wallpaperEnabled) {
                        // The request code 2 matches the case handled in
                        // onRequestPermissionsResult. The position is kept because the permission
                        // answer arrives later in a separate callback.
                        permissionRequest = 2; // saving the file to external storage needs this
                        pendingPosition = index;
                        // check permission to be available
                        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                            // When a rationale is due, a dialog explains the need first, and only
                            // its OK button goes on to request the permission.
                            if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                                String message = getString(R.string.file_save_permission_request);
                                DialogInterface.OnClickListener onClickListener = new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        if (which == DialogInterface.BUTTON_POSITIVE)
                                            ActivityCompat.requestPermissions(Photogallery_1589219660_40d07734be.this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, permissionRequest);
                                    }
                                };
                                new android.support.v7.app.AlertDialog.Builder(this)
                                        .setMessage(message)
                                        .setPositiveButton(android.R.string.ok, onClickListener)
                                        .setNegativeButton(android.R.string.cancel, onClickListener)
                                        .create()
                                        .show();
                                // Both breaks leave the switch, and the method still returns true
                                // because the menu item was consumed.
                                break;
                            } else {
                                ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
                                break;
                            }
                        } else {
                            // With the permission already granted, the wallpaper is set at once.
                            setWallpaper(index);
                        }
                    }
                    break;

                case 2:

                    break;

                case 3: // share
                    if (shareEnabled) {
                        Intent intent = null;
                        if (shareEnabled) {
                            intent = new Intent(android.content.Intent.ACTION_SEND);
                            intent.setType("image/jpeg");
                            String filePath = getPhotoPath(index);
                            // An empty path means the position has no file, so no share intent is
                            // started.
                            if (filePath != "") {
                                // The asset path is appended to the provider's content URI so
                                // another app can read the photo from this one.
                                String fileUri = "content://com.mivorio.dev732456.app906011.provider.FileAssetProvider/" + filePath;
                                intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(fileUri));

                                intent = Intent.createChooser(intent, getString(R.string.share_using));
                            } else {
                                intent = null;
                            }
                        }

                        if (intent != null)
                            startActivity(intent);
                    }
                    break;

                default:
                    // Group ids other than 1, 2 and 3 are passed on to the base class.
                    return super.onContextItemSelected(item);
            }
            return true;
        }

        return super.onContextItemSelected(item);
    }

    /**
     * called when a new set of permissions granted
     */
    @Override
    public void onRequestPermissionsResult(final int requestCode, final String permissions[], final int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // Only the first result is checked because a single permission is requested. A
                // denial leaves the wallpaper unchanged without any message.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    setWallpaper(pendingPosition);
                }
            }
            break;
            default:
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        return super.onOptionsItemSelected(item);
    }

    /**
     * Obtain path of photo supplied by position in the resource string array
     */
    private String getPhotoPath(final int index) {
        // For example, an array entry "a.jpg" gives
        // "Photogallery_1589219660_40d07734be/gallery_0/a.jpg". The photo_files array is indexed
        // by the adapter position, while the thumbnails come from photo_index_files, so both
        // arrays must list the photos in the same order.
        String basePath = "Photogallery_1589219660_40d07734be" + "/";

        String[] pathList = getResources().getStringArray(R.array.Photogallery_1589219660_40d07734be_photo_files);
        String filePath = pathList[index];
        if (filePath != "") {

            String groupPath = "gallery_0/";
            String path = basePath + groupPath + filePath;

            return path;
        }

        return "";
    }

    @SuppressLint("NewApi")
    private void setWallpaper(final int index) {
        if (wallpaperEnabled) {
            // From GINGERBREAD on, or when a chooser is supported, the photo is handed to another
            // app. Otherwise the asset stream is written directly as the wallpaper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD || WallpaperSupport.supportsChooser()) {
                setPhotoAs(index);
            } else {
                String filePath = getPhotoPath(index);
                if (filePath != "") {
                    try {
                        // The flag is set before the write so the wallpaper-changed receiver
                        // reports success, and it is reset when opening or writing fails.
                        wallpaperPending = true;
                        InputStream stream = getResources().getAssets().open(filePath);
                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                        wallpaperManager.setStream(stream);
                        stream.close();
                    } catch (IOException wallpaperSettingFailed) {
                        wallpaperPending = false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
        }
    }

    /**
     * Exports the photo and hands it over to another app to be set as wallpaper,
     * falling back to WallpaperManager when no such app is found
     */
    private void setPhotoAs(final int index) {
        if (wallpaperEnabled) {
            String filePath = getPhotoPath(index);
            if (filePath != "") {
                // The export is required because other apps cannot read the packaged asset. A null
                // result means the copy failed.
                Uri fileUri = exportPhotoToPictures(index, wallpaperEnabled);
                if (fileUri == null) {
                    Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    return;
                }
                // The exported URI has the file scheme, so its path is the absolute file path that
                // MediaStore is queried with.
                File file = new File(fileUri.getPath());
                Uri uri = getMediaStoreUri(this, file);
                if (uri != null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(uri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    // Read and write grants let the chosen app open the MediaStore entry.
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    Intent chooser = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // A new task is requested for the chooser.
                    chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    try {
                        startActivity(chooser);
                    } catch (ActivityNotFoundException e) {
                        // When no app accepts the chooser intent, a fallback screen is shown if
                        // one exists. Otherwise the asset is written directly, as in setWallpaper.
                        if (WallpaperSupport.hasFallback()) {
                            // show fallback UI
                            WallpaperSupport.openFallback(this);
                        } else { // set the wallpaper directly
                            try {
                                if (filePath != "") {
                                    try {
                                        wallpaperPending = true;
                                        InputStream stream = getResources().getAssets().open(filePath);
                                        WallpaperManager wallpaperManager = WallpaperManager.getInstance(this);
                                        wallpaperManager.setStream(stream);
                                        stream.close();
                                    } catch (IOException wallpaperSettingFailed) {
                                        wallpaperPending = false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            } catch (NullPointerException npe) {
                                return;
                            }
                        }
                    }
                }
            }
        }
    }

    private static Uri getMediaStoreUri(final Context context, final File root) {
        // This finds the MediaStore image row whose DATA column equals the file's absolute path.
        // For example, a row with id 42 gives the images content URI with "/42" appended.
        final Uri contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
        final String absPath = root.getAbsolutePath();
        final String [] projection  = new String [] {MediaStore.Images.Media._ID};
        final String [] arguments   = new String [] {absPath};
        final String selection      = MediaStore.Images.Media.DATA + "=? ";
        final Cursor cursor         = context.getContentResolver().query (
                contentUri, projection, selection, arguments, null
        );

        // this file already available in media store
        if (cursor != null && cursor.moveToFirst()) {
            final int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
            cursor.close();
            final Uri baseUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
            return Uri.withAppendedPath(baseUri,String.valueOf(id));
        }
        if (cursor != null) {
            cursor.close();
        }

        // the file is newly created and not scanned yet
        if (root.exists()) {
            final ContentValues values = new ContentValues ();
            values.put (MediaStore.Images.Media.DATA, absPath);
            return context.getContentResolver().insert (
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values
            );
        }

        // none of the above
        return null;
    }

    /**
     * Copies the photo asset to the public pictures folder
     *
     * @return file uri of the copy, or null when the copy failed
     */
    @SuppressLint("NewApi")
    private Uri exportPhotoToPictures(final int index, final boolean asWallpaper) {
        String resourcePath = getPhotoPath(index);
        Uri fileUri = null;
        if (resourcePath != "") {
            // The asset path is parsed as a URI only to take its last segment, the file name.
            Uri uri = Uri.parse(resourcePath);
            if (uri != null) {
                String fileName = uri.getLastPathSegment();
                // The extension keeps its dot, so "sunset.jpg" gives ".jpg".
                String extension = fileName.substring(fileName.lastIndexOf("."));

                String prefix = fileName,
                    suffix = extension;
                // A wallpaper export is named "wallpaper" plus the source extension. For example,
                // "sunset.png" gives the prefix "wallpaper" and the suffix ".png".
                if (asWallpaper) {
                    if (fileName != null && !"".equals(fileName)) {
                        extension = fileName.substring(fileName.lastIndexOf("."));
                        fileName = "wallpaper";
                        prefix = fileName;
                        suffix = extension;
                    } else {
                        fileName = "wallpaper";
                        prefix = fileName;
                        suffix = ".jpg";
                    }
                } else {
                    if (fileName == null || "".equals(fileName)) {
                        fileName = "image";
                        prefix = fileName;
                        suffix = ".jpg";
                    }
                }

                File root;
                // The export folder sits under the public Pictures directory, found through the
                // API from FROYO on and built by hand on older versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {
                    root = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),"" + File.separator +"BLACK ART WALLPAPERS");
                } else {
                    root = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" + File.separator +"BLACK ART WALLPAPERS");
                }

                if (!root.exists()) {
                    //If A directory does not exist, create it
                    root.mkdirs();
                }

                File file = null;
                String url = root.getAbsolutePath();
                if (url != null) {
                    // The result is a file URI to a name that does not exist yet, so an earlier
                    // export is never overwritten.
                    url = uniqueFileUri(url, prefix, suffix);
                }

                if (url != null) {
                    fileUri = Uri.parse(url);
                    if (fileUri != null) {
                        file = new File(fileUri.getPath());
                    }
                }

                if (file != null) {
                    try {
                        // openFd works only for assets stored uncompressed in the package. For a
                        // compressed asset it throws IOException, and the export then reports
                        // failure.
                        copyAssetToFile(getResources().getAssets().openFd(resourcePath), file);

                        //Tell the media scanner about the new file so that it is
                        //immediately available to the user.
                        sendBroadcast(new Intent(android.content.Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, fileUri));
                    } catch (IOException e) {
                        e.printStackTrace();
                        // Clearing the URI tells setPhotoAs that the export failed.
                        fileUri = null;
                    }
                }
            }

        }

        return fileUri;
    }

    private static String uniqueFileUri(final String path, String fileName, final String extension) {
        String url = path;
        int count = 0;
        String name = fileName + extension;
        File file = new File(url, name);
        while (file.exists()) {
            count++;
            name = fileName + count + extension;
            file = new File(url, name);
        }

        url = "file://"+ path + File.separator + name;
        return url;
    }

    /**
     * Copies the asset in 8 KB chunks. Both streams are closed in the finally block, and a read,
     * write or close failure is rethrown to the caller.
     */
    private static void copyAssetToFile(AssetFileDescriptor from, File to) throws IOException {
        InputStream in = null;
        OutputStream out = null;
        try {

            byte[] buffer = new byte[8192];
            in = new BufferedInputStream(from.createInputStream());
            out = new BufferedOutputStream(new FileOutputStream(to));
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        } catch (IOException exc) {
            exc.printStackTrace();
            throw exc;
        } finally {
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (IOException exc2) {
                exc2.printStackTrace();
                throw exc2;
            }
        }
    }

    /**
     * Opens the content activity for the clicked item.
     *
     * @param position The position of the view that has been clicked.
     */
    @Override
    public final void onItemClick(final int position) {
        try {
            // The content activity class is looked up by name at runtime. If it cannot be found,
            // the tap does nothing.
            Class<?> c = Class.forName("com.mivorio.dev732456.app906011.Photogallery_1589219660_40d07734be_Content");
            Intent intent = new Intent(this, c);
            // CLEAR_TOP reuses an existing content activity in the task rather than stacking
            // another one.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // The position goes in the "index_position" extra.
            intent.putExtra("index_position", position);
            Navigator.open(this, intent);
        } catch (ClassNotFoundException ce) {
            // ignore
        }
    }

    final class WallpaperChangedReceiver extends BroadcastReceiver {

        @Override
        public final void onReceive(final Context context, final Intent intent) {
            // Only wallpaper changes this activity started produce the toast, and the flag is
            // cleared so one change gives one toast.
            if (wallpaperPending) {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperPending = false;
            }
        }
    }

    /**
     * Binds each entry of the photo index array to a square thumbnail tile. The view holder
     * forwards taps to the listener and builds the context menu.
     */
    public static final class PhotoIndexAdapter extends RecyclerView.Adapter<PhotoIndexAdapter.ThumbnailViewHolder>  {

        /**
         * Our view holder to manage the views
         * This binds our item click listeners to each view
         */
        public static final class ThumbnailViewHolder extends RecyclerView.ViewHolder
                implements View.OnClickListener, View.OnCreateContextMenuListener {

            ImageView thumbnail = null;
            private OnItemClickListener listener;

            public ThumbnailViewHolder(final View v, final int itemWidth, final OnItemClickListener listener) {
                super(v);
                this.listener = listener;

                // tap selection handling
                v.setOnClickListener(this);

                // long press selection handling
                if (wallpaperEnabled || shareEnabled) {
                    // The context menu listener is attached only when at least one menu action is
                    // enabled.
                    v.setOnCreateContextMenuListener(this);
                }

                thumbnail = v.findViewById(R.id.thumbnail);
                if (thumbnail != null) {
                    // The tile is square, with both sides equal to the width computed in the
                    // activity's onCreate.
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                    thumbnail.setLayoutParams(params);
                }

            }

            @Override
            public final void onClick(final View v) {
                if (listener != null) {
                    // The position is read at click time, so it reflects where the holder is bound
                    // now.
                    int position = getAdapterPosition();
                    listener.onItemClick(position);
                }
            }

            @Override
            public final void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
                int index = getAdapterPosition();

                menu.setHeaderTitle(R.string.photo_context_menu_title);

                if (wallpaperEnabled) {
                    // The group id selects the action and the item id carries the position, and
                    // onContextItemSelected decodes both.
                    menu.add(1, index, 0, R.string.photo_context_menu_wallpaper);
                }
                if (shareEnabled) {
                    menu.add(3, index, 0, R.string.photo_context_menu_share);
                }
            }
        }

        // Fields

        private final LayoutInflater inflater;
        private PhotoLoader imageLoader = null;
        Resources resources;
        String[] photoFiles = null;
        int photoArrayResId = R.array.Photogallery_1589219660_40d07734be_photo_index_files;
        private int thumbSize;
        private OnItemClickListener itemClickListener;

        /**
         * Initialize the PhotoIndexAdapter
         */
        public PhotoIndexAdapter(final Context context, final int itemWidth, final OnItemClickListener itemClickListener) {

            inflater = LayoutInflater.from(context);

            imageLoader = PhotoLoader.getInstance(context);

            resources = context.getResources();
            photoFiles = resources.getStringArray(photoArrayResId);

            thumbSize = itemWidth;
            this.itemClickListener = itemClickListener;
        }

        @Override
        public final int getItemCount() {
            // One tile is created per entry in the photo index array.
            return photoFiles.length;
        }

        @Override
        public final ThumbnailViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
            // The inflater is taken from the parent's context for each new tile.
            final LayoutInflater inflater = LayoutInflater.from(parent.getContext());
            final View view = inflater.inflate(R.layout.index_grid_entry, parent, false);
            return new ThumbnailViewHolder(view, thumbSize, itemClickListener);
        }

        @Override
        public final void onBindViewHolder(final ThumbnailViewHolder holder, final int position) {
            if (holder != null && holder.thumbnail != null) {
                // This folder matches the base path and group path that getPhotoPath builds.
                String folder = "Photogallery_1589219660_40d07734be/gallery_0/";
                String resourcePath = folder + photoFiles[position];
                ThumbnailLoadTarget resourceLoadTarget = new ThumbnailLoadTarget(holder.thumbnail, resourcePath);
                // The tag marks the tile as waiting for this path. When the loader returns a
                // drawable at once, it is shown directly and the tag is cleared.
                holder.thumbnail.setTag(resourcePath);
                BitmapDrawable thumbnail = imageLoader.load(resourcePath, resourceLoadTarget);
                if (thumbnail != null) {
                    holder.thumbnail.setImageDrawable(thumbnail);
                    holder.thumbnail.setTag(null);
                }
            }
        }
    }
}
