/*
 * Builds a horizontal input row in code from the InputView styled attributes: an optional left
 * icon, an optional title and an optional EditText that fills the remaining width. All children
 * are created once in init, which the constructor calls. After that, the public methods reach the
 * title and edit views through their fields and do nothing when that part was switched off by its
 * attribute. Sizes read from attributes are passed through DensityUtil before use, and text sizes
 * are then set in raw pixels.
 */
package com.lordazo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.PorterDuff;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrimex.mys.R;
import com.syrimex.mys.util.DensityUtil;
import com.zhy.autolayout.AutoLinearLayout;

public class InputView extends AutoLinearLayout {
    private int marginParent = DensityUtil.getPercentWidthSize(40);
    private int marginSpace = DensityUtil.getPercentWidthSize(20);

    private int leftIcon = 0;
    /**
     * Default text sizes are raw numbers; they and any attribute values replacing them go through
     * DensityUtil.getPercentHeightSize when applied.
     */
    private int titleSize = 54;
    private int titleColor = 0x99000000;
    private int contentSize = 46;
    private int contentColor = 0x66000000;
    private int textColorHint = 0x99000000;


    private EditText mContentView;
    private TextView mTitleView;

    public InputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        setOrientation(HORIZONTAL);
        // The row padding is marginParent - marginSpace, and a title with no icon adds marginSpace
        // as its left margin. With 40 and 20 px this puts its text 20 + 20 px from the edge.
        setPadding(marginParent - marginSpace, 0, marginParent - marginSpace, 0);
        //一些初始化..
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputView);
        //左边图标
        boolean isSetLeftIcon = typedArray.getBoolean(10, true);//是否显示图标
        // Attributes are read by index into R.styleable.InputView, and each read falls back to the
        // current field value or the literal default when the attribute is absent.
        leftIcon = typedArray.getResourceId(11, leftIcon);
        int leftIconSize = typedArray.getDimensionPixelSize(12, 0);
        int leftIconColor = typedArray.getColor(13, 0);
        //标题
        boolean isSetTitle = typedArray.getBoolean(14, false);
        String titleText = typedArray.getString(15);
        titleSize = typedArray.getDimensionPixelSize(17, titleSize);
        titleColor = typedArray.getColor(16, titleColor);
        //内容
        boolean isSetContent = typedArray.getBoolean(18, true);
        String contentText = typedArray.getString(4);
        String hintText = typedArray.getString(5);
        contentSize = typedArray.getDimensionPixelSize(0, contentSize);
        contentColor = typedArray.getColor(1, contentColor);
        textColorHint = typedArray.getColor(2, textColorHint);
        int contentBg = typedArray.getResourceId(19, 0);
        //输入限制
        int mInputType = typedArray.getInt(8, InputType.TYPE_CLASS_TEXT);
        int mMaxLength = typedArray.getInt(7, -1);
        boolean mSingleLine = typedArray.getBoolean(6, true);

        // Recycling comes after every read, because the TypedArray must not be used once recycled.
        typedArray.recycle();

        // The icon is inserted at index 0 so it stays first in the row. Its width and height both
        // come from the leftIconSize attribute, so a missing size attribute gives 0 for both.
        if (isSetLeftIcon) {
            ImageView iconView = new ImageView(getContext());
            iconView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            iconView.setImageResource(leftIcon);
            // A color of 0 means no tint, so an attribute explicitly set to fully transparent is
            // also left untinted.
            if (leftIconColor != 0) {
                iconView.setColorFilter(leftIconColor, PorterDuff.Mode.SRC_ATOP);
            }
            LayoutParams params = new LayoutParams(
                    DensityUtil.getPercentWidthSize(leftIconSize),
                    DensityUtil.getPercentWidthSize(leftIconSize));
            params.gravity = Gravity.CENTER_VERTICAL;
            params.rightMargin = marginSpace;
            addView(iconView, 0, params);
        }

        if (isSetTitle) {
            mTitleView = new TextView(getContext());
            mTitleView.setTextColor(titleColor);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.getPercentHeightSize(titleSize));
            mTitleView.setText(TextUtils.isEmpty(titleText) ? "" : titleText);
            mTitleView.setGravity(Gravity.CENTER_VERTICAL);
            mTitleView.setSingleLine(true);
            AutoLinearLayout.LayoutParams params = new AutoLinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.rightMargin = marginSpace;
            params.topMargin = params.bottomMargin = marginSpace;
            if (!isSetLeftIcon) { //没有图标时在左边留出间距
                params.leftMargin = marginSpace;
            }
            addView(mTitleView, params);
        }

        if (isSetContent) {
            mContentView = new EditText(getContext());
            mContentView.setTextColor(contentColor);
            mContentView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.getPercentHeightSize(contentSize));
            mContentView.setText(TextUtils.isEmpty(contentText) ? "" : contentText);

            mContentView.setGravity(Gravity.CENTER_VERTICAL);
            mContentView.setMaxLines(2);
            mContentView.setEllipsize(TextUtils.TruncateAt.END);
            // A background id of 0 means the attribute was absent, and the edit box then gets a
            // transparent background instead of its default one.
            mContentView.setBackgroundResource(contentBg == 0 ? android.R.color.transparent : contentBg);
            mContentView.setHint(TextUtils.isEmpty(hintText) ? "" : hintText);
            mContentView.setHintTextColor(textColorHint);
            mContentView.setSingleLine(mSingleLine);
            // Padding is cleared after the background is set, because setting a background
            // resource can apply that drawable's own padding.
            mContentView.setPadding(0, 0, 0, 0);
            //输入类型
            mContentView.setInputType(mInputType);
            //最大长度
            if (mMaxLength >= 0) {
                // A length of 0 builds LengthFilter(0), which rejects every typed character. The
                // default of -1 takes the else branch.
                mContentView.setFilters(new InputFilter[]{new InputFilter.LengthFilter(mMaxLength)});
            } else {
                // An empty filter array removes any filters the EditText already had.
                mContentView.setFilters(new InputFilter[]{});
            }

            // WRAP_CONTENT width with weight 1 makes the edit box take whatever width the icon and
            // title leave. When a title exists, marginParent - marginSpace is added on the right,
            // so with 40 and 20 px the text ends 20 + 20 px from the edge.
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            params.gravity = Gravity.CENTER_VERTICAL;
            params.weight = 1;
            if (isSetTitle) {
                params.rightMargin = marginParent - marginSpace;
            }
            addView(mContentView, params);
        }
    }


    /**
     * 设置标题
     */
    public InputView setTitle(String title) {
        // Both setters return this for chaining and ignore the call when that part was disabled by
        // its attribute.
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
        return this;
    }

    public InputView setContent(String content) {
        if (mContentView != null) {
            mContentView.setText(content);
        }
        return this;
    }

    /**
     * 给编辑框加监听
     */
    public void addTextChangedListener(TextWatcher watcher) {
        // The watcher is dropped without notice when the content view was not created.
        if (mContentView != null) {
            mContentView.addTextChangedListener(watcher);
        }
    }

    /**
     * 获取编辑框内容
     */
    public String getText() {
        // Returns an empty string, never null, both when there is no edit box and when it holds no
        // text.
        return mContentView != null && !TextUtils.isEmpty(mContentView.getText())
                ?
                mContentView.getText().toString() : "";
    }

    @Override
    public void setEnabled(boolean enabled) {
        // The enabled state is forwarded to the edit box so that disabling the row also blocks
        // typing. The icon and title are left as they are.
        super.setEnabled(enabled);
        if (mContentView != null) {
            mContentView.setEnabled(enabled);
        }
    }
}
