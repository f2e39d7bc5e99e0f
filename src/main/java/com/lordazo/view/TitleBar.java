/*
 * Builds a title bar inside a FrameLayout: a back button pinned left, a title centred between
 * equal side margins, and a horizontal menu container pinned right. Each part is created in init
 * only when its attribute enables it. The setters reach those views through fields and do nothing
 * when a view is absent, while the menu-building methods require the menu container to exist.
 * Menus can be declared by attributes or rebuilt in code by calling startAddMenu and then the add
 * methods, which keep menuViews in step with what is added. setFullStatus is a separate step that
 * wraps the bar in a vertical layout with a coloured spacer above it for the status bar.
 */
package com.lordazo.view;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.util.DensityUtil;
import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 标题栏：包含返回键 标题 右边菜单键
 */
public class TitleBar extends AutoFrameLayout {
    /**
     * Spacing and icon size are converted once per instance through DensityUtil. Buttons are
     * iconSize wide plus marginSpace of padding on each side.
     */
    private int marginParent = DensityUtil.getPercentWidthSize(40);
    private int marginSpace = DensityUtil.getPercentWidthSize(20);
    private int iconSize = DensityUtil.getPercentWidthSize(72);

    //返回键
    private int backIcon = R.drawable.ic_arrow_back_24dp;
    //标题
    private int contentSize = 54;
    private int contentColor = Color.GRAY;
    //菜单文字
    private int menuTextSize = 46;
    private int menuTextColor = 0xFFF97799;
    //菜单图标
    private int menuIcon = -1;

    private ImageView mBackView;
    private ImageView mMenuIconView;
    private TextView mMenuTextView;
    private TextView mTitleView;
    private LinearLayout mMenuLayout;

    //自定义多个menu图标或者menu文字的集合
    private List<View> menuViews;

