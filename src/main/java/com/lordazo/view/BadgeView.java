package com.lordazo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * Count badge, hidden while the count is 0. Its look (background, text) comes from XML.
 */
public class BadgeView extends TextView {

    public BadgeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBadgeCount(0);
    }

    /**
     * Shows the count, or hides the badge for 0 or less.
     */
    public void setBadgeCount(int count) {
        if (count <= 0) {
            setVisibility(GONE);
        } else {
            setText(String.valueOf(count));
            setVisibility(VISIBLE);
        }
    }
}
