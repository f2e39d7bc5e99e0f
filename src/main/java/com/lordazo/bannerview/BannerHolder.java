/*
 * Holds one inflated row and a cache of the views found in it, so that a BaseAdapter can reuse
 * rows. get either inflates a new row, which stores its new holder as its tag, or returns the
 * holder already on a recycled row's tag. The setters look views up through getView, which
 * searches the row once per id, and return the holder so that calls can be chained.
 */
package com.lordazo.bannerview;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * View holder for BaseAdapter rows: inflates the row once, keeps itself as the row's tag and
 * caches the views looked up in it.
 */
public class BannerHolder {

    private final View convertView;
    private final SparseArray<View> views = new SparseArray<>();

    private BannerHolder(View convertView) {
        this.convertView = convertView;
        // get reads this tag back for recycled rows, so a row passed to get that was not made here
        // would give a different or null holder.
        convertView.setTag(this);
    }

    public static BannerHolder get(View convertView, ViewGroup parent, int layoutId) {
        if (convertView == null) {
            // Inflating with attachToRoot false applies the parent's layout params without adding
            // the row to the parent.
            return new BannerHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
        }
        return (BannerHolder) convertView.getTag();
    }

    public View getView(int viewId) {
        View view = views.get(viewId);
        if (view == null) {
            // An id not in the row gives null, and because null is what gets cached, the next call
            // searches the row again.
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        return view;
    }

    public BannerHolder setText(int viewId, CharSequence text) {
        ((TextView) getView(viewId)).setText(text);
        return this;
    }

    public BannerHolder setVisibility(int viewId, int visibility) {
        getView(viewId).setVisibility(visibility);
        return this;
    }

    public BannerHolder setOnConvertViewClickListener(View.OnClickListener listener) {
        convertView.setOnClickListener(listener);
        return this;
    }

    public View getConvertView() {
        return convertView;
    }
}
