// Replacement for XRecyclerView's AVLoadingIndicatorView (com.jcodecraeer:xrecyclerview): a plain view, no animation.
package com.jcodecraeer.xrecyclerview.progressindicator;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class AVLoadingIndicatorView extends View {

    public AVLoadingIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
