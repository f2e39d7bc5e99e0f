/*
 * Draws a vertical picker and handles dragging it. onDraw paints two divider lines around the
 * middle slot, then the current item and three on each side, all shifted together by the drag
 * offset. onTouchEvent turns a drag into steps of currentItem plus a leftover offset. It wraps
 * past the ends when cyclic and stops at them otherwise. Measuring, drawing and dragging all take
 * row height from getItemHeight, so changing the text size changes all three.
 */
package com.lordazo.view.pickview.lib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.lordazo.view.pickview.adapter.WheelAdapter;

/**
 * A wheel of the adapter's items, the current one in the middle between two lines. Dragging moves
 * the items; on release the item in the middle becomes current and is reported to the listener.
 * Setting the adapter or the current item reports nothing.
 */
public class WheelView extends View {

    /**
     * The measured height fits five rows; onDraw paints one more at each end, so rows sliding in
     * during a drag are already drawn.
     */
    private static final int VISIBLE_ITEMS = 5;
    private static final int COLOR_CENTER = 0xFF2A2A2A;
    private static final int COLOR_OUT = 0xFFA8A8A8;
    private static final int COLOR_DIVIDER = 0xFFD5D5D5;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private WheelAdapter adapter;
    private OnItemSelectedListener listener;
    private String label;
    private boolean cyclic;
    private int currentItem;
    /**
     * How far the items are dragged from their resting place, downwards positive, within half an
     * item.
     */
    private float offset;
    private float lastY;

    public interface OnItemSelectedListener {
        void onItemSelected(int index);
    }

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(16 * getResources().getDisplayMetrics().scaledDensity);
    }

    public final void setAdapter(WheelAdapter adapter) {
        this.adapter = adapter;
        setCurrentItem(currentItem);
        requestLayout();
    }

    public final WheelAdapter getAdapter() {
        return adapter;
    }

    /**
     * Kept within the adapter's range.
     */
    public final void setCurrentItem(int index) {
        // With 10 items, 12 becomes 9 and -2 becomes 0; with none, min gives -1 and max lifts it
        // to 0, so currentItem never goes negative.
        currentItem = Math.max(0, Math.min(index, getCount() - 1));
        offset = 0;
        invalidate();
    }

    public final int getCurrentItem() {
        return currentItem;
    }

    /**
     * Unit shown after the middle item, e.g. 年.
     */
    public void setLabel(String label) {
        this.label = label;
        invalidate();
    }

    /**
     * Text size in pixels; 0 or less is ignored.
     */
    public final void setTextSize(float size) {
        if (size > 0) {
            paint.setTextSize(size);
            requestLayout();
            invalidate();
        }
    }

    public final void setCyclic(boolean cyclic) {
        this.cyclic = cyclic;
        invalidate();
    }

    public final void setOnItemSelectedListener(OnItemSelectedListener listener) {
        this.listener = listener;
    }

    private int getCount() {
        return adapter == null ? 0 : adapter.getItemsCount();
    }

    private int getItemHeight() {
        Paint.FontMetrics fm = paint.getFontMetrics();
        // A row is 1.8 times the font's ascent-to-descent height, rounded up; a font 20 pixels
        // tall gives rows of 36.
        return (int) Math.ceil((fm.descent - fm.ascent) * 1.8f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Height asks for five rows, which resolveSize may shrink to the parent's limit or replace
        // with an exact size; width takes the size the parent offers.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec),
                resolveSize(getItemHeight() * VISIBLE_ITEMS, heightMeasureSpec));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int count = getCount();
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        paint.setColor(COLOR_DIVIDER);
        canvas.drawLine(0, centerY - itemHeight / 2f, getWidth(), centerY - itemHeight / 2f, paint);
        canvas.drawLine(0, centerY + itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, paint);
        if (count == 0) {
            return;
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Subtracting half of ascent plus descent (ascent is negative) centres the middle row's
        // glyphs on centerY, and the offset moves every row with the finger.
        float baseline = centerY + offset - (fm.ascent + fm.descent) / 2;
        for (int i = -VISIBLE_ITEMS / 2 - 1; i <= VISIBLE_ITEMS / 2 + 1; i++) {
            int index = currentItem + i;
            if (cyclic) {
                // The double modulo keeps negative indices in range: with 10 items, -2 gives ((-2
                // % 10) + 10) % 10 = 8.
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            String text = String.valueOf(adapter.getItem(index));
            if (i == 0 && label != null) {
                text += label;
            }
            paint.setColor(i == 0 ? COLOR_CENTER : COLOR_OUT);
            canvas.drawText(text, getWidth() / 2f, baseline + i * itemHeight, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int count = getCount();
        if (count == 0) {
            // With no items the down event is not consumed, so the rest of the gesture is not
            // delivered here.
            return false;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over a vertical drag that began on the
                    // wheel.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                offset += event.getY() - lastY;
                lastY = event.getY();
                int itemHeight = getItemHeight();
                // Each half item dragged brings the neighbour into the middle.
                while (offset > itemHeight / 2f && (cyclic || currentItem > 0)) {
                    // Dragging down brings earlier items to the middle. With rows of 36 and an
                    // offset of 50, the index drops by one and 14 is left over, under half a row,
                    // so the loop stops.
                    currentItem = (currentItem - 1 + count) % count;
                    offset -= itemHeight;
                }
                while (offset < -itemHeight / 2f && (cyclic || currentItem < count - 1)) {
                    currentItem = (currentItem + 1) % count;
                    offset += itemHeight;
                }
                // Past the first or last item of a non-cyclic wheel, the extra drag is discarded,
                // so the end item cannot be pulled out of the middle.
                if (!cyclic && ((currentItem == 0 && offset > 0) || (currentItem == count - 1 && offset < 0))) {
                    offset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // Release or cancel drops the leftover offset, snapping the rows to rest. The
                // listener is then told the current index even when it did not change.
                offset = 0;
                invalidate();
                if (listener != null) {
                    listener.onItemSelected(currentItem);
                }
                break;
        }
        return true;
    }
}
