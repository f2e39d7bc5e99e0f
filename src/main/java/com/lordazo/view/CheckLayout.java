package com.lordazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Single choice over its CheckBox (CompoundButton) children, numbered in the order they are
 * added; other children, such as a title, are left alone. Checking one unchecks the others;
 * unchecking the checked one leaves nothing chosen.
 */
public class CheckLayout extends LinearLayout {

    private final List<CompoundButton> boxes = new ArrayList<>();
    private int index = -1;
    private OnCheckClickListener listener;

    public interface OnCheckClickListener {
        void CheckClickListener(boolean hasChecked, int position);
    }

    public CheckLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);
        if (child instanceof CompoundButton) {
            boxes.add((CompoundButton) child);
            child.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    check(boxes.indexOf(v));
                }
            });
        }
    }

    /**
     * Runs after the tapped box has toggled itself.
     */
    private void check(int position) {
        boolean checked = boxes.get(position).isChecked();
        index = checked ? position : -1;
        for (int i = 0; i < boxes.size(); i++) {
            boxes.get(i).setChecked(i == index);
        }
        if (listener != null) {
            listener.CheckClickListener(checked, position);
        }
    }

    /**
     * The checked box's position, -1 when none is checked.
     */
    public int getIndex() {
        return index;
    }

    public void setOnCheckClickListener(OnCheckClickListener listener) {
        this.listener = listener;
    }
}
