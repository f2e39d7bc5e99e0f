/*
 * A tree node holding one picker value and its children, used at every level of the year, month,
 * day and hour tree. Its text is the value padded through shared static DecimalFormats. toString
 * returns that text, so wheels and string joins show it directly. children stays null until
 * something is first added; childrenSize reports 0 in that case.
 */
package com.lordazo.view.pickview.bean;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class TimeBean {

    public static DecimalFormat format = new DecimalFormat("00");
    public static DecimalFormat yearFormat = new DecimalFormat("0000");

    private ArrayList<TimeBean> children;
    /**
     * -1 marks a year and is printed with four digits (7 becomes "0007"); any other value,
     * including the default 0, gives two digits ("07").
     */
    private int parentIndex;
    private Integer time;

    public TimeBean() {
    }

    public TimeBean(Integer time) {
        this.time = time;
    }

    public ArrayList<TimeBean> getChildren() {
        return children;
    }

    public void setChildren(ArrayList<TimeBean> children) {
        this.children = children;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public Integer getTime() {
        return time;
    }

    public void setTime(Integer time) {
        this.time = time;
    }

    public void addChildren(TimeBean t) {
        if (children == null) {
            children = new ArrayList<>();
        }

        children.add(t);
    }

    public void addChildren(ArrayList<TimeBean> t) {
        if (children == null) {
            children = new ArrayList<>();
        }

        children.addAll(t);
    }

    /**
     * TimeBean keeps Object equality, so only this very instance is removed.
     */
    public void removeChildren(TimeBean t) {
        if (null == children || children.isEmpty()) {
            return;
        }

        children.remove(t);

    }

    public void removeChildren(int index) {
        if (null == children || children.isEmpty()) {
            return;
        }

        children.remove(index);

    }

    public int childrenSize() {
        return children == null ? 0 : children.size();
    }

    @Override
    public String toString() {
        return getPickerViewText();
    }

    /**
     * Children print through toString, so only their picker text shows, not their subtrees.
     */
    public String print() {
        return "TimeBean{" +
                "time=" + time +
                ", children=" + children +
                '}';
    }

    public String getPickerViewText() {
        return parentIndex == -1 ? yearFormat.format(time) : format.format(time);
    }
}
