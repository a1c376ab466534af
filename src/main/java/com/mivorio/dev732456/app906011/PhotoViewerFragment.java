/*
 * Shows one photo in a zoomable PhotoView, with a title and an HTML caption in a sliding panel
 * below it. newInstance puts the file name, title, caption and initial caption visibility into the
 * arguments bundle. onCreate reads them back, letting a saved visibility win over the argument.
 * onCreateView then asks the loader for the image: a drawable returned at once is shown directly,
 * otherwise the PhotoLoadTarget receives it later while the view's tag holds the file name. The
 * panel is expanded only when the user wants the caption and a title or caption exists,
 * setCaptionVisible changes it afterwards, and onDestroyView drops the drawables.
 */
package com.mivorio.dev732456.app906011;

import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.github.chrisbanes.photoview.OnMatrixChangedListener;
import com.github.chrisbanes.photoview.PhotoView;

/**
 * Fragment to load and show the images
 */
public class PhotoViewerFragment extends Fragment {

    /**
     * Handed in by newInstance. It is not in the arguments bundle, so a fragment the system
     * recreates without newInstance takes the app's loader in onCreate.
     */
    private PhotoLoader imageLoader = null;

    String fileName;
    PhotoView photoView = null;
    /**
     * The long-press context menu is offered when the wallpaper feature is not disabled, or when
     * contextMenuForced is set.
     */
    private boolean contextMenuAllowed = !FeatureFlags.isWallpaperDisabled();
    private boolean contextMenuForced = false;
    private String title = "";
    private String caption = "";
    private boolean captionVisible = true; // user preferred visibility
    private boolean hasCaption; // true if caption or title actually available
    private boolean captionUpdatePending = false;

    /**
     * Title, caption and initial visibility go into the arguments so they survive recreation. The
     * loader cannot be stored there and is kept by the fragment instead.
     */
    static PhotoViewerFragment newInstance(String fileName, String title, String caption, boolean initialCaptionVisibility, PhotoLoader imgLoader) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();

        Bundle args = new Bundle();
        args.putString("filename", fileName);
        args.putString("title", title);
        args.putString("caption", caption);
        // The same key is read in onCreate and onCreateView and written in onSaveInstanceState, so
        // all four places must keep it identical.
        args.putBoolean("initial_caption_visibiliity", initialCaptionVisibility);
        fragment.setArguments(args);

        fragment.imageLoader = imgLoader;

        return fragment;
    }

    public PhotoViewerFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Without arguments the fragment falls back to "missing.png", an empty title and caption,
        // and a visible caption.
        fileName  = getArguments() != null ? getArguments().getString("filename") : "missing.png";
        title = getArguments() != null ? getArguments().getString("title") : "";
        caption = getArguments() != null ? getArguments().getString("caption") : "";
        captionVisible = getArguments() != null ? getArguments().getBoolean("initial_caption_visibiliity") : true;
        // The saved value overrides the argument so that a caption the user hid stays hidden after
        // recreation.
        if (savedInstanceState != null)
            captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
        // For example, an empty title with caption "x" gives true, and an empty title and caption
        // give false, which keeps the panel collapsed.
        hasCaption = !title.equals("") || !caption.equals("");
        if (imageLoader == null)
            imageLoader = PhotoLoader.getInstance(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {
            outState.putBoolean("initial_caption_visibiliity", captionVisible);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // With a null inflater no view is built and null is returned, so none of the setup below
        // runs.
        View rootView = (inflater != null) ? inflater.inflate(R.layout.fragment_photo_viewer, container, false) : null;

        if (rootView != null) {
            photoView = rootView.findViewById(R.id.photo);
            // Both drawables are cleared so the view starts blank until the loader supplies the
            // image.
            photoView.setBackgroundDrawable(null);
            photoView.setImageDrawable(null);

            photoView.setOnMatrixChangeListener(new OnMatrixChangedListener() {
                @Override
                public void onMatrixChanged(RectF rect) {
                    if (photoView != null) {
                        // The parent may take over drags at the image edges only at scale 1.0, so
                        // a zoomed-in photo can be panned without the parent stealing the gesture.
                        photoView.setAllowParentInterceptOnEdge(photoView.getScale() == 1.0f);
                    }
                }
            });

            // load the photo to view
            PhotoLoadTarget photoTarget = new PhotoLoadTarget(photoView, fileName);
            // The tag marks a load in progress for this file name and is cleared below when the
            // image comes back at once.
            photoView.setTag(fileName);
            BitmapDrawable image = (imageLoader != null) ? imageLoader.load(fileName, photoTarget) : null;
            if (image != null) {
                photoView.setImageDrawable(image);
                photoView.setTag(null);
            }

            if (contextMenuAllowed || contextMenuForced) {
                registerForContextMenu(rootView);
                photoView.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        getActivity().openContextMenu(view);
                        return true;
                    }
                });
            }

            TextView titleView = rootView.findViewById(R.id.title);
            if (titleView != null) {
                titleView.setText(title);
            }

            TextView captionView = rootView.findViewById(R.id.caption);
            if (captionView != null) {
                // The caption is rendered as HTML, so markup in it becomes styled text.
                captionView.setText(Html.fromHtml(caption));
            }

            if (savedInstanceState != null) {
                // This re-applies the saved visibility in case the view is rebuilt from a state
                // bundle.
                captionVisible = savedInstanceState.getBoolean("initial_caption_visibiliity", captionVisible);
            }

            SlidingPanel textHolder = rootView.findViewById(R.id.textHolder);
            if (textHolder != null) {
                // This reduces to captionVisible && hasCaption. For example, a wanted caption with
                // no title or caption text still gives false.
                boolean visible = captionVisible ? (captionVisible && hasCaption) : captionVisible;
                // No animation is used at creation, so the panel appears already in its final
                // state.
                textHolder.setExpanded(visible, false);
            }
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        if (photoView != null) {
            // The drawables are released before the view reference is dropped, so the fragment
            // keeps no image after its view is gone.
            photoView.setImageDrawable(null);
            photoView.setBackgroundDrawable(null);
            photoView = null;
        }

        super.onDestroyView();
    }

    public final void setCaptionVisible(boolean visible, boolean animate) {
        // The preference is stored even without a view, so onCreateView applies it when the view
        // is built.
        captionVisible = visible;

        // only update the panel once the view exists
        View rootView = getView();
        if (rootView != null) {
            captionUpdatePending = false;
            SlidingPanel textHolder = rootView.findViewById(R.id.textHolder);
            if (textHolder != null) {
                visible = captionVisible ? (captionVisible && hasCaption) : captionVisible;
                // The same rule as in onCreateView applies here, but with the caller's animate
                // flag.
                textHolder.setExpanded(visible, animate);
            }
        }
    }

    /**
     * called once it's safe to access activity
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
