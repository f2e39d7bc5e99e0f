/*
 * Lays out a horizontal row whose only child created here is an optional title TextView, styled
 * from the SexLayout attributes. The title is built in init, which every constructor that takes an
 * AttributeSet calls. The single-argument constructor skips init, so a layout made that way starts
 * empty.
 */
package com.lordazo.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.CheckBox;
import android.widget.TextView;

import com.syrimex.mys.R;
import com.syrimex.mys.util.DensityUtil;
import com.zhy.autolayout.AutoLinearLayout;

import java.util.ArrayList;

public class SexLayout extends AutoLinearLayout {

    private TextView mTitleView;
    /**
     * Default sizes are scaled through DensityUtil when the field is initialised, and the title
     * size is scaled again by getPercentHeightSize when applied.
     */
    private int titleSize = DensityUtil.getPercentWidthSize(30);
    private int titleColor = 0xFF333333;
    private int textSize = DensityUtil.getPercentWidthSize(28);
    private int textColor = 0xFF999999;
    private ArrayList<CheckBox> boxes = new ArrayList<>();

    public SexLayout(Context context) {
        super(context);
    }

    public SexLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs);
    }

    public SexLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public SexLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // Margins come from the marginSpace and marginParent dimension resources, already in
        // pixels, and are then passed through DensityUtil.getPercentWidthSize.
        int defaultMargin = DensityUtil.getPercentWidthSize(context.getResources().getDimensionPixelSize(
                R.dimen.marginSpace));
        int defaultMarginParent = DensityUtil.getPercentWidthSize(context.getResources().getDimensionPixelSize(
                R.dimen.marginParent));
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.SexLayout);

        // The title is shown unless its attribute is set to false. A missing title text passes
        // null to setText, which TextView shows as empty.
        boolean isSetTitle = typedArray.getBoolean(4, true);
        String title = typedArray.getString(3);
        typedArray.getResourceId(7, -1);
        typedArray.getInt(8, -1);
        int color = typedArray.getColor(1, titleColor);
        int size = typedArray.getDimensionPixelSize(0, titleSize);
        typedArray.getColor(6, textColor);
        typedArray.getDimensionPixelSize(5, -1);
        typedArray.getResourceId(2, -1);
        typedArray.recycle();

        if (isSetTitle) {
            mTitleView = new TextView(context);
            mTitleView.setText(title);
            mTitleView.setTextColor(color);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.getPercentHeightSize(size));
            // Padding rather than margins places the text: marginParent on the left, marginSpace
            // above and below, and nothing on the right.
            mTitleView.setPadding(defaultMarginParent, defaultMargin, 0, defaultMargin);
            addView(mTitleView);
        }

    }
}
