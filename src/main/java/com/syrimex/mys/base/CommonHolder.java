/*
 * Caches a row's child views by id, so a reused row runs findViewById for each id only once. The
 * id-based setters all go through getView and cast to the view type they need, while the
 * convert-view listeners act on itemView directly.
 */
package com.syrimex.mys.base;

import android.net.Uri;
import android.support.annotation.ColorInt;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;

/**
 * Holder of CommonAdapter's rows; looks views up by id inside the row, the row itself included.
 */
public class CommonHolder extends RecyclerView.ViewHolder {

    /**
     * The cache is keyed by view id and lives with the holder; RecyclerView reuses the holder for
     * rows of the same layout, so the cached views stay valid.
     */
    private final SparseArray<View> views = new SparseArray<>();

    public CommonHolder(View itemView) {
        super(itemView);
    }

    public View getView(@IdRes int id) {
        View view = views.get(id);
        // An id that is not in the row gives null, which is not treated as cached, so it is looked
        // up again on every call.
        if (view == null) {
            view = itemView.findViewById(id);
            views.put(id, view);
        }
        return view;
    }

    public View getConvertView() {
        return itemView;
    }

    public void setText(@IdRes int id, CharSequence text) {
        ((TextView) getView(id)).setText(text);
    }

    public void setTextColor(@IdRes int id, @ColorInt int color) {
        ((TextView) getView(id)).setTextColor(color);
    }

    /**
     * url must not be null, because Uri.parse throws on null.
     */
    public void setImageFresco(@IdRes int id, String url) {
        ((SimpleDraweeView) getView(id)).setImageURI(Uri.parse(url));
    }

    public void setVisibility(@IdRes int id, int visibility) {
        getView(id).setVisibility(visibility);
    }

    public void setOnClickListener(@IdRes int id, View.OnClickListener listener) {
        getView(id).setOnClickListener(listener);
    }

    public void setOnConvertViewClickListener(View.OnClickListener listener) {
        itemView.setOnClickListener(listener);
    }

    public void setOnConvertViewLongClickListener(View.OnLongClickListener listener) {
        itemView.setOnLongClickListener(listener);
    }
}
