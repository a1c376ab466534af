/*
 * Drives "set as wallpaper" end to end under Robolectric: context menu on a tile, permission
 * request and its rationale dialog, export of the asset to a public Pictures folder and
 * MediaStore, the ATTACH_DATA chooser, the direct WallpaperManager route when no activity can
 * start, and the one-time confirmation toast. Permission results are fed by calling
 * onRequestPermissionsResult directly, and started activities are read from the shadow in the
 * order they were started.
 */
package com.mivorio.dev732456.app906011;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowContentResolver;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WallpaperTest {

    private static final int GRANTED = PackageManager.PERMISSION_GRANTED;
    private static final int DENIED = PackageManager.PERMISSION_DENIED;

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs the flow twice on the same tile, so the second export must take a new name instead of
     * overwriting the first.
     */
    @Test
    public void longPressedTileIsExportedAndOfferedAfterTheGrant() throws Exception {
        Photogallery_1589219660_40d07734be activity = Robolectric.setupActivity(Photogallery_1589219660_40d07734be.class);
        for (String expected : new String[] {"wallpaper.png", "wallpaper1.png"}) {
            chooseFromContextMenu(tile(activity, 1), R.string.photo_context_menu_wallpaper);
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            // Request code 2 is what onRequestPermissionsResult is called back with below.
            assertEquals(2, request.requestCode);
            assertArrayEquals(new String[] {WRITE_EXTERNAL_STORAGE}, request.requestedPermissions);

            // Drains the permission request so that the next started activity read later is the
            // chooser.
            shadowOf(activity).getNextStartedActivity(); // the system's permission request
            activity.onRequestPermissionsResult(2, request.requestedPermissions, new int[] {GRANTED});

            // A byte-for-byte match shows the asset file is copied as it is, not decoded and
            // re-encoded.
            assertArrayEquals(asset("blue_square.png"), Files.readAllBytes(exported(expected).toPath()));
            List<ShadowContentResolver.InsertStatement> inserts = shadowOf(app.getContentResolver()).getInsertStatements();
            // The last MediaStore insert must point its DATA column at the file just written.
            assertEquals(exported(expected).getAbsolutePath(), inserts.get(inserts.size() - 1).getContentValues().getAsString(MediaStore.Images.Media.DATA));
            assertAttachDataChooser(shadowOf(activity).getNextStartedActivity());
        }
    }

    @Test
    public void photoScreenSetsTheCurrentPageFromItsOptionsMenu() throws Exception {
        // With the permission granted beforehand, no request is made and the export happens
        // straight from the menu click.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        Activity activity = Robolectric.buildActivity(Photogallery_1589219660_40d07734be_Content.class,
                new Intent(app, Photogallery_1589219660_40d07734be_Content.class).putExtra("index_position", 2)).setup().get();

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        // index_position 2 makes the current page the green triangle, so a page 0 export would not
        // match.
        assertArrayEquals(asset("green_triangle.png"), Files.readAllBytes(exported("wallpaper.png").toPath()));
        assertAttachDataChooser(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void deniedPermissionSetsNothing() {
        Activity activity = Robolectric.setupActivity(Photogallery_1589219660_40d07734be_Content.class);
        // Long-pressing the photo view on the photo screen opens the same wallpaper menu entry as
        // on a tile.
        chooseFromContextMenu(activity.findViewById(R.id.photo), R.string.photo_context_menu_wallpaper);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);

        shadowOf(activity).getNextStartedActivity(); // the system's permission request

        activity.onRequestPermissionsResult(2, new String[] {WRITE_EXTERNAL_STORAGE}, new int[] {DENIED});

        // After a denial, nothing is started and no file is written.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertFalse(exported("wallpaper.png").exists());
    }

    @Test
    public void rationaleAsksForThePermissionOnlyOnOk() {
        // With a rationale due, the entry shows a dialog first instead of asking at once.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        Photogallery_1589219660_40d07734be activity = Robolectric.setupActivity(Photogallery_1589219660_40d07734be.class);

        chooseFromContextMenu(tile(activity, 0), R.string.photo_context_menu_wallpaper);
        // button2 is the dialog's negative button; cancelling must not request the permission.
        clickDialogButton(android.R.id.button2);
        assertNull(shadowOf(activity).getLastRequestedPermission());

        chooseFromContextMenu(tile(activity, 0), R.string.photo_context_menu_wallpaper);
        // button1 is the positive button; only then is the request made, with code 2.
        clickDialogButton(android.R.id.button1);
        assertEquals(2, shadowOf(activity).getLastRequestedPermission().requestCode);
    }

    @Test
    public void withoutAChooserAppTheWallpaperIsSetDirectlyAndConfirmedOnce() throws Exception {
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        // Makes startActivity throw when no activity resolves the intent, so the chooser cannot
        // start and the photo must go to WallpaperManager directly, where the shadow catches it.
        shadowOf(app).checkActivities(true);
        Activity activity = Robolectric.setupActivity(Photogallery_1589219660_40d07734be_Content.class);

        shadowOf(activity).clickMenuItem(R.id.set_as_wallpaper);

        // The default screen is on page 0, the red circle.
        assertTrue(Photos.isPhoto(WallpaperServiceShadow.wallpaper(), "red_circle.png"));
        broadcastWallpaperChanged(activity);
        // Two change broadcasts still give one toast, so the confirmation is shown only once.
        broadcastWallpaperChanged(activity);
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(app.getString(R.string.wallpaper_set_successfully), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void wallpaperChangeTheAppDidNotCauseShowsNoToast() {
        // A wallpaper change with no set started by the app must stay silent.
        broadcastWallpaperChanged(Robolectric.setupActivity(Photogallery_1589219660_40d07734be.class));
        assertEquals(0, ShadowToast.shownToastCount());
    }

    private static View tile(Photogallery_1589219660_40d07734be activity, int position) {
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        return recycler.findViewHolderForAdapterPosition(position).itemView;
    }

    /** Long-presses the view and picks the entry with that title from the context menu it opens. */
    private void chooseFromContextMenu(View view, int title) {
        // performLongClick returns true only when a listener handled the press, so a view without
        // a menu fails here.
        assertTrue(view.performLongClick());
        // The context menu is shown as an AlertDialog, read from Robolectric's latest dialog.
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView entries = menu.getListView();
        for (int i = 0; i < entries.getAdapter().getCount(); i++) {
            // Entries are matched by their shown text, so the order of the menu does not matter.
            if (entries.getAdapter().getItem(i).toString().equals(app.getString(title))) {
                entries.performItemClick(null, i, i);
                // Runs work that the item click posted to the main looper before the caller checks
                // its effects.
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError("no context menu entry " + app.getString(title));
    }

    private static void clickDialogButton(int button) {
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void assertAttachDataChooser(Intent started) {
        assertEquals(Intent.ACTION_CHOOSER, started.getAction());
        // The real ATTACH_DATA intent rides inside the chooser as EXTRA_INTENT.
        Intent attach = started.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        // The data must be a MediaStore image URI, not a file path.
        assertTrue(attach.getData().toString().startsWith(MediaStore.Images.Media.EXTERNAL_CONTENT_URI.toString()));
    }

    private void broadcastWallpaperChanged(Activity activity) {
        activity.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private byte[] asset(String name) throws Exception {
        try (InputStream in = app.getAssets().open(Photos.GALLERY + name)) {
            // Reads the raw asset bytes, so they can be compared with the exported file byte for
            // byte.
            return in.readAllBytes();
        }
    }

    private static File exported(String name) {
        // Where the app's export lands: a named folder under the public Pictures directory.
        return new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "BLACK ART WALLPAPERS/" + name);
    }
}
