package com.lordazo.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * TextView that centres its text together with its left or top compound drawable, as one block.
 */
public class CenterDrawableView extends TextView {

    /**
     * The block is laid out from the start (left drawable) or the top (top drawable) and then
     * moved to the middle in onDraw.
     */
    public CenterDrawableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Drawable[] drawables = getCompoundDrawables();
        if (drawables[0] != null) {
            setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        } else if (drawables[1] != null) {
            setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Drawable[] drawables = getCompoundDrawables();
        Drawable left = drawables[0];
        Drawable top = drawables[1];
        if (left != null) {
            float textWidth = getPaint().measureText(getText().toString());
            float blockWidth = textWidth + getCompoundDrawablePadding() + left.getBounds().width();
            canvas.translate((getWidth() - getPaddingLeft() - getPaddingRight() - blockWidth) / 2, 0);
        } else if (top != null) {
            float textHeight = getLineCount() * getLineHeight();
            float blockHeight = textHeight + getCompoundDrawablePadding() + top.getBounds().height();
            canvas.translate(0, (getHeight() - getPaddingTop() - getPaddingBottom() - blockHeight) / 2);
        }
        super.onDraw(canvas);
    }
}
