/*
 * Builds the whole row in its constructor with no XML layout. It keeps a reference to every image
 * and text view, so the bind methods set them without lookups. The three public methods work on
 * their own: addContent fills picture, texts and prices; addServiceType rebuilds the tag strip;
 * addLike sets the recommend text. A full row needs all three. All sizes come from DensityUtil, so
 * they scale with the screen width.
 */
package com.syrimex.mys.widget;

import android.content.Context;
import android.graphics.Paint;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.syrimex.mys.R;
import com.syrimex.mys.model.ServiceModel;
import com.syrimex.mys.util.DensityUtil;
import com.syrimex.mys.util.ViewFactory;

import static com.syrimex.mys.util.ViewFactory.MP;
import static com.syrimex.mys.util.ViewFactory.WP;

/**
 * Service row built in code: picture on the left; name with the 上门/到店 tags, summary, duration
 * with the recommend count, and price with the struck market price on the right. Each add method
 * overwrites what an earlier bind set, since rows are recycled.
 */
public class ServiceItemView extends LinearLayout {

    /**
     * Page margin in screen px, computed once. It is reused for the row padding, the column gap,
     * the price gap and the tag spacing and padding.
     */
    private int margin;

    private SimpleDraweeView mIconView;
    private TextView mTitleView;
    private LinearLayout mTypeLayout;
    private TextView mContentView;
    private TextView mTimeView;
    private TextView mLikeView;
    private TextView mMoneyView;
    private TextView mOldMoneyView;

    /**
     * The only constructor takes an AttributeSet, so the row can be declared in XML or created in
     * code with a null set.
     */
    public ServiceItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        margin = DensityUtil.getParentMargin();
        setOrientation(HORIZONTAL);
        setBackgroundResource(R.drawable.bg_bottom);
        // The same margin on all four sides: getParentMargin scales 40 design px to the screen.
        setPadding(margin, margin, margin, margin);

        // The picture is a square of 240 design px, six times the 40 px margin.
        int iconSize = DensityUtil.getPercentWidthSize(240);
        mIconView = ViewFactory.getSimpleIconView(context, false, R.drawable.ic_fill_layer);
        addView(mIconView, new LayoutParams(iconSize, iconSize));

        LinearLayout column = new LinearLayout(context);
        column.setOrientation(VERTICAL);
        column.setPadding(margin, 0, 0, 0);
        // Width 0 with weight 1 gives the column all the width left after the picture and the
        // padding.
        addView(column, new LayoutParams(0, WP, 1));

        LinearLayout titleRow = new LinearLayout(context);
        titleRow.setGravity(Gravity.CENTER_VERTICAL);
        mTitleView = ViewFactory.getTitleView(context);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // The title takes the leftover width of its row, so a long name ends in an ellipsis
        // instead of pushing the tags out.
        titleRow.addView(mTitleView, new LayoutParams(0, WP, 1));
        mTypeLayout = new LinearLayout(context);
        // The tag strip wraps its content at the end of the title row. addServiceType fills it.
        titleRow.addView(mTypeLayout, new LayoutParams(WP, WP));
        column.addView(titleRow, new LayoutParams(MP, WP));

        mContentView = ViewFactory.getDescriptionView(context);
        // The summary stops at two lines and ends in an ellipsis when it is longer.
        mContentView.setMaxLines(2);
        mContentView.setEllipsize(TextUtils.TruncateAt.END);
        column.addView(mContentView, new LayoutParams(MP, WP));

        FrameLayout timeRow = new FrameLayout(context);
        mTimeView = ViewFactory.getTipsView(context);
        timeRow.addView(mTimeView);
        mLikeView = ViewFactory.getTipsView(context);
        // Both texts sit in one FrameLayout, so the recommend count is drawn over the duration
        // line, pinned to its end and centred vertically.
        timeRow.addView(mLikeView, new FrameLayout.LayoutParams(WP, WP, Gravity.END | Gravity.CENTER_VERTICAL));
        column.addView(timeRow, new LayoutParams(MP, WP));

        LinearLayout priceRow = new LinearLayout(context);
        // Bottom gravity lines up the smaller struck price with the bottom of the price.
        priceRow.setGravity(Gravity.BOTTOM);
        mMoneyView = ViewFactory.getDescriptionView(context);
        mMoneyView.setTextColor(ViewFactory.colorPrimary);
        priceRow.addView(mMoneyView);
        mOldMoneyView = ViewFactory.getLittleView(context);
        // The strike-through paint flag marks the market price as the old one.
        mOldMoneyView.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        LayoutParams oldParams = new LayoutParams(WP, WP);
        // Half a margin, 20 design px, separates the two prices.
        oldParams.leftMargin = margin / 2;
        priceRow.addView(mOldMoneyView, oldParams);
        column.addView(priceRow, new LayoutParams(MP, WP));
    }

    /**
     * Values are joined into text as they are. For example, a duration of 90 shows "90分钟" and a
     * price of 128 shows "¥ 128".
     */
    public void addContent(ServiceModel item) {
        mIconView.setImageURI(Uri.parse(item.cover));
        mTitleView.setText(item.name);
        mContentView.setText(item.summary);
        mTimeView.setText(item.duration + "分钟");
        mMoneyView.setText("¥ " + item.price);
        mOldMoneyView.setText("¥ " + item.origin_price);
    }

    /**
     * "all" shows both tags, "home" 上门, "shop" 到店, anything else none.
     */
    public void addServiceType(ServiceModel item) {
        // Clearing first stops the tags of an earlier bind from piling up on a reused row.
        mTypeLayout.removeAllViews();
        // Type "all" passes both checks, so both tags are added, 上门 before 到店. A null type matches
        // neither check.
        if (TextUtils.equals(item.type, "all") || TextUtils.equals(item.type, "home")) {
            addTag("上门", R.drawable.to_home);
        }
        if (TextUtils.equals(item.type, "all") || TextUtils.equals(item.type, "shop")) {
            addTag("到店", R.drawable.to_store);
        }
    }

    private void addTag(String text, @DrawableRes int background) {
        TextView tag = ViewFactory.getTextButton(getContext());
        // The tag text is 32 design px scaled by height and set in raw px, so the user's font
        // scale does not enlarge it again.
        tag.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(32));
        tag.setText(text);
        tag.setBackgroundResource(background);
        // Integer division applies here; for example, a 40 px margin gives 8 px padding and a 10
        // px gap before each tag.
        tag.setPadding(margin / 5, margin / 5, margin / 5, margin / 5);
        LayoutParams params = new LayoutParams(WP, WP);
        params.leftMargin = margin / 4;
        mTypeLayout.addView(tag, params);
    }

    /**
     * Sets only the recommend text, joining favor_num as is; 12 shows "12人推荐".
     */
    public void addLike(ServiceModel item) {
        mLikeView.setText(item.favor_num + "人推荐");
    }
}
