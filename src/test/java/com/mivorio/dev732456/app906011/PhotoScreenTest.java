/*
 * Checks the photo screen under Robolectric: the pager's start page, the title and HTML caption,
 * photo loading after recreation, touch handling between zoomed photos and the pager, and the
 * captions toggle across live pages and rotation. open builds the screen with the index_position
 * extra that the index screen sends, and page reads a page's view from the pager adapter's
 * fragmentCache.
 */
package com.mivorio.dev732456.app906011;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.graphics.Matrix;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.text.Spanned;
import android.text.style.StyleSpan;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class PhotoScreenTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pagerOpensAtTheGivenPhotoWithTitleAndHtmlCaption() throws Exception {
        // Page 1 is opened, so a pager that always starts at 0 would fail.
        Photogallery_1589219660_40d07734be_Content activity = open(1).get();
        View page = page(activity, 1);
        Photos.awaitLoaded(page);

        assertEquals(1, activity.pager.getCurrentItem());
        // One page for each entry in the photo_files array.
        assertEquals(app.getResources().getStringArray(R.array.Photogallery_1589219660_40d07734be_photo_files).length,
                activity.pager.getAdapter().getCount());
        PhotoView photoView = page.findViewById(R.id.photo);
        assertTrue(Photos.isPhoto(((BitmapDrawable) photoView.getDrawable()).getBitmap(), "blue_square.png"));
        assertEquals("Blue square", ((TextView) page.findViewById(R.id.title)).getText().toString());
        // The caption TextView holds a Spanned, so the HTML was rendered rather than shown as
        // literal markup.
        Spanned caption = (Spanned) ((TextView) page.findViewById(R.id.caption)).getText();
        assertEquals("A blue square on grey.", caption.toString());
        // The first StyleSpan must be bold and cover exactly the word blue in the rendered text.
        StyleSpan bold = caption.getSpans(0, caption.length(), StyleSpan.class)[0];
        assertEquals(Typeface.BOLD, bold.getStyle());
        assertEquals("blue", caption.subSequence(caption.getSpanStart(bold), caption.getSpanEnd(bold)).toString());
        // The panel is open by default on a page that has a title and caption.
        assertEquals(View.VISIBLE, page.findViewById(R.id.textHolder).getVisibility());
    }

    @Test
    public void recreatedPageLoadsItsPhotoWhateverLoaderALaterPageWasGiven() throws Exception {
        ActivityController<Photogallery_1589219660_40d07734be_Content> controller = open(0);
        // Builds a fragment for the blue square, with empty texts, that is never attached; the
        // recreated page 0 must still show its own red circle and not this later fragment's photo.
        PhotoViewerFragment.newInstance(Photos.GALLERY + "blue_square.png", "", "", true, null);

        // Destroys and rebuilds the activity as a configuration change does, so the pager's
        // fragments come back from saved state.
        controller.recreate();
        View page = page(controller.get(), 0);
        Photos.awaitLoaded(page);
        PhotoView photoView = page.findViewById(R.id.photo);
        assertTrue(Photos.isPhoto(((BitmapDrawable) photoView.getDrawable()).getBitmap(), "red_circle.png"));
    }

    @Test
    public void edgeSwipesGoToThePagerOnlyWhileThePhotoIsNotZoomed() {
        Photogallery_1589219660_40d07734be_Content activity = open(0).get();
        PhotoView photo = page(activity, 0).findViewById(R.id.photo);

        // A touch down at (10, 10) on an unzoomed photo must leave the pager free to intercept, so
        // an edge swipe changes page.
        photo.dispatchTouchEvent(down());
        assertFalse(shadowOf(activity.pager).getDisallowInterceptTouchEvent());

        // Zoom is faked by doubling the image matrix instead of playing a pinch gesture; after
        // that the photo view must stop the pager from intercepting, so the swipe pans the photo.
        Matrix zoomed = new Matrix(photo.getImageMatrix());
        zoomed.postScale(2, 2);
        photo.setImageMatrix(zoomed);
        photo.dispatchTouchEvent(down());
        assertTrue(shadowOf(activity.pager).getDisallowInterceptTouchEvent());
    }

    @Test
    public void captionsToggleClosesAndOpensEveryLivePageAndSurvivesRotation() {
        ActivityController<Photogallery_1589219660_40d07734be_Content> controller = open(0);

        // Each click of the captions item toggles the panel on the current page and on its
        // neighbour.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertPanels(controller.get(), View.GONE);
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        assertPanels(controller.get(), View.VISIBLE);

        // Closing before recreate checks that the closed state is restored, and not reset to the
        // open default.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        controller.recreate();
        assertPanels(controller.get(), View.GONE);
    }

    @Test
    public void pageWithNeitherTitleNorCaptionKeepsItsPanelClosed() {
        // Page 3 has neither title nor caption, so its panel starts closed.
        Photogallery_1589219660_40d07734be_Content activity = open(3).get();
        View panel = page(activity, 3).findViewById(R.id.textHolder);
        assertEquals(View.GONE, panel.getVisibility());

        // Two toggles would end in the open state on a page with text; this page's panel must stay
        // GONE throughout.
        shadowOf(activity).clickMenuItem(R.id.captions);
        shadowOf(activity).clickMenuItem(R.id.captions);
        assertEquals(View.GONE, panel.getVisibility());
    }

    /** Opens the photo screen as the index screen does on a tap of that tile. */
    private ActivityController<Photogallery_1589219660_40d07734be_Content> open(int position) {
        // setup runs create, start, resume and makes the activity visible, so the pager and its
        // first pages exist on return.
        Intent intent = new Intent(app, Photogallery_1589219660_40d07734be_Content.class).putExtra("index_position", position);
        return Robolectric.buildActivity(Photogallery_1589219660_40d07734be_Content.class, intent).setup();
    }

    private static View page(Photogallery_1589219660_40d07734be_Content activity, int position) {
        // Reads the page's root view through the adapter's fragmentCache, so it needs that page's
        // fragment created and its view built.
        return activity.pagerAdapter.fragmentCache.get(position).get().getView();
    }

    /** The current page and its live neighbour. */
    private static void assertPanels(Photogallery_1589219660_40d07734be_Content activity, int visibility) {
        // Pages 0 and 1 are the current page and its neighbour only while the pager sits on page
        // 0.
        assertEquals(0, activity.pager.getCurrentItem());
        assertEquals(visibility, page(activity, 0).findViewById(R.id.textHolder).getVisibility());
        assertEquals(visibility, page(activity, 1).findViewById(R.id.textHolder).getVisibility());
    }

    private static MotionEvent down() {
        // Down time and event time are the same instant, and meta state is 0, as for a fresh
        // press.
        long now = SystemClock.uptimeMillis();
        return MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0);
    }
}
