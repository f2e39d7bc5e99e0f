/*
 * Event object naming what to refresh through a tag that the TYPE annotation limits to "order" or
 * "user", with an optional int position.
 */
package com.syrimex.mys.event;

import android.support.annotation.StringDef;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

public class RefreshEvent {

    public String tag;
    public int position;

    /**
     * Leaves position at its default of 0.
     */
    public RefreshEvent(@RefreshEvent.TYPE String tag) {
        this.tag = tag;
    }

    public RefreshEvent(@RefreshEvent.TYPE String tag, int position) {
        this.tag = tag;
        this.position = position;
    }

    /**
     * SOURCE retention means the tag check happens only in build-time lint, so any string is
     * accepted at runtime.
     */
    @StringDef({TYPE_ORDER, TYPE_USER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface TYPE {
    }

    public final static String TYPE_ORDER = "order";
    public final static String TYPE_USER = "user";
}
