/*
 * Shows one order's details, fetched with the "order_id" intent extra, and builds the whole screen
 * in code inside mContentParent. initView starts getUserOrderDetail, which parses the order,
 * service and merchant sections into the shared model field and then calls addContent; addContent
 * runs addButton, addStatusFlow, addOrder, addMerchant and addOther to lay out the sections and
 * the status-dependent bottom actions. Pay, refund and rating screens are opened with request
 * codes 10, 11 and 12, and an OK result from any of them reloads the order. Confirming completion
 * also reloads, while a confirmed cancel closes the activity. checkPhone and
 * onRequestPermissionsResult read the merchant's mobile from model, so they rely on a load having
 * finished.
 */
package com.syrimex.mys.ui.OrderPage;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.BindDrawable;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.jcodecraeer.xrecyclerview.progressindicator.AVLoadingIndicatorView;
import com.lordazo.view.SelectedLayout;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.model.MerchantModel;
import com.syrimex.mys.model.OrderModel;
import com.syrimex.mys.model.ServiceModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.HomePage.HomeInfoActivity;
import com.syrimex.mys.util.CommonUtil;
import com.syrimex.mys.util.DensityUtil;
import com.syrimex.mys.util.TimeUtil;
import com.syrimex.mys.util.ViewFactory;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import static com.syrimex.mys.util.ViewFactory.MP;
import static com.syrimex.mys.util.ViewFactory.WP;

public class OrderInfoActivity extends BaseActivity {

    /**
     * Container for the whole screen: the scroll view sits at index 0 and any bottom action bar is
     * added above it. Each successful reload empties it and rebuilds it.
     */
    @Bind(R.id.contentParent)
    FrameLayout mContentParent;
    @Bind(R.id.loadingView)
    AVLoadingIndicatorView mLoadingView;
    /**
     * Raw pixel size of the px_144 dimension. It is always passed through
     * DensityUtil.getPercentHeightSize before use, both as the button height and as the extra
     * bottom padding that keeps content clear of the buttons.
     */
    @BindDimen(R.dimen.px_144)
    int px_144;
    /**
     * Shared drawable for the duration line. addOrder sets its bounds on every build because
     * setCompoundDrawables draws a drawable at its existing bounds.
     */
    @BindDrawable(R.mipmap.ic_time)
    Drawable ic_time;

