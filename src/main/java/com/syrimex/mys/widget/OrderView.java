/*
 * Builds an order card entirely in code: a header with the creation time and status, a thumbnail
 * beside the title, service-type badge, order number and service time, an optional service-contact
 * row, and a bottom bar with the price and an action button. init runs from every constructor and
 * creates all child views once, positioning them with RelativeLayout rules that reference ids set
 * on the anchors. addContent fills text, colors and button styling from an OrderModel.
 * addServiceInfo rebuilds the contact row, and goPay attaches the action-button listener. Later
 * addContent calls leave that listener in place.
 */
package com.syrimex.mys.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.generic.GenericDraweeHierarchyBuilder;
import com.facebook.drawee.view.SimpleDraweeView;
import com.syrimex.mys.R;
import com.syrimex.mys.model.MerchantModel;
import com.syrimex.mys.model.OrderModel;
import com.syrimex.mys.util.CommonUtil;
import com.syrimex.mys.util.ViewFactory;
import com.zhy.autolayout.utils.AutoUtils;

import java.text.SimpleDateFormat;
import java.util.Locale;

import static com.syrimex.mys.util.ViewFactory.MP;
import static com.syrimex.mys.util.ViewFactory.WP;

public class OrderView extends RelativeLayout {
    private int titleColor;
    private int redColor;
    private int contentColor;
    private int tipsColor;
    private int lineColor;

    private int titleSize;
    private int contentSize;
    private int tipsSize;

    private int marginParent;
    private int marginSpace;

    private Drawable fill_layer;

