// Part of the AutoLayout replacement (com.zhy:autolayout): scales a child's XML sizes given in px as design px.
package com.zhy.autolayout;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;

import com.zhy.autolayout.utils.AutoUtils;

final class PxLayoutParams {

    // Ascending attribute ids, as obtainStyledAttributes expects.
    private static final int[] ATTRS = {
            android.R.attr.layout_width,
            android.R.attr.layout_height,
            android.R.attr.layout_margin,
            android.R.attr.layout_marginLeft,
            android.R.attr.layout_marginTop,
            android.R.attr.layout_marginRight,
            android.R.attr.layout_marginBottom
    };

    private PxLayoutParams() {
    }

    /**
     * Only width, height and margins written in px units are scaled, and all other units keep
     * their parsed value; AutoLayout also scales padding and text size, which this code leaves
     * alone.
     */
    static void scale(Context context, AttributeSet attrs, ViewGroup.MarginLayoutParams lp) {
        TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        lp.width = scaled(a, 0, true, lp.width);
        lp.height = scaled(a, 1, false, lp.height);
        // As in MarginLayoutParams, layout_margin wins over the single sides.
        if (a.hasValue(2)) {
            lp.leftMargin = lp.rightMargin = scaled(a, 2, true, lp.leftMargin);
            lp.topMargin = lp.bottomMargin = scaled(a, 2, false, lp.topMargin);
        } else {
            lp.leftMargin = scaled(a, 3, true, lp.leftMargin);
            lp.topMargin = scaled(a, 4, false, lp.topMargin);
            lp.rightMargin = scaled(a, 5, true, lp.rightMargin);
            lp.bottomMargin = scaled(a, 6, false, lp.bottomMargin);
        }
        a.recycle();
    }

    private static int scaled(TypedArray a, int index, boolean alongWidth, int current) {
        TypedValue v = new TypedValue();
        if (!a.getValue(index, v) || v.type != TypedValue.TYPE_DIMENSION
                || v.getComplexUnit() != TypedValue.COMPLEX_UNIT_PX) {
            return current;
        }
        int px = (int) TypedValue.complexToFloat(v.data);
        return alongWidth ? AutoUtils.getPercentWidthSize(px) : AutoUtils.getPercentHeightSize(px);
    }
}
