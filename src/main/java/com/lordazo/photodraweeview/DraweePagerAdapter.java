package com.lordazo.photodraweeview;

import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.image.ImageInfo;

import java.util.List;

/**
 * One zoomable photo page per item; convert gives the item's image URI.
 */
public abstract class DraweePagerAdapter<T> extends PagerAdapter {

    private final List<T> data;

    public DraweePagerAdapter(List<T> data) {
        this.data = data;
    }

    public abstract Uri convert(PhotoDraweeView photoView, T item);

    @Override
    public int getCount() {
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
        PhotoDraweeView photoView = new PhotoDraweeView(container.getContext());
        PipelineDraweeControllerBuilder builder = newBuilder(photoView);
        builder.setUri(convert(photoView, data.get(position)));
        return addPage(container, photoView, builder);
    }

    /**
     * A controller builder that tells the view the decoded image's size.
     */
    static PipelineDraweeControllerBuilder newBuilder(final PhotoDraweeView photoView) {
        PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder();
        builder.setOldController(photoView.getController());
        builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
            @Override
            public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable animatable) {
                if (imageInfo != null) {
                    photoView.update(imageInfo.getWidth(), imageInfo.getHeight());
                }
            }
        });
        return builder;
    }

    static View addPage(ViewGroup container, PhotoDraweeView photoView, PipelineDraweeControllerBuilder builder) {
        photoView.setController(builder.build());
        container.addView(photoView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return photoView;
    }
}
