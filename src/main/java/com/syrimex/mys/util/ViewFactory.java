/*
 * Static helpers that build styled views in code, so screens share one set of colors and text
 * sizes. Each text helper creates a TextView or Button and passes a design size through
 * DensityUtil.getPercentHeightSize. It applies the result in raw pixels and then sets a color. The
 * image helpers set a scale type, and the drawee helper also builds a Fresco hierarchy with a
 * placeholder, a failure image and rounding. No state is kept between calls, so each call returns
 * a new view with no parent that the caller must add to a layout.
 */
package com.syrimex.mys.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.DrawableRes;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syrimex.mys.R;

public class ViewFactory {
    /**
     * Colors are ARGB ints with a full-alpha top byte, so they go straight to setTextColor without
     * a resource lookup.
     */
    public static final int colorTitle = 0xff666666;
    public static final int colorDescription = 0xff777777;
    public static final int colorTips = 0xff999999;
    public static final int colorHint = 0xffbfbfbf;
    public static final int colorNews = 0xffff6162;
    public static final int colorLine = 0xffe5e5e5;
    public static final int colorPrimary = 0xfff97799;

    /**
     * Short aliases for the layout size constants; OrderView statically imports them to keep its
     * layout-param construction compact.
     */
    public static final int MP = ViewGroup.LayoutParams.MATCH_PARENT;
    public static final int WP = ViewGroup.LayoutParams.WRAP_CONTENT;

    /**
     * These are design-space sizes, not pixels: every text helper scales them through
     * DensityUtil.getPercentHeightSize and sets the result with COMPLEX_UNIT_PX. Changing one here
     * changes every view built from it.
     */
    public static final int sizeTitle = 46;
    public static final int sizeDescription = 44;
    public static final int sizeTips = 40;
    public static final int sizeHint = 32;
    public static final int sizeButton = 50;
    public static final int sizeSubTitle = 52;

    /**
     * 获取标题文本视图
     *
     * @param context 上下文对象
     * @return 标题文本视图
     */
    public static TextView getTitleView(Context context){
        TextView titleView=new TextView(context);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(sizeTitle));
        titleView.setTextColor(colorTitle);

        return titleView;
    }

    /**
     * 获取正文文本视图
     *
     * @param context 上下文对象
     * @return 正文文本视图
     */
    public static TextView getDescriptionView(Context context){
        TextView descriptionView=new TextView(context);
        descriptionView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(sizeDescription));
        descriptionView.setTextColor(colorDescription);

        return descriptionView;
    }

    /**
     * 获取注释文本
     *
     * @param context 上下文对象
     * @return 注释文本视图
     */
    public static TextView  getTipsView(Context context){
        TextView tipsView=new TextView(context);
        tipsView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(sizeTips));
        tipsView.setTextColor(colorTips);

        return tipsView;
    }

    /**
     * 获取小号文本视图
     *
     * @param context 上下文对象
     * @return 小号文本视图
     */
    public static TextView getLittleView(Context context){
        TextView littleView=new TextView(context);
        // Uses the smaller hint size but the tips color, so it reads as a smaller variant of
        // getTipsView rather than as a hint.
        littleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(sizeHint));
        littleView.setTextColor(colorTips);
        return littleView;
    }

    /**
     * 获取按钮文本
     *
     * @param context 上下文对象
     * @return 按钮样式的文本视图
     */
    public static TextView getTextButton(Context context){
        TextView textButton=new TextView(context);
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(sizeButton));
        textButton.setTextColor(Color.WHITE);
        // Centered gravity plus the button drawable makes a plain TextView look like a button
        // without Button's default styling.
        textButton.setGravity(Gravity.CENTER);
        textButton.setBackgroundResource(R.drawable.button_normal);

        return textButton;
    }

    /**
     * Same size, color and background as getTextButton, but it returns a real Button. Gravity is
     * left at the Button default instead of being set explicitly.
     */
    public static Button getButtonView(Context context){
        Button textButton=new Button(context);
        textButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(sizeButton));
        textButton.setTextColor(Color.WHITE);
        textButton.setBackgroundResource(R.drawable.button_normal);

        return textButton;
    }

    /**
     * 获取图标视图
     *
     * @param context 上下文对象
     * @return 图标视图
     */
    public static ImageView getIconView(Context context){
        ImageView icon=new ImageView(context);
        // CENTER_CROP fills the view's bounds while keeping the aspect ratio, cropping whatever
        // overflows.
        icon.setScaleType(ImageView.ScaleType.CENTER_CROP);

        return icon;
    }

    /**
     * With corner true the image is clipped to a circle; with false, circle rounding is explicitly
     * turned off. The ic_placeholder drawable is used both while loading and after a failed load,
     * both center-cropped. Loaded images fade in over 300 ms.
     */
    public static SimpleDraweeView getSimpleIconView(Context context,boolean corner,@DrawableRes int ic_placeholder){
        SimpleDraweeView icon = new SimpleDraweeView(context);

        GenericDraweeHierarchyBuilder builder =
                new GenericDraweeHierarchyBuilder(context.getResources());
        RoundingParams roundingParams = corner? RoundingParams.asCircle(): new RoundingParams().setRoundAsCircle(false);

        GenericDraweeHierarchy hierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(context.getResources().getDrawable(ic_placeholder),ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(context.getResources().getDrawable(ic_placeholder), ScalingUtils.ScaleType.CENTER_CROP)
                .setRoundingParams(roundingParams)
                .build();
        icon.setHierarchy(hierarchy);

        return icon;
    }
}
