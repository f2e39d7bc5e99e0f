package com.lordazo.view.pickview.adapter;

import java.util.ArrayList;

/**
 * Wheel items from a list. Positions outside the list give "".
 */
public class ArrayWheelAdapter<T> implements WheelAdapter {

    private final ArrayList<T> items;

    /**
     * length is the longest item's length; the wheel measures its text
     * itself, so it is not used.
     */
    public ArrayWheelAdapter(ArrayList<T> items, int length) {
        this.items = items;
    }

    @Override
    public Object getItem(int index) {
        return index >= 0 && index < items.size() ? items.get(index) : "";
    }

    @Override
    public int getItemsCount() {
        return items.size();
    }

    @Override
    public int indexOf(Object o) {
        return items.indexOf(o);
    }
}