    /**
     * A bar created in code passes null attributes, so every read in init falls back to its
     * default: back button and title shown, no menu.
     */
    public TitleBar(Context context) {
        super(context);
        init(null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(attrs);
    }

    public TitleBar(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        // Attributes are read by index into R.styleable.TitleBar. Each read keeps the field's
        // initial value, or the literal default, when the attribute is absent.
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.TitleBar);
        // 参数的初始化
        boolean isSetBack = typedArray.getBoolean(0, true);
        boolean isSetTitle = typedArray.getBoolean(4, true);
        boolean isSetMenu = typedArray.getBoolean(1, false);
        boolean isSetMenuIcon = typedArray.getBoolean(3, false);
        boolean isSetMenuText = typedArray.getBoolean(2, false);

        backIcon = typedArray.getResourceId(8, backIcon);
        String titleContent = typedArray.getString(5);
        contentSize = typedArray.getDimensionPixelSize(6, contentSize);
        contentColor = typedArray.getColor(7, contentColor);
        String menuText = typedArray.getString(10);
        menuTextSize = typedArray.getDimensionPixelSize(11, menuTextSize);
        menuTextColor = typedArray.getColor(12, menuTextColor);
        // menuIcon stays -1 when the attribute is absent, and the menu icon below is built only
        // when the value differs from -1.
        menuIcon = typedArray.getResourceId(9, menuIcon);

        typedArray.recycle();
        //背景
        setBackgroundResource(R.drawable.bg_bottom);
        // 根据需要进行初始化
        // 返回事件
        if (isSetBack) {
            mBackView = new ImageView(getContext());
            mBackView.setId(R.id.actionBarBack);
            mBackView.setPadding(marginSpace, 0, marginSpace, 0);
            mBackView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            mBackView.setImageResource(backIcon);
            // The view is iconSize + 2 * marginSpace wide with marginSpace padding on each side,
            // and its left margin is marginParent - marginSpace. The icon therefore starts
            // marginParent from the bar edge; with 40 and 20 px that is 20 px of margin plus 20 px
            // of padding.
            LayoutParams params = new LayoutParams(
                    iconSize + marginSpace * 2,
                    LayoutParams.MATCH_PARENT);
            params.leftMargin = params.rightMargin = marginParent - marginSpace;
            params.gravity = Gravity.CENTER_VERTICAL;
            addView(mBackView, params);
            mBackView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    Context context = getContext();
                    // Only an AppCompatActivity context gets onBackPressed; in any other context
                    // this default click does nothing. setBackListener replaces this listener.
                    if (context instanceof AppCompatActivity) {
                        ((AppCompatActivity) context).onBackPressed();
                    }
                }
            });
        }
        // 标题
        if (isSetTitle) {
            mTitleView = new TextView(getContext());
            mTitleView.setId(R.id.actionBarTitle);
            mTitleView.setText(TextUtils.isEmpty(titleContent) ? "" : titleContent);
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.getPercentHeightSize(contentSize));
            mTitleView.setTextColor(contentColor);
            mTitleView.setTypeface(Typeface.SANS_SERIF);
            // A single line ellipsized at the end keeps a long title inside its margins instead of
            // wrapping.
            mTitleView.setGravity(Gravity.CENTER);
            mTitleView.setSingleLine(true);
            mTitleView.setEllipsize(TextUtils.TruncateAt.END);
            mTitleView.setIncludeFontPadding(false);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.WRAP_CONTENT);
            params.gravity = Gravity.CENTER;
            //设置边距在左右留出空间,保证中间显示标题
            int space = marginParent * 2 + marginSpace * 4;
            // The same margin on both sides keeps the title centred in the frame even when only
            // one side has a button. With 40 and 20 px it is 2*40 + 4*20 = 160 px per side.
            params.leftMargin = params.rightMargin = space;
            addView(mTitleView, params);
        }

        //menu事件
        if (isSetMenu) {
            mMenuLayout = new LinearLayout(getContext());
            mMenuLayout.setOrientation(LinearLayout.HORIZONTAL);
            mMenuLayout.setId(R.id.actionBarRight);
            LayoutParams params = new LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            // The right margin mirrors the back button's left margin, and END gravity pins the
            // container to the trailing edge.
            params.rightMargin = marginParent - marginSpace;
            params.gravity = Gravity.CENTER_VERTICAL | Gravity.END;
            addView(mMenuLayout, params);
            //初始化Menu集合
            menuViews = new ArrayList<>(1);
            // Both the flag and a real icon resource are required; the flag alone adds nothing.
            if (isSetMenuIcon && menuIcon != -1) {
                mMenuIconView = new ImageView(getContext());
                mMenuIconView.setId(R.id.actionBarMenuIcon);
                mMenuIconView.setPadding(marginSpace, 0, marginSpace, 0); //然后加个图标等
                mMenuIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                mMenuIconView.setImageResource(menuIcon);
                LinearLayout.LayoutParams menuLp = new LinearLayout.LayoutParams(
                        iconSize + marginSpace*2,
                        LayoutParams.MATCH_PARENT);
                menuLp.gravity = Gravity.CENTER_VERTICAL;
                mMenuLayout.addView(mMenuIconView, menuLp);
                //**加入集合
                menuViews.add(mMenuIconView);
            }
            if (isSetMenuText) {
                mMenuTextView = new TextView(getContext());
                mMenuTextView.setGravity(Gravity.CENTER);
                mMenuTextView.setPadding(marginSpace, 0, marginSpace, 0); //然后加个图标等
                mMenuTextView.setText(TextUtils.isEmpty(menuText) ? "" : menuText);
                mMenuTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                        DensityUtil.getPercentHeightSize(menuTextSize));
                mMenuTextView.setTextColor(menuTextColor);
                mMenuTextView.setId(R.id.actionBarMenuText);
                mMenuTextView.setTypeface(Typeface.SANS_SERIF);
                mMenuTextView.setIncludeFontPadding(false);
                LinearLayout.LayoutParams menuLp = new LinearLayout.LayoutParams(
                        LayoutParams.WRAP_CONTENT,
                        LayoutParams.MATCH_PARENT);
                menuLp.gravity = Gravity.CENTER_VERTICAL;
                // The negative right margin, marginSpace - marginParent (-20 px with 40 and 20),
                // reduces the room the text takes in the row by that amount.
                menuLp.rightMargin = marginSpace - marginParent;
                // The text is inserted at index 0, so it shows to the left of the icon. menuViews
                // still holds the items in the order they were added, icon first.
                mMenuLayout.addView(mMenuTextView, 0, menuLp);
                //**加入集合
                menuViews.add(mMenuTextView);
            }
        }
    }

    /**
     * 设置标题
     */
    public void setTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setTitleColor(int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(color);
        }
    }

    /**
     * 返回按钮点击监听
     */
    public void setBackListener(@Nullable OnClickListener l) {
        // Replaces the default back handling set in init; passing null leaves the button with no
        // action.
        if(mBackView!=null){
            mBackView.setOnClickListener(l);
        }
    }

    /**
     * menuIcon按钮点击监听
     * <p>
     * 注意：仅仅对用户在编辑时候设置了mMenuIconView有效
     * 如果使用startAddMenu方法自己添加menu,调用addMenuIcon的setOnClickListener() 设置监听即可
     * </p>
     */
    public void setMenuIconListener(@Nullable OnClickListener l) {
        if(mMenuLayout!=null&&mMenuIconView!=null) {
            mMenuIconView.setOnClickListener(l);
        }
    }

    /**
     * menuText按钮点击监听
     * <p>
     * 注意：仅仅对用户在编辑时候设置了menuText有效
     * 如果使用startAddMenu方法自己添加menu,调用addMenuText的setOnClickListener() 设置监听即可
     * </p>
     */
    public void setMenuTextListener(@Nullable OnClickListener l) {
        if(mMenuLayout!=null&&mMenuTextView!=null) {
            mMenuTextView.setOnClickListener(l);
        }
    }


    /**
     * 第一步，开始添加menu
     * <p>
     * 清空所有menu并初始化menu集合,如需添加自定义menu先调用此方法。
     * </p>
     *
     * @return 返回自己再添加。
     */
    public TitleBar startAddMenu() {
        // The menu must have been enabled by attribute, since mMenuLayout is created only then.
        // Removing all views also drops the attribute-built icon and text. menuViews is replaced
        // by a new list, so a list fetched earlier from getMenuViews keeps its old entries.
        mMenuLayout.removeAllViews();
        // Visibility is forced back to VISIBLE because the add methods refuse to add while the
        // container is GONE.
        mMenuLayout.setVisibility(VISIBLE);
        menuViews = new ArrayList<>();
        return this;
    }

    /**
     * 第二步，添加menu图标
     *
     * @param rIcon  图标
     * @param l      图标点击监听
     */
    public TitleBar addMenuIcon(@DrawableRes int rIcon, @Nullable OnClickListener l) {
        // The guard passes whenever the container is not GONE and menuViews exists, which is also
        // true right after init for an attribute-enabled menu; items are then appended to the
        // declared ones. On failure, only a log line is written and this is still returned.
        if (View.GONE != mMenuLayout.getVisibility()&&menuViews!=null) {
            ImageView iconView = new ImageView(getContext());
            iconView.setPadding(marginSpace, 0, marginSpace, 0); //然后加个图标等
            // Unlike the attribute icon's CENTER_INSIDE, FIT_CENTER scales the image up or down to
            // fit within the padding.
            iconView.setScaleType(ImageView.ScaleType.FIT_CENTER); //不同的图片需要设置不同的方式***
            iconView.setImageResource(rIcon);
            iconView.setOnClickListener(l);
            LinearLayout.LayoutParams menuLp = new LinearLayout.LayoutParams(
                    iconSize + marginSpace * 2,LayoutParams.MATCH_PARENT);
            menuLp.gravity = Gravity.CENTER_VERTICAL;
            // Icons are appended at the end, so they follow any texts, which always go to index 0.
            mMenuLayout.addView(iconView, menuLp);
            menuViews.add(iconView);
            // Every icon added here is tinted white, whatever the drawable's own colors.
            iconView.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
        } else {
            KLog.e("TitleBar","addMenuIcon：you must use startAddMenu() method before this!");
        }
        return this;
    }

    /**
     * 第二步，添加menu文字
     *
     * @param rText  文案
     * @param l      图标点击监听
     */
    public TitleBar addMenuText(@StringRes int rText,@Nullable OnClickListener l) {
        if (View.GONE != mMenuLayout.getVisibility()&&menuViews!=null) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(marginSpace, 0, marginSpace, 0); //然后加个图标等
            // rText is a string resource id, resolved to text once at this point.
            textView.setText(getResources().getString(rText));
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.getPercentHeightSize(menuTextSize));
            textView.setTextColor(menuTextColor);
            textView.setIncludeFontPadding(false);
            textView.setOnClickListener(l);
            LinearLayout.LayoutParams menuLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            menuLp.gravity = Gravity.CENTER_VERTICAL;
            menuLp.rightMargin = marginSpace - marginParent;
            // Each text goes to index 0, so texts appear in reverse call order and to the left of
            // all icons. For example, addMenuText(A), addMenuText(B), addMenuIcon(I) shows B A I.
            mMenuLayout.addView(textView, 0, menuLp);
            menuViews.add(textView);
        } else {
            KLog.e("TitleBar","addMenuText：you must use startAddMenu() method before this!");
        }
        return this;
    }

    /**
     * 第二步，添加menu文字
     *
     * @param rText  字符串文案
     * @param l      图标点击监听
     */
    public TitleBar addMenuText(String rText,@Nullable OnClickListener l) {
        if (View.GONE != mMenuLayout.getVisibility()&&menuViews!=null) {
            TextView textView = new TextView(getContext());
            textView.setGravity(Gravity.CENTER);
            textView.setPadding(marginSpace, 0, marginSpace, 0); //然后加个图标等
            // The layout is the same as in the resource overload; the string is used as given.
            textView.setText(rText);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    DensityUtil.getPercentHeightSize(menuTextSize));
            textView.setTextColor(menuTextColor);
            textView.setIncludeFontPadding(false);
            textView.setOnClickListener(l);
            LinearLayout.LayoutParams menuLp = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            menuLp.gravity = Gravity.CENTER_VERTICAL;
            menuLp.rightMargin = marginSpace - marginParent;
            mMenuLayout.addView(textView, 0, menuLp);
            menuViews.add(textView);
        } else {
            KLog.e("TitleBar","addMenuText：you must use startAddMenu() method before this!");
        }
        return this;
    }

    /**
     * 第二步，添加自定义View
     *
     * @param v  View
     * @param l      图标点击监听
     */
    public TitleBar addMenuCustomView(View v, @Nullable OnClickListener l) {
        if (View.GONE != mMenuLayout.getVisibility()&&menuViews!=null) {
            // The custom view gets the listener and WRAP_CONTENT width but no gravity or margins,
            // and it is appended after any icons.
            v.setOnClickListener(l);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                    LayoutParams.WRAP_CONTENT,
                    LayoutParams.MATCH_PARENT);
            mMenuLayout.addView(v, params);
            menuViews.add(v);
        } else {
            KLog.e("TitleBar","addMenuCustomView：you must use startAddMenu() method before this!");
        }
        return this;
    }

    /**
     * 获取所有menu图标或者文字
     */
    public List<View> getMenuViews() {
        // Returns null when the menu was never enabled and startAddMenu was never called.
        // Otherwise it returns the field's own list object, not a copy.
        return menuViews;
    }

    public void setFullStatus(Activity activity) {
        Rect outRect = new Rect();
        // outRect.top, the top edge of the window's visible display frame, sets the height of the
        // spacer and the extra height of the wrapper.
        activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(outRect);
        // The bar must already have a ViewGroup parent. Its index is saved so the wrapper can take
        // the same slot.
        ViewGroup mParentLayout = (ViewGroup) getParent();
        int index = mParentLayout.indexOfChild(this);
        mParentLayout.removeView(this);
        // The bar's own layout params are read after removal and reused for the wrapper, with the
        // height raised to spacer plus bar. With a top of 60 and a bar height that comes to 132,
        // the wrapper is 192 px tall.
        ViewGroup.LayoutParams titleParentParams = getLayoutParams();
        int titleHeight = AutoUtils.getPercentHeightSize(132);
        titleParentParams.height = outRect.top + titleHeight;
        LinearLayout mTitleParent = new LinearLayout(getContext());
        mTitleParent.setOrientation(LinearLayout.VERTICAL);
        // 创建状态栏的空间,这里是状态栏的颜色
        View statusBar = new View(activity);
        // The spacer is filled with the colorPrimary resource.
        statusBar.setBackgroundResource(R.color.colorPrimary);
        mTitleParent.addView(statusBar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, outRect.top));
        // The bar goes back in with fresh params of full width and titleHeight, so its former
        // params object now belongs to the wrapper.
        mTitleParent.addView(this, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, titleHeight));
        mParentLayout.addView(mTitleParent, index, titleParentParams);
    }
}
