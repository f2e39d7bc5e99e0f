/*
 * Lets subclasses give only a URI per item. The builder form of convert asks the abstract convert
 * for that URI and sets it on the builder that DraweePagerAdapter2 has already prepared.
 */
package com.lordazo.photodraweeview;

import android.net.Uri;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;

import java.util.List;

/**
 * One zoomable photo page per item; convert gives the item's image URI.
 */
public abstract class DraweePagerAdapter<T> extends DraweePagerAdapter2<T> {

    public DraweePagerAdapter(List<T> data) {
        super(data);
    }

    public abstract Uri convert(PhotoDraweeView photoView, T item);

    @Override
    public PipelineDraweeControllerBuilder convert(PhotoDraweeView photoView,
            PipelineDraweeControllerBuilder controller, T item) {
        return controller.setUri(convert(photoView, item));
    }
}
