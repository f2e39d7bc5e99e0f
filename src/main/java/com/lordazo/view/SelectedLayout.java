package com.lordazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

/**
 * Row of options, one child each (from XML or added later). A tap selects that child alone; a tap
 * on the selected one clears the selection.
 */
public class SelectedLayout extends LinearLayout {

    private int index = -1;
    private OnSelectClickListener listener;

    public interface OnSelectClickListener {
        void selectClickListener(boolean isSelected);
    }

    public SelectedLayout(Context context) {
        super(context);
    }

    public SelectedLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        child.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                select(indexOfChild(v));
            }
        });
    }

    private void select(int position) {
        index = position == index ? -1 : position;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setSelected(i == index);
        }
        if (listener != null) {
            listener.selectClickListener(index != -1);
        }
    }

    /**
     * The selected child's position, -1 when none is selected.
     */
    public int getIndex() {
        return index;
    }

    public void setOnSelectClickListener(OnSelectClickListener listener) {
        this.listener = listener;
    }
}
