/*
 * Checks the index screen under Robolectric: its grid layout, tile size and photos, how a tap
 * opens the photo screen, and how PhotoLoader treats a late photo for a recycled view. Photo loads
 * are asynchronous, so the tests wait on Photos.awaitLoaded, which runs the main looper until no
 * image view has a tag left.
 */
package com.mivorio.dev732456.app906011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class IndexScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * mdpi means 1 dp is 1 px, so the screen is 640 x 360 px and the pixel figures below can be
     * written directly.
     */
    @Test
    @Config(qualifiers = "w640dp-h360dp-mdpi")
    public void gridShowsASquareTileWithItsPhotoPerIndexEntry() throws Exception {
        Photogallery_1589219660_40d07734be activity = Robolectric.setupActivity(Photogallery_1589219660_40d07734be.class);
        RecyclerView recycler = activity.findViewById(R.id.recycler);
        // Thumbnails arrive through the main looper; without this wait the drawables below would
        // still be empty.
        Photos.awaitLoaded(recycler);

        assertEquals(app.getString(R.string.Photogallery_1589219660_40d07734be_activity_title), activity.getTitle());
        // 640 x 360 px: a third of the shorter side fits 5.33 times across, rounded up to 6 columns
        assertEquals(6, ((GridLayoutManager) recycler.getLayoutManager()).getSpanCount());
        String[] files = app.getResources().getStringArray(R.array.Photogallery_1589219660_40d07734be_photo_index_files);
        assertEquals(files.length, recycler.getAdapter().getItemCount());
        for (int i = 0; i < files.length; i++) {
            RecyclerView.ViewHolder holder = recycler.findViewHolderForAdapterPosition(i);
            ImageView thumbnail = holder.itemView.findViewById(R.id.thumbnail);
            // Each tile is a square one span wide: 640 / 6 = 106 px by integer division.
            assertEquals(640 / 6, thumbnail.getWidth());
            assertEquals(640 / 6, thumbnail.getHeight());
            // The inset is half the spacing, so 2 px means a spacing that rounds in halves to 2,
            // i.e. between 3 and 5 px at mdpi.
            assertEquals(2, recycler.getLayoutManager().getLeftDecorationWidth(holder.itemView));
            // The index files array names files inside Photos.GALLERY, and isPhoto compares
            // against the decoded asset pixel for pixel.
            assertTrue(Photos.isPhoto(((BitmapDrawable) thumbnail.getDrawable()).getBitmap(), files[i]));
        }
    }

    @Test
    public void tappingATileOpensThePhotoScreenAtItsPosition() {
        Photogallery_1589219660_40d07734be activity = Robolectric.setupActivity(Photogallery_1589219660_40d07734be.class);
        RecyclerView recycler = activity.findViewById(R.id.recycler);

        // Position 2 is chosen so that the extra checked below can't be mistaken for a default 0.
        recycler.findViewHolderForAdapterPosition(2).itemView.performClick();

        // Robolectric records startActivity here instead of launching the screen.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Photogallery_1589219660_40d07734be_Content.class.getName(), started.getComponent().getClassName());
        // The -1 default makes a missing extra fail the check rather than pass as 0.
        assertEquals(2, started.getIntExtra("index_position", -1));
    }

    /**
     * The red load is queued first, and its tile is then reused for green before the red photo
     * arrives. Because the single worker hands photos on in request order, waiting for the green
     * view also delivers the red one, which must be dropped.
     */
    @Test
    public void lateImageIsSetOnlyWhileTheViewStillWaitsForIt() throws Exception {
        PhotoLoader loader = PhotoLoader.getInstance(app);
        String red = Photos.GALLERY + "red_circle.png";
        String green = Photos.GALLERY + "green_triangle.png";
        ImageView recycled = new ImageView(app);
        ImageView waiting = new ImageView(app);

        recycled.setTag(red);
        assertNull(loader.load(red, new ThumbnailLoadTarget(recycled, red)));
        recycled.setTag(green); // the tile now shows another photo
        waiting.setTag(green);
        assertNull(loader.load(green, new ThumbnailLoadTarget(waiting, green)));
        Photos.awaitLoaded(waiting); // photos are handed on in the order they were asked for

        assertNotNull(waiting.getDrawable());
        // The red photo reached the recycled view's target, but its tag named green, so nothing
        // was set.
        assertNull(recycled.getDrawable());
        // A rejected photo leaves the tag alone; clearing it would make the recycled tile look
        // finished while green is still due.
        assertEquals(green, recycled.getTag());
        // The red decode was cached even though its view rejected it, so this load returns at
        // once.
        assertNotNull(loader.load(red, new ThumbnailLoadTarget(recycled, red))); // now held in memory
    }
}
