package com.lordazo.photodraweeview;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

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
        PipelineDraweeControllerBuilder builder = DraweePagerAdapter.newBuilder(photoView);
        return DraweePagerAdapter.addPage(container, photoView, convert(photoView, builder, data.get(position)));
    }
}
