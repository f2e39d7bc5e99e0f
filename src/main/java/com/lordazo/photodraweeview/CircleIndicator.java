package com.lordazo.photodraweeview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Page dots of a ViewPager (me.relex CircleIndicator).
 */
public class CircleIndicator extends me.relex.circleindicator.CircleIndicator {

    public CircleIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
