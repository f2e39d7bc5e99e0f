/*
 * Creates a new PhotoDraweeView for each page the pager asks for. instantiateItem prepares a
 * Fresco controller builder with a size listener, lets the subclass's convert set the image
 * request on it, and adds the view filling the container. It returns that view as the page key.
 * Because the key is the view itself, destroyItem can remove it directly, and isViewFromObject can
 * match by identity.
 */
package com.lordazo.photodraweeview;

import android.graphics.drawable.Animatable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

/**
 * One zoomable photo page per item; convert sets the item's image request on the builder (for
 * example with resize options) and returns it.
 */
public abstract class DraweePagerAdapter2<T> extends PagerAdapter {

    private final List<T> data;

    public DraweePagerAdapter2(List<T> data) {
        this.data = data;
    }

    public abstract PipelineDraweeControllerBuilder convert(PhotoDraweeView photoView,
            PipelineDraweeControllerBuilder controller, T item);

    @Override
    public int getCount() {
        // A null list counts as no pages, so the pager shows nothing instead of failing.
        return data == null ? 0 : data.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        // The builder tells the view the decoded image's size.
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(photoView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo != null) {
                    // update stores the decoded size that PhotoDraweeView fits the image to and
                    // resets any zoom; a null info is skipped.
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        // The pager asks only for positions below getCount, so a null list never reaches this get.
        photoView.setController(convert(photoView, builder, data.get(position)).build());
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
