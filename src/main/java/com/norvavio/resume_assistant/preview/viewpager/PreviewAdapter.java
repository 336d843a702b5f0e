/*
 * A PagerAdapter whose pages are the views themselves. instantiateItem builds a Fresco view for
 * the image at a position, wires a vertical drag listener to it and adds it to the pager.
 * destroyItem removes that same view. The drag listener changes the translation of the page it
 * belongs to and the alpha of the hosting activity.
 */
package com.norvavio.resume_assistant.preview.viewpager;

import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.request.ImageRequest;
import com.norvavio.resume_assistant.preview.ImagePreviewActivity;
import com.norvavio.resume_assistant.preview.model.ImageParams;

import java.util.ArrayList;

/**
 * One Fresco view per image: the origin is loaded with the thumbnail as its low-res stand-in.
 * Dragging a page up or down fades the preview's background; a drag past a quarter of the page
 * height closes the preview, a shorter one springs back.
 */
public class PreviewAdapter extends PagerAdapter {
    private final ImagePreviewActivity activity;
    private final ArrayList<ImageParams> images;

    public PreviewAdapter(ImagePreviewActivity activity, ArrayList<ImageParams> images) {
        this.activity = activity;
        this.images = images;
    }

    @Override
    public int getCount() {
        // A null list counts as an empty pager.
        return images == null ? 0 : images.size();
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
        // instantiateItem returns the view itself, so the key and the page are the same object.
        return view == object;
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
        ImageParams params = images.get(position);
        SimpleDraweeView view = new SimpleDraweeView(activity);
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        view.setController(Fresco.newDraweeControllerBuilder()
                .setLowResImageRequest(ImageRequest.fromUri(params.getThumbnailUrl()))
                .setImageRequest(ImageRequest.fromUri(params.getOriginUrl()))
                .setOldController(view.getController())
                .build());
        view.setOnTouchListener(new View.OnTouchListener() {
            // The start of the current drag, kept separately for each page's listener.
            private float downY;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Computed before the switch. On ACTION_DOWN it still uses the previous downY, but
                // that case ignores these values.
                float dy = event.getRawY() - downY;
                // Fades with the drag distance: on a 2000 px page, a 600 px drag gives 0.7 and a
                // 400 px drag gives 0.8.
                float alpha = 1f - Math.abs(dy) / v.getHeight();
                switch (event.getActionMasked()) {
                    case MotionEvent.ACTION_DOWN:
                        downY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        v.setTranslationY(dy);
                        activity.setAlpha(alpha);
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        // Only a real lift closes the preview. ACTION_CANCEL always springs back,
                        // however far the page was dragged.
                        if (event.getActionMasked() == MotionEvent.ACTION_UP && alpha < 0.75f) {
                            activity.finish();
                        } else {
                            v.setTranslationY(0);
                            activity.setAlpha(1f);
                        }
                        break;
                }
                // Consuming every event keeps the move and up events coming to this page for the
                // whole drag.
                return true;
            }
        });
        // The page fills the pager in both directions.
        container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return view;
    }

    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
        // object is the view that instantiateItem returned, so the cast holds.
        container.removeView((View) object);
    }
}