    /**
     * Per-instance formatter shared by the header time and the service time, so both show the same
     * minute-precision pattern in the device locale.
     */
    private SimpleDateFormat format=new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());

    TextView mTimeView;
    TextView mStatusView;

    SimpleDraweeView mIconView;
    TextView mTitleView;
    TextView mNumberView;
    TextView mServiceTimeView;
    TextView mServiceTypeView;
    TextView mPriceView;
    Button mGoPayView;

    LinearLayout mServiceLayout;

    public OrderView(Context context) {
        super(context);
        init(context);
    }

    public OrderView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public OrderView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * The four-argument RelativeLayout constructor only exists from Lollipop on, so this overload
     * is marked for that API level.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public OrderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init(context);
    }

    private void init(Context context){
        // Colors and sizes are read from resources once and cached, and every child view built
        // below takes them from these fields.
        titleColor=context.getResources().getColor(R.color.colorTitle);
        redColor=context.getResources().getColor(R.color.colorThemeDark);
        contentColor=context.getResources().getColor(R.color.colorDescription);
        tipsColor=context.getResources().getColor(R.color.colorTips);
        lineColor=context.getResources().getColor(R.color.colorLine);

        fill_layer=context.getResources().getDrawable(R.drawable.ic_fill_layer);

        // Margins are scaled against screen width and text sizes against screen height by
        // AutoUtils, so spacing and type adapt separately.
        marginParent= AutoUtils.getPercentWidthSize(context.getResources().getDimensionPixelSize(R.dimen.marginParent));
        marginSpace= AutoUtils.getPercentWidthSize(context.getResources().getDimensionPixelSize(R.dimen.marginSpace));

        tipsSize= AutoUtils.getPercentHeightSize(context.getResources().getDimensionPixelSize(R.dimen.sizeTips));
        contentSize= AutoUtils.getPercentHeightSize(context.getResources().getDimensionPixelSize(R.dimen.sizeDescription));
        titleSize= AutoUtils.getPercentHeightSize(context.getResources().getDimensionPixelSize(R.dimen.sizeTitle));

        mTimeView=new TextView(context);
        // The id is needed because the first dividing line is placed BELOW this view; the status
        // view sits at the parent's right on the same row.
        mTimeView.setId(R.id.timeView);
        mTimeView.setTextColor(tipsColor);
        mTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
        mTimeView.setPadding(marginParent,marginSpace,marginParent,marginSpace);
        addView(mTimeView,new LayoutParams(WP,WP));

        mStatusView=new TextView(context);
        mStatusView.setId(R.id.statusView);
        mStatusView.setTextSize(TypedValue.COMPLEX_UNIT_PX, tipsSize);
        mStatusView.setPadding(marginParent,marginSpace,marginParent,marginSpace);
        LayoutParams status=new LayoutParams(WP,WP);
        status.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        addView(mStatusView,status);

        View mLineView=new View(context);
        mLineView.setId(R.id.dividingLine);
        mLineView.setBackgroundColor(lineColor);
        LayoutParams lineParams=new LayoutParams(MP,2);
        lineParams.addRule(RelativeLayout.BELOW,R.id.timeView);
        addView(mLineView,lineParams);

        mIconView =new SimpleDraweeView(context);
        mIconView.setId(R.id.iconView);

        GenericDraweeHierarchyBuilder builder = new GenericDraweeHierarchyBuilder(context.getResources());
        GenericDraweeHierarchy hierarchy = builder
                .setFadeDuration(300)
                .setPlaceholderImage(fill_layer,ScalingUtils.ScaleType.CENTER_CROP)
                .setFailureImage(fill_layer, ScalingUtils.ScaleType.CENTER_CROP)
                .build();
        mIconView.setHierarchy(hierarchy);

        // The thumbnail is a square whose side matches the text column beside it: title line, two
        // content lines, the outer margin and two gaps. For example, titleSize 46, contentSize 44,
        // marginParent 30 and marginSpace 10 give 46+88+30+20 = 184 px. The second dividing line
        // is anchored below this icon, so the icon's height sets where the lower half of the card
        // starts.
        LayoutParams icon = new LayoutParams(titleSize + contentSize * 2 + marginParent +marginSpace *2, titleSize + contentSize * 2 + marginParent +marginSpace *2);
        icon.rightMargin=icon.leftMargin=icon.bottomMargin=icon.topMargin=marginParent;
        icon.addRule(BELOW,R.id.dividingLine);
        addView(mIconView,icon);

        LinearLayout mContentParent=new LinearLayout(context);
        mContentParent.setOrientation(LinearLayout.HORIZONTAL);
        mContentParent.setGravity(Gravity.CENTER_VERTICAL);

        mTitleView =new TextView(context);
        mTitleView.setId(R.id.titleView);
        mTitleView.setTextColor(titleColor);
        mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
        mTitleView.setPadding(0,0, marginSpace, 0);
        mTitleView.setSingleLine(true);
        mTitleView.setEllipsize(TextUtils.TruncateAt.END);
        // Weight 1 lets the title take the row's spare width, which pushes the service-type badge
        // to the end; single line with end ellipsis keeps long names from wrapping.
        mContentParent.addView(mTitleView,new LinearLayout.LayoutParams(WP,WP,1));

        mServiceTypeView=new TextView(context);
        mServiceTypeView.setTextColor(Color.WHITE);
        mServiceTypeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,tipsSize);
        // Integer division, so a marginParent of 30 gives 6 px padding around the badge text.
        mServiceTypeView.setPadding(marginParent / 5,marginParent / 5,marginParent / 5,marginParent / 5);
        mContentParent.addView(mServiceTypeView,new LinearLayout.LayoutParams(WP,WP));

        LayoutParams titleParams=new LayoutParams(MP,WP);
        titleParams.addRule(BELOW,R.id.dividingLine);
        titleParams.addRule(RIGHT_OF,R.id.iconView);
        // Pulls the title row up by an eighth of the margin; with marginParent 40 the top margin
        // is 40 - 5 = 35.
        titleParams.topMargin =marginParent - marginParent / 8;
        titleParams.rightMargin =marginParent;
        addView(mContentParent,titleParams);

        mNumberView=new TextView(context);
        mNumberView.setId(R.id.numberView);
        mNumberView.setTextColor(contentColor);
        mNumberView.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentSize);
        mNumberView.setSingleLine(true);
        mNumberView.setPadding(0,0,0,0);
        mNumberView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams texParams=new LayoutParams(MP,WP);
        texParams.addRule(BELOW,R.id.dividingLine);
        texParams.addRule(RIGHT_OF,R.id.iconView);
        // The title row has no id, so the number view cannot be placed below it. Instead it is
        // anchored below the first divider, with a top margin of the title height plus two margins
        // to clear the title row.
        texParams.topMargin =titleSize + marginParent + marginParent;
        texParams.rightMargin =marginParent;
        addView(mNumberView,texParams);

        mServiceTimeView =new TextView(context);
        mServiceTimeView.setTextColor(contentColor);
        mServiceTimeView.setTextSize(TypedValue.COMPLEX_UNIT_PX,contentSize);
        mServiceTimeView.setSingleLine(true);
        mServiceTimeView.setEllipsize(TextUtils.TruncateAt.END);
        mServiceTimeView.setPadding(0,0,0,0);
        LayoutParams serviceTimeParams=new LayoutParams(MP,WP);
        serviceTimeParams.addRule(RIGHT_OF,R.id.iconView);
        // Chained below the number view, which is why that view has an id.
        serviceTimeParams.addRule(BELOW,R.id.numberView);
        serviceTimeParams.topMargin =marginSpace;
        serviceTimeParams.rightMargin =marginParent;
        addView(mServiceTimeView,serviceTimeParams);

        View mSecondLineView=new View(context);
        mSecondLineView.setId(R.id.dividingLine2);
        mSecondLineView.setBackgroundColor(lineColor);
        LayoutParams lineParams2=new LayoutParams(MP,2);
        lineParams2.addRule(RelativeLayout.BELOW,R.id.iconView);
        addView(mSecondLineView,lineParams2);


        mServiceLayout=new LinearLayout(context);
        mServiceLayout.setOrientation(LinearLayout.HORIZONTAL);
        mServiceLayout.setId(R.id.layoutCustomParent);
        mServiceLayout.setGravity(Gravity.CENTER_VERTICAL);
        mServiceLayout.setBackgroundResource(R.drawable.bg_bottom);
        mServiceLayout.setPadding(0,marginSpace,marginParent,marginSpace);
        // Hidden until addServiceInfo decides to show it; the bottom bar is anchored below it by
        // its id.
        mServiceLayout.setVisibility(GONE);
        LayoutParams layout=new LayoutParams(MP,WP);
        layout.addRule(BELOW,R.id.dividingLine2);
        addView(mServiceLayout,layout);

        FrameLayout mBottomLayout=new FrameLayout(context);
        mBottomLayout.setBackgroundResource(R.drawable.bg_bottom);
        mBottomLayout.setPadding(marginParent,marginSpace,marginParent,marginSpace);
        mBottomLayout.setId(R.id.slidingMenu);
        LayoutParams menuParams=new LayoutParams(MP,WP);
        menuParams.addRule(BELOW,R.id.layoutCustomParent);
        addView(mBottomLayout,menuParams);

        mPriceView=new TextView(context);
        mPriceView.setTextColor(redColor);
        mPriceView.setTextSize(TypedValue.COMPLEX_UNIT_PX,titleSize);
        mPriceView.setSingleLine(true);
        mPriceView.setEllipsize(TextUtils.TruncateAt.END);
        FrameLayout.LayoutParams priceParams=new FrameLayout.LayoutParams(MP,WP);
        priceParams.gravity=Gravity.CENTER_VERTICAL;
        mBottomLayout.addView(mPriceView,priceParams);

        mGoPayView =new AppCompatButton(context);
        mGoPayView.setBackgroundResource(R.drawable.button_normal);
        mGoPayView.setTextColor(Color.WHITE);
        mGoPayView.setTextSize(TypedValue.COMPLEX_UNIT_PX,tipsSize);
        mGoPayView.setPadding(0,0,0,0);
        // A fixed button size derived from the tips text size: three text heights plus two margins
        // wide, and one text height plus two gaps tall. The price view is full width underneath it
        // in the FrameLayout, and the button is added later so it draws on top at the end.
        FrameLayout.LayoutParams buttonParams=new FrameLayout.LayoutParams(tipsSize * 3 + marginParent * 2, tipsSize + marginSpace * 2);
        buttonParams.gravity=Gravity.END | Gravity.CENTER_VERTICAL;
        mBottomLayout.addView(mGoPayView,buttonParams);

        View mDivider=new View(context);
        mDivider.setBackgroundResource(R.color.colorLine);
        // A marginSpace-high strip in the line color below the bottom bar, which separates
        // consecutive cards.
        LayoutParams dividerParams=new LayoutParams(MP,marginSpace);
        dividerParams.addRule(RelativeLayout.BELOW,R.id.slidingMenu);
        addView(mDivider,dividerParams);
    }

    public void addContent(OrderModel item){
        // created is in seconds; multiplying by a long literal yields milliseconds without int
        // overflow (3,000,000 s × 1000 would already exceed the int range).
        mTimeView.setText(format.format(item.created * 1000L));
        // A switch on a String throws on null, so status must be set. A status that matches no
        // case leaves whatever text, color and background an earlier call set.
        switch (item.status){
            case OrderModel.CREATED:
                mStatusView.setText("未接单");
                mStatusView.setTextColor(redColor);
                mGoPayView.setText("取消订单");
                // Each case sets the button background again because the finished, cancelled and
                // refund states replace it with transparent, and this view may be filled again
                // with a different order.
                mGoPayView.setBackgroundResource(R.drawable.button_normal);
                break;
            case OrderModel.TAKEN:
                mStatusView.setText("未支付");
                mStatusView.setTextColor(redColor);
                mGoPayView.setText("去支付");
                mGoPayView.setBackgroundResource(R.drawable.button_normal);
                break;
            case OrderModel.PAID:
                mStatusView.setText("待服务");
                mStatusView.setTextColor(tipsColor);
                mGoPayView.setText("确认完成");
                mGoPayView.setBackgroundResource(R.drawable.button_normal);
                break;
            case OrderModel.FINISHED:
                // Only an exact "evaluated" value counts as reviewed; TextUtils.equals treats a
                // null evaluation_status as not equal, which selects the awaiting-review branch.
                if (TextUtils.equals(item.evaluation_status, "evaluated")) {
                    mStatusView.setText("已完成");
                    mStatusView.setTextColor(tipsColor);
                    mGoPayView.setText("已完成");
                    mGoPayView.setBackgroundColor(Color.TRANSPARENT);
                }else{
                    mStatusView.setText("待评价");
                    mStatusView.setTextColor(tipsColor);
                    mGoPayView.setText("去评价");
                    mGoPayView.setBackgroundResource(R.drawable.button_normal);
                }
                break;
            case OrderModel.CANCELLED:
                mStatusView.setText("已取消");
                mStatusView.setTextColor(tipsColor);
                mGoPayView.setText("已取消");
                mGoPayView.setBackgroundColor(Color.TRANSPARENT);
                break;
            case OrderModel.REFUNDING:
                mStatusView.setText("申请退款中");
                mStatusView.setTextColor(redColor);
                mGoPayView.setText("申请退款中");
                mGoPayView.setBackgroundColor(Color.TRANSPARENT);
                break;
            case OrderModel.REFUNDED:
                mStatusView.setText("已退款");
                mStatusView.setTextColor(tipsColor);
                mGoPayView.setText("已退款");
                mGoPayView.setBackgroundColor(Color.TRANSPARENT);
                break;
        }
        // getServiceModel() must return a non-null model here. A null cover shows no image.
        mIconView.setImageURI(item.getServiceModel().cover);
        mTitleView.setText(String.format("项目名称：%s", item.name));
        mNumberView.setText(String.format("订单编号：%s", item.sn));
        // service_time is also in seconds and goes through the same long conversion and formatter
        // as the header time.
        mServiceTimeView.setText(String.format("服务时间：%s", format.format(item.service_time * 1000L)));

        // As with status, an unmatched service_type keeps the previous badge text and background.
        switch (item.service_type){
            case OrderModel.HOME:
                mServiceTypeView.setText("上门");
                mServiceTypeView.setBackgroundResource(R.drawable.to_home);
                break;
            case OrderModel.SHOP:
                mServiceTypeView.setText("到店");
                mServiceTypeView.setBackgroundResource(R.drawable.to_store);
                break;
        }
        mPriceView.setText(String.format("¥ %s", item.amount));
    }

    public void addServiceInfo(OrderModel item,OnClickListener onClickListener){
        // Children are cleared on every call, so calling this repeatedly replaces the contact row
        // instead of stacking rows.
        mServiceLayout.removeAllViews();
        // The contact row appears for every status except created and cancelled; a null status is
        // unequal to both constants, so it also shows the row.
        if (!TextUtils.equals(OrderModel.CREATED, item.status) && !TextUtils.equals(OrderModel.CANCELLED, item.status)) {
            mServiceLayout.setVisibility(View.VISIBLE);
            // A circular avatar with the default avatar as placeholder and failure image, sized at
            // seven gaps square.
            SimpleDraweeView avatar=ViewFactory.getSimpleIconView(getContext(),true,R.mipmap.ic_default_avatar);
            LinearLayout.LayoutParams avatarParams=new LinearLayout.LayoutParams(7 * marginSpace, 7 * marginSpace);
            avatarParams.rightMargin=avatarParams.leftMargin= AutoUtils.getPercentWidthSize(67);
            mServiceLayout.addView(avatar,avatarParams);

            LinearLayout layout=new LinearLayout(getContext());
            layout.setOrientation( LinearLayout.VERTICAL);
            layout.setGravity(Gravity.CENTER);
            // Weight 1 gives the name and phone column all width left between the avatar and the
            // phone icon.
            mServiceLayout.addView(layout,new LinearLayout.LayoutParams(WP,MP,1));

            TextView name=new TextView(getContext());
            name.setTextSize(TypedValue.COMPLEX_UNIT_PX, titleSize);
            name.setTextColor(titleColor);
            name.setSingleLine(true);
            name.setEllipsize(TextUtils.TruncateAt.END);
            name.setPadding(0,0,0,marginSpace);
            layout.addView(name);

            TextView phone=new TextView(getContext());
            phone.setTextSize(TypedValue.COMPLEX_UNIT_PX, contentSize);
            phone.setTextColor(contentColor);
            phone.setSingleLine(true);
            phone.setEllipsize(TextUtils.TruncateAt.END);
            layout.addView(phone);

            View view=new View(getContext());
            view.setBackgroundColor(lineColor);
            mServiceLayout.addView(view,new LinearLayout.LayoutParams(2,MP));

            ImageView icon=new ImageView(getContext());
            icon.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            icon.setImageResource(R.mipmap.ic_phone);
            LinearLayout.LayoutParams phoneParams=new LinearLayout.LayoutParams(5 * marginSpace, 5 * marginSpace);
            phoneParams.leftMargin=marginParent;
            mServiceLayout.addView(icon,phoneParams);

            // Without a merchant the row still shows, with the placeholder avatar and empty text,
            // and the phone icon gets no listener.
            MerchantModel merchant=item.getMerchantModel();
            if(merchant!=null) {
                avatar.setImageURI(Uri.parse(CommonUtil.headImgUrl(merchant.avatar)));
                name.setText(merchant.getRealname());
                phone.setText(String.format("联系电话：%s", merchant.mobile));
                // Only the phone icon receives the click listener; the avatar and text are not
                // clickable.
                icon.setOnClickListener(onClickListener);
            }
        }else {
            mServiceLayout.setVisibility(GONE);
        }
    }

    public void goPay(OnClickListener onClickListener){
        // The listener stays on the action button across later addContent calls, including states
        // where the button is given a transparent background.
        mGoPayView.setOnClickListener(onClickListener);
    }
}