    /**
     * Read once when the activity object is constructed. marginParent is used for outer padding
     * and section spacing, marginSpace for smaller gaps between rows and buttons.
     */
    int marginParent = DensityUtil.getParentMargin();
    int marginSpace = DensityUtil.getParentSpace();
    /**
     * The most recently parsed order. It is read by the view builders, the click handlers,
     * checkPhone and the permission callback, and is replaced only when a response carries an
     * orderInfo object.
     */
    OrderModel model;
    /**
     * Parsed from orderInfo but kept on the activity instead of the model; only addOther reads
     * them.
     */
    String user_message, client_name, client_mobile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_info);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 10) {
                //支付
                getUserOrderDetail();
            } else if (requestCode == 11) {
                //申请退款
                getUserOrderDetail();
            } else if (requestCode == 12) {
                //评价
                getUserOrderDetail();
            }
        }
    }

    @Override
    protected void initView() {
        // Without an "order_id" extra nothing is requested, and mContentParent keeps only what the
        // inflated layout put there.
        if (getIntent().hasExtra("order_id")) {
            getUserOrderDetail();
        }
    }

    /**
     * Requests the order detail on the io scheduler and handles the result on the main thread.
     * bindToLifecycle ties the subscription to this activity's lifecycle so results are not
     * delivered after it ends. The same method serves the first load and every refresh after pay,
     * refund, rating or completion.
     */
    private void getUserOrderDetail() {
        ResultService.getInstance().getApi().getUserOrderDetail(getIntent().getStringExtra("order_id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed response only shows its message; the views from any earlier
                        // load stay in place.
                        if (util.isFailed()) showMsg(util.msg());
                        else {
                            // Emptied before rebuilding so a refresh replaces the old scroll view
                            // and action bar instead of stacking a second copy on top.
                            mContentParent.removeAllViews();
                            util.setInfo();
                            // All three sections are taken from the top-level response before util
                            // is re-pointed at orderInfo by setJson, so each lookup runs against
                            // the full object.
                            JsonElement orderInfoJson = util.getJson().get("orderInfo"),
                                    serviceInfoJson = util.getJson().get("serviceInfo"),
                                    merchantInfoJson = util.getJson().get("merchantInfo");
                            // Each section is parsed only when it is present and is a JSON object;
                            // a missing, null or array value skips that section without error.
                            if (orderInfoJson != null && orderInfoJson.isJsonObject()) {
                                //订单详情
                                util.setJson(orderInfoJson.getAsJsonObject());
                                // A new OrderModel for each load that carries orderInfo, so values
                                // from an earlier response do not leak into this one.
                                model = new OrderModel();
                                model.order_id = util.optLong("order_id");
                                model.sn = util.optString("sn");
                                model.name = util.optString("name");
                                model.service_id = util.optLong("service_id");
                                model.service_type = util.optString("service_type");
                                model.status = util.optString("status");
                                model.total_price = util.optDouble("total_price");
                                model.amount = util.optDouble("amount");
                                model.service_time = util.optLong("service_time");
                                model.user_id = util.optLong("user_id");
                                model.evaluation_status = util.optString("evaluation_status");
                                model.star_rating = util.optString("star_rating");
                                model.merchant_id = util.optString("merchant_id");
                                model.taken_time = util.optLong("taken_time");
                                model.client_area = util.optString("client_area");
                                model.client_address = util.optString("client_address");
                                model.client_sex = util.optString("client_sex");
                                model.merchant_sex = util.optString("merchant_sex");
                                model.lon = util.optDouble("lon");
                                model.lat = util.optDouble("lat");
                                //优惠券ID
                                model.voucher_id = util.optString("voucher_id");
                                //抵用价格
                                model.voucher_price = util.optString("voucher_price");
                                // created and service_time are later multiplied by 1000 before
                                // being formatted.
                                model.created = util.optLong("created");
                                user_message = util.optString("user_message");
                                client_name = util.optString("client_name");
                                client_mobile = util.optString("client_mobile");
                            }
                            if (serviceInfoJson != null && serviceInfoJson.isJsonObject()) {
                                //服务详情
                                util.setJson(serviceInfoJson.getAsJsonObject());
                                // Creates a model only when none exists yet; in a normal response
                                // the service details attach to the order object built just above.
                                if (model == null) model = new OrderModel();
                                ServiceModel serviceModel = new ServiceModel();
                                serviceModel.duration = util.optString("duration");
                                serviceModel.cover = util.optString("cover");
                                serviceModel.name = util.optString("service_name");
                                serviceModel.price = util.optString("price");
                                serviceModel.origin_price = util.optString("origin_price");
                                model.setServiceModel(serviceModel);
                            }
                            if (merchantInfoJson != null && merchantInfoJson.isJsonObject()) {
                                //商家详情
                                util.setJson(merchantInfoJson.getAsJsonObject());
                                // Same rule as for the service section. When merchantInfo is
                                // absent, getMerchantModel stays unset and addMerchant omits the
                                // merchant block.
                                if (model == null) model = new OrderModel();
                                MerchantModel merchantModel = new MerchantModel();
                                merchantModel.avatar = util.optString("avatar");
                                merchantModel.realname = util.optString("realname");
                                merchantModel.mobile = util.optString("mobile");
                                merchantModel.sex = util.optString("sex");
                                merchantModel.merchant_id = util.optString("merchant_id");
                                model.setMerchantModel(merchantModel);
                            }
                            // addContent reads only model and the three activity strings, so
                            // parsing must finish before it runs.
                            addContent(model);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parsing errors go to JsonUtil.showError; the current content
                        // is left as it was.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * Builds the scroll body top to bottom in a fixed order: order header, number, creation time,
     * status flow, project header and card, voucher row, merchant block, then service details and
     * total. addButton runs after the scroll view is attached, so its views sit above it in the
     * frame.
     */
    private void addContent(final OrderModel model) {
        ScrollView scrollView = new ScrollView(mContext);
        final LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        // Statuses without a bottom button need no extra space for it
        if (TextUtils.equals(model.status, "refunded") || TextUtils.equals(model.status, "cancelled") || TextUtils.equals(model.status, "refunding"))
            layout.setPadding(0, 0, 0, marginParent);
        else
            layout.setPadding(0, 0, 0, DensityUtil.getPercentHeightSize(px_144) + marginParent);
        scrollView.addView(layout);
        // Index 0 keeps the scroll view beneath the action views that addButton adds later,
        // because a FrameLayout draws later children over earlier ones.
        mContentParent.addView(scrollView, 0);

        //创建按钮
        addButton(model);
        TextView textView;
        //订单信息
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setText("订单信息");
        textView.setTextColor(0xFF999999);
        textView.setPadding(marginParent, marginParent, marginParent, marginSpace);
        textView.setBackgroundColor(Color.WHITE);
        layout.addView(textView, new LinearLayout.LayoutParams(MP, WP));
        //订单编号
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setText("订单编号：" + model.sn);
        textView.setPadding(marginParent, 0, marginParent, marginSpace);
        textView.setBackgroundColor(Color.WHITE);
        layout.addView(textView, new LinearLayout.LayoutParams(MP, WP));
        //下单时间
        textView = ViewFactory.getDescriptionView(mContext);
        // The multiplication is done in long, so a value such as 1500000000 becomes 1500000000000
        // without overflow before TimeUtil formats it.
        textView.setText("下单时间：" + TimeUtil.getTime(model.created * 1000L, TimeUtil.NO_S));
        textView.setPadding(marginParent, 0, marginParent, marginParent);
        textView.setBackgroundColor(Color.WHITE);
        layout.addView(textView, new LinearLayout.LayoutParams(MP, WP));
        //订单状态
        addStatusFlow(layout, model);

        //项目信息
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setText("项目信息");
        textView.setTextColor(0xFF999999);
        textView.setPadding(marginParent, marginParent, marginParent, marginSpace);
        textView.setBackgroundColor(Color.WHITE);
        layout.addView(textView, new LinearLayout.LayoutParams(MP, WP));
        //项目详情
        addOrder(layout, model);

        //优惠券
        FrameLayout mVoucherLayout = new FrameLayout(mContext);
        mVoucherLayout.setBackgroundResource(R.drawable.bg_bottom);
        mVoucherLayout.setPadding(marginParent, marginParent, marginParent, marginParent);
        layout.addView(mVoucherLayout);
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setText("优惠券");
        textView.setTextColor(0xFF999999);
        mVoucherLayout.addView(textView, new FrameLayout.LayoutParams(WP, WP));
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setTextColor(0xFFF97799);
        // voucher_price is a string and is concatenated as received; no arithmetic is done on it
        // here.
        textView.setText("- ¥ " + model.voucher_price);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(WP, WP);
        params.gravity = Gravity.END;
        mVoucherLayout.addView(textView, params);

        //商家信息
        addMerchant(layout, model);

        //服务信息
        addOther(layout, model);
    }

    /**
     * Draws the progress strip under the order info. Cancelled, refunding and refunded orders get
     * a single centered status line, and every other status gets five step labels joined by arrow
     * icons, with the reached steps in pink.
     */
    private void addStatusFlow(LinearLayout layout, final OrderModel model) {
        if (model.status.equals("cancelled") || model.status.equals("refunding") || model.status.equals("refunded")) {
            TextView textButton = ViewFactory.getTextButton(mContext);
            textButton.setText("订单状态：");
            // Nested choice: "cancelled" and "refunding" have their own text, and the only
            // remaining case, "refunded", takes the last branch.
            textButton.append((model.status.equals("cancelled") ? "已取消" : model.status.equals("refunding") ? "退款中" : "已退款"));
            textButton.setGravity(Gravity.CENTER);
            textButton.setTextColor(0xFFF97799);
            textButton.setBackgroundResource(R.drawable.bg_tb);
            textButton.setPadding(marginParent, marginParent, marginParent, marginParent);
            layout.addView(textButton);
        } else {
            LinearLayout statusLayout = new LinearLayout(mContext);
            statusLayout.setOrientation(LinearLayout.HORIZONTAL);
            statusLayout.setBackgroundResource(R.drawable.bg_tb);
            statusLayout.setPadding(marginParent, marginParent, marginParent, marginParent);
            statusLayout.setGravity(Gravity.CENTER_VERTICAL);
            layout.addView(statusLayout);
            // Five steps in display order. The newline splits the two-character pairs onto two
            // lines.
            String[] textString = new String[]{"发布\n订单", "已接单", "支付\n成功", "服务\n结束", "已评价"};
            int resId, textColor;
            for (int i = 0, length = textString.length; i < length; i++) {
                // The step index decides the colour. "created" lights step 0, "taken" steps 0 and
                // 1, "paid" steps 0 to 2. For example, with "taken", i = 0 and 1 get the red icon
                // and pink text, and i = 2 to 4 stay gray.
                switch (model.status) {
                    case "created":
                        resId = i == 0 ? R.mipmap.ic_order_info_red : R.mipmap.ic_order_info_gray;
                        textColor = i == 0 ? 0xFFF97799 : 0xFF999999;
                        break;
                    case "taken":
                        resId = (i <= 1) ? R.mipmap.ic_order_info_red : R.mipmap.ic_order_info_gray;
                        textColor = (i <= 1) ? 0xFFF97799 : 0xFF999999;
                        break;
                    case "paid":
                        resId = (i <= 2) ? R.mipmap.ic_order_info_red : R.mipmap.ic_order_info_gray;
                        textColor = (i <= 2) ? 0xFFF97799 : 0xFF999999;
                        break;
                    // Covers every other status, such as "finished". Steps 0 to 3 are always red,
                    // and step 4 is red only when evaluation_status is "evaluated". A finished
                    // order that is not yet rated therefore shows four red steps and one gray.
                    default:
                        resId = (i > 3 && !(i == 4 && model.evaluation_status.equals("evaluated")))
                                ? R.mipmap.ic_order_info_gray : R.mipmap.ic_order_info_red;
                        textColor = (i > 3 && !(i == 4 && model.evaluation_status.equals("evaluated")))
                                ? 0xFF999999 : 0xFFF97799;
                        break;
                }
                TextView textView = ViewFactory.getDescriptionView(mContext);
                // The text size is given in pixels, using the height-scaled value of 40, so it
                // does not depend on the default text size of the description view.
                textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(40));
                textView.setText(textString[i]);
                textView.setTextColor(textColor);
                textView.setGravity(Gravity.CENTER);
                // Labels use weight 1 with wrap width, so they share the leftover width equally. The
                // arrows keep a fixed scaled width of 54.
                statusLayout.addView(textView, new LinearLayout.LayoutParams(WP, WP, 1));
                ImageView imageView = ViewFactory.getIconView(mContext);
                imageView.setImageResource(resId);
                imageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                statusLayout.addView(imageView, new LinearLayout.LayoutParams(DensityUtil.getPercentWidthSize(54), WP));
            }
            // Each pass adds a label and then an arrow, which leaves a trailing arrow after the
            // last label. Removing the final child leaves 5 labels and 4 arrows, 9 children in
            // all.
            statusLayout.removeViewAt(statusLayout.getChildCount() - 1);
        }
    }

    /**
     * Adds the service card: cover image, a middle text column and a right arrow. Tapping anywhere
     * on the row opens HomeInfoActivity with the order's service_id as a string. All text comes
     * from model.getServiceModel().
     */
    private void addOrder(LinearLayout layout, final OrderModel model) {
        LinearLayout orderLayout = new LinearLayout(mContext);
        orderLayout.setOrientation(LinearLayout.HORIZONTAL);
        orderLayout.setBackgroundResource(R.drawable.bg_bottom);
        orderLayout.setPadding(marginParent, marginSpace, marginParent, marginSpace);
        layout.addView(orderLayout, new LinearLayout.LayoutParams(MP, WP));
        orderLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Bundle bundle = new Bundle();
                bundle.putString("service_id", String.valueOf(model.service_id));
                readyGo(HomeInfoActivity.class, bundle);
            }
        });
        SimpleDraweeView simpleDraweeView = ViewFactory.getSimpleIconView(mContext, false, R.drawable.ic_fill_layer);
        // Both sides use the width-scaled 240, so the cover stays square on any screen.
        orderLayout.addView(simpleDraweeView, new LinearLayout.LayoutParams(DensityUtil.getPercentWidthSize(240),
                DensityUtil.getPercentWidthSize(240)));
        simpleDraweeView.setImageURI(Uri.parse(model.getServiceModel().cover));
        RelativeLayout mMiddleLayout = new RelativeLayout(mContext);
        mMiddleLayout.setPadding(marginSpace, 0, marginSpace, 0);
        // Width 0 with weight 1 gives the middle column all the space left after the image and
        // arrow. Its height matches the image, so the title, duration and price can sit at top,
        // center and bottom.
        orderLayout.addView(mMiddleLayout, new LinearLayout.LayoutParams(0, DensityUtil.getPercentWidthSize(240), 1));
        TextView orderTitle = ViewFactory.getTitleView(mContext);
        orderTitle.setText(model.getServiceModel().name);
        orderTitle.setMaxLines(2);
        orderTitle.setEllipsize(TextUtils.TruncateAt.END);
        mMiddleLayout.addView(orderTitle, new RelativeLayout.LayoutParams(WP, WP));
        TextView mTimeView = ViewFactory.getTipsView(mContext);
        mTimeView.setText(model.getServiceModel().duration + "分钟");
        mTimeView.setGravity(Gravity.CENTER_VERTICAL);
        // Bounds must be set before setCompoundDrawables, which, unlike the intrinsic-bounds
        // variant, draws the drawable at its current bounds. Here they form a square of the
        // height-scaled 40.
        ic_time.setBounds(0, 0, DensityUtil.getPercentHeightSize(40), DensityUtil.getPercentHeightSize(40));
        mTimeView.setCompoundDrawables(ic_time, null, null, null);
        mTimeView.setCompoundDrawablePadding(marginSpace / 2);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(MP, WP);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        mMiddleLayout.addView(mTimeView, params);
        TextView mMoneyView = ViewFactory.getDescriptionView(mContext);
        mMoneyView.setTextColor(0xFFF97799);
        mMoneyView.setGravity(Gravity.BOTTOM);
        mMoneyView.setId(R.id.moneyView);
        // total_price is a double, so the text uses Java's default formatting; 99.0 shows as "¥
        // 99.0".
        mMoneyView.setText("¥ " + model.total_price);
        RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(WP, WP);
        params1.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        mMiddleLayout.addView(mMoneyView, params1);
        ImageView mIconView = ViewFactory.getIconView(mContext);
        mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        mIconView.setImageResource(R.mipmap.ic_right_arrows);

        // The arrow is a square twice marginParent on each side and is centered vertically in the
        // row.
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(marginParent * 2, marginParent * 2);
        params3.gravity = Gravity.CENTER_VERTICAL;
        orderLayout.addView(mIconView, params3);
    }

    /**
     * Adds the service-info section, a header and a white block of six detail lines, and then a
     * separate total row with marginParent above it.
     */
    private void addOther(LinearLayout layout, OrderModel model) {
        TextView textView = ViewFactory.getDescriptionView(mContext);
        textView.setText("服务信息");
        textView.setTextColor(0xFF999999);
        textView.setPadding(marginParent, marginParent, marginParent, marginSpace);
        textView.setBackgroundColor(Color.WHITE);
        layout.addView(textView, new LinearLayout.LayoutParams(MP, WP));
        LinearLayout mOtherLayout = new LinearLayout(mContext);
        mOtherLayout.setOrientation(LinearLayout.VERTICAL);
        mOtherLayout.setBackgroundColor(Color.WHITE);
        mOtherLayout.setPadding(marginParent, 0, marginParent, marginParent);
        layout.addView(mOtherLayout, new LinearLayout.LayoutParams(MP, WP, 1));
        textView = ViewFactory.getDescriptionView(mContext);
        // String.format with %s writes each value through String.valueOf, so area and address are
        // joined by one space.
        textView.setText(String.format("预约地址：%s %s",
                model.client_area,
                model.client_address));
        mOtherLayout.addView(textView);
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setText(String.format("预约人：%s",
                client_name));
        mOtherLayout.addView(textView);
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setText(String.format("电话：%s",
                client_mobile));
        mOtherLayout.addView(textView);
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setText(String.format("预约时间：%s",
                TimeUtil.getTime(model.service_time * 1000L, TimeUtil.NO_S)));
        mOtherLayout.addView(textView);
        textView = ViewFactory.getDescriptionView(mContext);
        // Only the exact value "male" shows 男. Any other value, including null or empty, shows 女,
        // and TextUtils.equals takes a null without throwing.
        textView.setText(String.format("预约人性别：%s",
                TextUtils.equals(model.client_sex, "male") ? "男" : "女"));
        mOtherLayout.addView(textView);
        textView = ViewFactory.getDescriptionView(mContext);
        textView.setText(String.format("备注：%s",
                TextUtils.isEmpty(user_message) ? "" : user_message));
        mOtherLayout.addView(textView);
        //合计
        textView = ViewFactory.getTitleView(mContext);
        // The total shown is amount, not total_price. For example, an amount of 80.0 reads "订单合计：¥
        // 80.0".
        textView.setText("订单合计：¥ " + model.amount);
        textView.setGravity(Gravity.CENTER);
        textView.setTextColor(0xFFF97799);
        textView.setPadding(marginParent, marginParent, marginParent, marginParent);
        textView.setBackgroundColor(Color.WHITE);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MP, WP);
        params.topMargin = marginParent;
        layout.addView(textView, params);
    }

    /**
     * Adds the merchant block only when getUserOrderDetail parsed a merchantInfo section. The
     * block is a horizontal row of avatar, name and mobile, and a phone icon.
     */
    private void addMerchant(LinearLayout layout, OrderModel model) {
        if (model.getMerchantModel() != null) {
            TextView textView = ViewFactory.getDescriptionView(mContext);
            textView.setText("接单信息");
            textView.setTextColor(0xFF999999);
            textView.setPadding(marginParent, marginParent, marginParent, marginSpace);
            textView.setBackgroundColor(Color.WHITE);
            layout.addView(textView, new LinearLayout.LayoutParams(MP, WP));
            LinearLayout serviceLayout = new LinearLayout(mContext);
            serviceLayout.setOrientation(LinearLayout.HORIZONTAL);
            serviceLayout.setGravity(Gravity.CENTER_VERTICAL);
            serviceLayout.setBackgroundResource(R.drawable.bg_bottom);
            layout.addView(serviceLayout);
            int size = DensityUtil.getPercentWidthSize(180);

            SimpleDraweeView draweeView = ViewFactory.getSimpleIconView(mContext, true, R.mipmap.ic_default_avatar);
            // The avatar value goes through CommonUtil.headImgUrl before it is turned into a Uri.
            // ic_default_avatar is the placeholder given to the view factory.
            draweeView.setImageURI(Uri.parse(CommonUtil.headImgUrl(model.getMerchantModel().avatar)));
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(size, size);
            // marginParent on all four sides of the avatar makes the row size + 2 × marginParent
            // tall. The middle column is size − marginParent tall and is centered by the row's
            // CENTER_VERTICAL gravity.
            params.bottomMargin = params.topMargin = params.rightMargin = params.leftMargin = marginParent;
            serviceLayout.addView(draweeView, params);
            FrameLayout mMiddleLayout = new FrameLayout(mContext);
            serviceLayout.addView(mMiddleLayout, new LinearLayout.LayoutParams(0, size - marginParent, 1));

            TextView mTitleView = ViewFactory.getTitleView(mContext);
            mTitleView.setText(model.getMerchantModel().getRealname());
            // Inside the FrameLayout the name keeps the default top-left position while the mobile
            // is pinned to the bottom, so the two lines sit at opposite edges of the column.
            mMiddleLayout.addView(mTitleView);
            TextView mContentView = ViewFactory.getDescriptionView(mContext);
            mContentView.setText(model.getMerchantModel().mobile);
            FrameLayout.LayoutParams params2 = new FrameLayout.LayoutParams(MP, WP);
            params2.gravity = Gravity.BOTTOM;
            mMiddleLayout.addView(mContentView, params2);
            ImageView mIconView = ViewFactory.getIconView(mContext);
            mIconView.setImageResource(R.mipmap.ic_phone);
            mIconView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(marginSpace * 4, marginSpace * 4);
            params1.leftMargin = params1.rightMargin = marginParent;
            serviceLayout.addView(mIconView, params1);
            // A tap on the phone icon goes through checkPhone, which asks for confirmation and
            // handles the CALL_PHONE permission before dialing.
            mIconView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    checkPhone();
                }
            });
        }
    }

    /**
     * Adds the bottom action views straight into mContentParent, above the scroll view. The three
     * statuses without buttons return early, matching the shorter padding addContent chose. A
     * status that matches no case below adds nothing.
     */
    private void addButton(OrderModel model) {
        String status = model.status;
        if (TextUtils.equals(status, "cancelled") || TextUtils.equals(status, "refunding") || TextUtils.equals(status, "refunded"))
            return;
        LinearLayout mPLayout = new LinearLayout(mContext);
        mPLayout.setOrientation(LinearLayout.HORIZONTAL);
        mPLayout.setBackgroundResource(R.drawable.bg_top);
        // The field holds the raw dimension pixel size; buttonHeight is the value after
        // DensityUtil scaling, used for every button height below.
        int buttonHeight = DensityUtil.getPercentHeightSize(px_144);
        // One LayoutParams object for the bottom bar. The single-button cases use it as built; the
        // two-button cases make it taller and use it for the mPLayout row.
        FrameLayout.LayoutParams submitParams = new FrameLayout.LayoutParams(MP, buttonHeight);
        submitParams.gravity = Gravity.BOTTOM;
        TextView mSubmitView = ViewFactory.getTextButton(mContext);
        mSubmitView.setBackgroundResource(R.drawable.button_normal2);
        switch (status) {
            // "created" gets one full-width cancel button with the button_normal2 background. It
            // opens showDialog rather than cancelling at once.
            case "created":
                //取消订单
                mSubmitView.setText("取消订单");
                mSubmitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
                mContentParent.addView(mSubmitView, submitParams);
                break;
            case "taken":
                // The row is marginSpace taller than a single button, but each button has
                // marginSpace above and below, so each button is buttonHeight − marginSpace tall.
                // For example, 144 and 20 give a 164-pixel row with 124-pixel buttons.
                submitParams.height = marginSpace + buttonHeight;
                mContentParent.addView(mPLayout, submitParams);
                //取消订单
                mSubmitView.setText("取消订单");
                mSubmitView.setBackgroundResource(R.drawable.button_normal);
                mSubmitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        showDialog();
                    }
                });
                // Wrap width with weight 1 on both buttons splits the extra width equally. Outer
                // edges use marginParent and the gap between the buttons uses marginSpace on each
                // side.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(WP, MP, 1);
                params.leftMargin = marginParent;
                params.rightMargin = marginSpace;
                params.bottomMargin = marginSpace;
                params.topMargin = marginSpace;
                mPLayout.addView(mSubmitView, params);
                //去付款
                mSubmitView = ViewFactory.getTextButton(mContext);
                mSubmitView.setBackgroundResource(R.drawable.button_normal);
                mSubmitView.setText("去付款");
                mSubmitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", String.valueOf(model.order_id));
                        bundle.putString("amount", String.valueOf(model.amount));
                        // Request code 10 makes onActivityResult reload the order after a
                        // successful payment. order_id and amount are passed as strings.
                        readyGo(PayActivity.class, bundle, 10);
                    }
                });
                LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(WP, MP, 1);
                params2.rightMargin = marginParent;
                params2.leftMargin = marginSpace;
                params2.bottomMargin = marginSpace;
                params2.topMargin = marginSpace;
                mPLayout.addView(mSubmitView, params2);
                break;
            case "paid":
                submitParams.height = marginSpace + buttonHeight;
                mContentParent.addView(mPLayout, submitParams);
                //申请退单
                mSubmitView.setText("申请退单");
                mSubmitView.setBackgroundResource(R.drawable.button_normal);
                mSubmitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("order_id", String.valueOf(model.order_id));
                        // Request code 11 makes onActivityResult reload after a refund request is
                        // returned as OK.
                        readyGo(RefundActivity.class, bundle, 11);
                    }
                });
                LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(WP, MP, 1);
                params3.leftMargin = marginParent;
                params3.rightMargin = marginSpace;
                params3.bottomMargin = marginSpace;
                params3.topMargin = marginSpace;
                mPLayout.addView(mSubmitView, params3);
                //确认完成
                mSubmitView = ViewFactory.getTextButton(mContext);
                mSubmitView.setBackgroundResource(R.drawable.button_normal);
                mSubmitView.setText("确认完成");
                mSubmitView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Completion needs confirmation. The negative button has a null listener,
                        // which just closes the dialog. The positive button calls userFinishOrder,
                        // and on success reloads the order, which rebuilds the screen with the new
                        // status; a failed response only shows its message.
                        new AlertDialog.Builder(OrderInfoActivity.this)
                                .setTitle(R.string.dialog_msg_title)
                                .setMessage("确认商家已完成服务吗？")
                                .setNegativeButton("没完成", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        ResultService.getInstance().getApi().userFinishOrder(String.valueOf(model.order_id))
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.io())
                                                .compose(OrderInfoActivity.this.<JsonObject>bindToLifecycle())
                                                .subscribe(new Action1<JsonObject>() {
                                                    @Override
                                                    public void call(JsonObject jsonObject) {
                                                        KLog.i(jsonObject);
                                                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                                                        if (util.isFailed()) showMsg(util.msg());
                                                        else {
                                                            getUserOrderDetail();
                                                        }
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        JsonUtil.showError(mContext, throwable);
                                                    }
                                                });
                                    }
                                }).show();

                    }
                });
                LinearLayout.LayoutParams params4 = new LinearLayout.LayoutParams(WP, MP, 1);
                params4.rightMargin = marginParent;
                params4.leftMargin = marginSpace;
                params4.bottomMargin = marginSpace;
                params4.topMargin = marginSpace;
                mPLayout.addView(mSubmitView, params4);
                break;
            case "finished":
                // For "finished", an order not yet rated gets a rating button that passes the
                // whole model as a Parcelable with request code 12. A rated order instead gets a
                // button with no listener that shows the score, for example "评价: 5分" for a
                // star_rating of "5".
                if (!TextUtils.equals(model.evaluation_status, "evaluated")) {
                    //去评价
                    mSubmitView.setText("去评价");
                    mSubmitView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Bundle bundle = new Bundle();
                            bundle.putParcelable("model", model);
                            readyGo(RatingActivity.class, bundle, 12);
                        }
                    });
                    mContentParent.addView(mSubmitView, submitParams);
                } else {
                    mSubmitView.setText("评价: " + model.star_rating + "分");
                    mContentParent.addView(mSubmitView, submitParams);
                }
                break;
        }

    }

    /**
     * An empty or null merchant mobile only shows a message. Otherwise a confirmation dialog shows
     * the number, and the positive button checks the permission before dialing.
     */
    private void checkPhone() {
        if (TextUtils.isEmpty(model.getMerchantModel().mobile))
            showMsg("未获取到手机号");
        else
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_msg_title)
                    .setMessage("需要拨打电话" + model.getMerchantModel().mobile)
                    .setNegativeButton("不需要", null)
                    .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL needs the CALL_PHONE runtime permission. When it is
                            // already granted, the call starts straight away with a tel: Uri built
                            // from the mobile.
                            if (ContextCompat.checkSelfPermission(mContext,
                                    Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent();
                                //设置启动Action
                                intent.setAction(Intent.ACTION_CALL);
                                //设置启动Data
                                intent.setData(Uri.parse("tel:" + model.getMerchantModel().mobile));
                                startActivity(intent);
                            } else {
                                // Permission is missing and must be requested.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(OrderInfoActivity.this, Manifest.permission.CALL_PHONE)) {
                                    ActivityCompat.requestPermissions(OrderInfoActivity.this, new String[]{Manifest.permission.CALL_PHONE}, 17);
                                } else
                                    showMsg("申请拨打电话权限失败");
                            }
                        }
                    })
                    .show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 17) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                //设置启动Action
                intent.setAction(Intent.ACTION_CALL);
                //设置启动Data
                intent.setData(Uri.parse("tel:" + model.getMerchantModel().mobile));
                startActivity(intent);
            } else {
                showMsg("申请拨打电话权限失败");
            }
        }
    }

    /**
     * Builds the cancel confirmation as a custom dialog in code: app icon, message, and a yes/no
     * pair inside a SelectedLayout. It is used by the cancel buttons of both "created" and
     * "taken".
     */
    private void showDialog() {
        LinearLayout layout = new LinearLayout(mContext);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = ViewFactory.getIconView(mContext);
        imageView.setImageResource(R.mipmap.ic_launcher);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(DensityUtil.getPercentWidthSize(144),
                DensityUtil.getPercentWidthSize(144));
        params1.gravity = Gravity.CENTER_HORIZONTAL;
        params1.topMargin = DensityUtil.getPercentWidthSize(120);
        params1.bottomMargin = marginParent;
        layout.addView(imageView, params1);

        TextView mContentView = ViewFactory.getDescriptionView(mContext);
        mContentView.setText("亲爱的主人，您真的不要我了吗？");
        mContentView.setGravity(Gravity.CENTER_HORIZONTAL);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MP, WP);
        params.bottomMargin = marginParent;
        layout.addView(mContentView, params);

        SelectedLayout mNPButtonLayout = new SelectedLayout(mContext);
        mNPButtonLayout.setOrientation(LinearLayout.HORIZONTAL);
        mNPButtonLayout.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(MP, WP);
        params2.topMargin = marginParent;
        params2.bottomMargin = marginParent * 2;
        layout.addView(mNPButtonLayout, params2);
        Button mPositiveView = ViewFactory.getButtonView(mContext);
        mPositiveView.setText("是");
        // The yes button starts selected with the btn_uneable background and the no button
        // unselected with btn_normal. Both have zero padding and the same fixed scaled size of 180
        // by 90.
        mPositiveView.setSelected(true);
        mPositiveView.setBackgroundResource(R.drawable.btn_uneable);
        mPositiveView.setPadding(0, 0, 0, 0);
        LinearLayout.LayoutParams params3 = new LinearLayout.LayoutParams(DensityUtil.getPercentWidthSize(180),
                DensityUtil.getPercentHeightSize(90));
        params3.rightMargin = marginParent * 4;
        mNPButtonLayout.addView(mPositiveView, params3);
        mPositiveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Yes sends userCancellOrder for the current model. Success finishes the activity;
                // a failed response shows its message and keeps the screen open; a network or
                // parse error shows the error and also finishes.
                ResultService.getInstance().getApi().userCancellOrder(String.valueOf(model.order_id))
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribeOn(Schedulers.io())
                        .compose(OrderInfoActivity.this.<JsonObject>bindToLifecycle())
                        .subscribe(new Action1<JsonObject>() {
                            @Override
                            public void call(JsonObject jsonObject) {
                                KLog.i(jsonObject);
                                JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                                if (util.isFailed()) showMsg(util.msg());
                                else {
                                    finish();
                                }
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                JsonUtil.showError(mContext, throwable);
                                finish();
                            }
                        });
            }
        });
        Button mNegativeView = ViewFactory.getButtonView(mContext);
        mNegativeView.setText("否");
        mNegativeView.setSelected(false);
        mNegativeView.setBackgroundResource(R.drawable.btn_normal);
        mNegativeView.setPadding(0, 0, 0, 0);
        mNPButtonLayout.addView(mNegativeView, new LinearLayout.LayoutParams(DensityUtil.getPercentWidthSize(180),
                DensityUtil.getPercentHeightSize(90)));

        // The dialog is created after its content view is complete and held in a final local, so
        // the no button's listener can dismiss it.
        final AlertDialog dialog = new AlertDialog.Builder(this).setView(layout).create();
        mNegativeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

}
