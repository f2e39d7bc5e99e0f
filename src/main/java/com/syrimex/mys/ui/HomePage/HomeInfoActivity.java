/*
 * Shows the detail page for one service and lets the user book it. initView fetches the service by
 * the "service_id" intent extra. On success it copies the response into serviceOrder, and initData
 * builds the page views inside mContentParent and fills the sliding bottom panel. click checks
 * login and approval before showing that panel. Once an option button in the panel is selected,
 * the submit button is enabled. submit records the chosen type and starts BuyActivity with request
 * code 11, and a RESULT_OK reply to that code closes this page.
 */
package com.syrimex.mys.ui.HomePage;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.text.style.StrikethroughSpan;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.BindDimen;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.bean.User;
import com.lordazo.utils.UserHelper;
import com.lordazo.view.SelectedLayout;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.model.InfoDescriptionModel;
import com.syrimex.mys.model.ServiceOrder;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.LoginActivity;
import com.syrimex.mys.ui.UserPage.PerfectInformationActivity;
import com.syrimex.mys.util.DensityUtil;
import com.syrimex.mys.util.ViewFactory;
import com.zhy.autolayout.utils.AutoUtils;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HomeInfoActivity extends BaseActivity {

    @Bind(R.id.homeInfoContentParent)
    LinearLayout mContentParent;
    @Bind(R.id.homeButtomIcon)
    SimpleDraweeView mButtomIcon;
    @Bind(R.id.homeButtomTitle)
    TextView mButtomTitle;
    @Bind(R.id.homeButtomContent)
    TextView mButtomContent;
    @Bind(R.id.homeButtomTime)
    TextView mButtomTime;
    @Bind(R.id.homeButtomMoney)
    TextView mButtomMoney;
    @Bind(R.id.homeButtomOldMoney)
    TextView mButtomOldMoney;
    @Bind(R.id.homeTips)
    TextView mButtomTips;
    @Bind(R.id.homeButtomParent)
    LinearLayout mButtomParent;
    @Bind(R.id.homeBottomSelectedLayout)
    SelectedLayout mSelectedLayout;
    @Bind(R.id.homeBottomSubmit)
    Button mBottomSubmit;

    /**
     * Filled by the view binder in pixels. initData uses it, scaled again through AutoUtils, as
     * the text size of each option button.
     */
    @BindDimen(R.dimen.sizeButton)
    int sizeButton;
    /**
     * Filled by the view binder in pixels. It is used to derive the option button height and the
     * gap to the right of each option but the last.
     */
    @BindDimen(R.dimen.px_120)
    int sizeHeight;

    /**
     * The base spacing unit, set in initView before any view is built. Smaller gaps are taken as
     * margin / 2 or margin / 5, and larger ones as margin * 2.
     */
    int margin;

    /**
     * Collects the fields from the detail response. submit adds the service type and hands the
     * whole object to BuyActivity.
     */
    private ServiceOrder serviceOrder = new ServiceOrder();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.white);
        setContentView(R.layout.activity_home_info);
    }

    @Override
    protected void initView() {
        // Draws the old price in the bottom panel with a strike through it. The text itself is set
        // later in initData.
        mButtomOldMoney.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        margin = DensityUtil.getParentMargin();
        // The request is subscribed on the io scheduler and its results are observed on the
        // Android main thread. Both callbacks can therefore touch views directly.
        ResultService.getInstance().getApi()
                .serviceDetail(getIntent().getStringExtra("service_id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        // When the response reports failure, only its message is shown. No views
                        // are built and serviceOrder keeps its empty fields.
                        if (json.isFailed()) showMsg(json.msg());
                        else {
                            json.setInfo();
                            serviceOrder.setService_id(json.optString("service_id"));
                            serviceOrder.setPicture(json.optString("picture"));
                            serviceOrder.setName(json.optString("name"));
                            serviceOrder.setSummary(json.optString("summary"));
                            serviceOrder.setDuration(json.optString("duration"));
                            serviceOrder.setPrice(json.optString("price"));
                            serviceOrder.setOrigin_price(json.optString("origin_price"));
                            // amount is filled from "price", so it starts equal to the price
                            // field.
                            serviceOrder.setAmount(json.optString("price"));
                            initData(json);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parsing errors go to JsonUtil.showError, and the page
                        // content is not built.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    @OnClick(R.id.nextView)
    public void click() {
        User user = UserHelper.getInstance().getOnLineUser();
        // The check runs at click time, so a login or approval that finishes on another screen
        // takes effect on the next tap. When user.isNot() holds, the login page opens instead of
        // the panel.
        if (user.isNot()) readyGo(LoginActivity.class);
        else if (!user.isApproved()) {
            // The dialog's positive button opens PerfectInformationActivity. The negative button
            // has a null listener, so it only dismisses the dialog.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.dialog_msg_title)
                    .setMessage("为了保障服务质量及安全，安享需要认证您的实名信息后才能下单。")
                    .setNegativeButton("取消", null)
                    .setPositiveButton("去认证", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            readyGo(PerfectInformationActivity.class);
                        }
                    }).show();
        } else {
            // The panel is shown first and then given the slide-in animation. Its option buttons
            // were added in initData.
            mButtomParent.setVisibility(View.VISIBLE);
            mButtomParent.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_menu_in));
        }
    }

    @OnClick({R.id.homeButtomSpace, R.id.homeButtomClose})
    public void close() {
        // The panel becomes GONE and gets the out animation, so the same panel can be reopened by
        // click.
        mButtomParent.setVisibility(View.GONE);
        mButtomParent.setAnimation(AnimationUtils.loadAnimation(mContext, R.anim.dd_menu_out));
    }

    @OnClick(R.id.homeBottomSubmit)
    public void submit() {
        // The chosen option's text gives the type, so a shop-only service (one option) books "shop".
        serviceOrder.setService_type(TextUtils.equals(((Button) mSelectedLayout.getChildAt(mSelectedLayout.getIndex())).getText(), "上门服务") ? "home" : "shop");

        // The order goes under the key "model". Request code 11 is the value onActivityResult
        // checks.
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", serviceOrder);
        readyGo(BuyActivity.class, bundle, 11);
    }

    @Override
    public void onBackPressed() {
        // Back closes an open bottom panel first. Only when the panel is not visible does it leave
        // the page.
        if (mButtomParent.getVisibility() == View.VISIBLE) close();
        else super.onBackPressed();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result from the purchase started in submit finishes this page.
        // Cancelling the purchase returns the user here.
        if (Activity.RESULT_OK == resultCode && 11 == requestCode)finish();
    }

    private void initData(JsonUtil json) {
        // The header image is added first, so it sits at the top of mContentParent. It is full
        // width, its height is a percent size of 671, and margin separates it from what follows.
        SimpleDraweeView mIconView = ViewFactory.getSimpleIconView(mContext, false, R.drawable.ic_fill_layer);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , AutoUtils.getPercentHeightSize(671));
        layoutParams.bottomMargin = margin;
        mContentParent.addView(mIconView, layoutParams);
        mIconView.setImageURI(Uri.parse(json.optString("picture")));

        TextView mServiceHead = ViewFactory.getTitleView(mContext);
        mServiceHead.setText(json.optString("summary"));
        mServiceHead.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mContentParent.addView(mServiceHead, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        // This frame overlays two texts on one row: the duration at the start edge and the favor
        // count at the end edge, placed by likesParams gravity.
        FrameLayout headFrameLayout = new FrameLayout(mContext);
        headFrameLayout.setPadding(margin, 0, margin, margin * 2);
        mContentParent.addView(headFrameLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mServiceTime = ViewFactory.getTipsView(mContext);
        mServiceTime.setText(json.optString("duration") + "分钟");
        Drawable time = ContextCompat.getDrawable(mContext, R.mipmap.ic_time);
        // setCompoundDrawables draws the drawable at its current bounds, so the clock icon needs a
        // 44-scaled square set here or it would not show at the right size.
        time.setBounds(0, 0, DensityUtil.getPercentWidthSize(44), DensityUtil.getPercentWidthSize(44));
        mServiceTime.setCompoundDrawables(time, null, null, null);
        mServiceTime.setCompoundDrawablePadding(margin / 5);
        headFrameLayout.addView(mServiceTime);

        TextView mServiceLikes = ViewFactory.getTipsView(mContext);
        mServiceLikes.setText(json.optString("favor_num") + "人推荐");
        FrameLayout.LayoutParams likesParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                , ViewGroup.LayoutParams.WRAP_CONTENT);
        likesParams.gravity = Gravity.END | Gravity.CENTER_VERTICAL;
        headFrameLayout.addView(mServiceLikes, likesParams);

        //服务费用
        TextView priceView = ViewFactory.getDescriptionView(mContext);
        priceView.setTextColor(0xFFf97799);
        priceView.setText("¥ " + json.optString("price"));
        priceView.setPadding(0, 0, 0, 0);
        priceView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        mContentParent.addView(priceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        // The market price line ends the price block and gets the bg_bottom background.
        TextView marketPriceView = ViewFactory.getLittleView(mContext);
        SpannableString sp = new SpannableString("市场价: ¥ " + json.optString("origin_price"));
        StrikethroughSpan strikethroughSpan = new StrikethroughSpan();
        // The strike starts at index 5, the "¥", so the label "市场价: " stays plain. For "市场价: ¥
        // 199" the length is 10, and characters 5 to 9 are struck.
        sp.setSpan(strikethroughSpan, 5, sp.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        marketPriceView.setText(sp);
        marketPriceView.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
        marketPriceView.setBackgroundResource(R.drawable.bg_bottom);
        marketPriceView.setPadding(0, 0, 0, margin);
        mContentParent.addView(marketPriceView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        TextView mServiceTitle = ViewFactory.getTitleView(mContext);
        mServiceTitle.setPadding(margin, margin / 2, margin, margin);
        mServiceTitle.setText(Html.fromHtml("可选服务( <font color=\"#f97799\">还没有享受过上门服务吗？</font>)"));
        mContentParent.addView(mServiceTitle, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));
        // This row holds the type badges chosen below. It also has the bg_bottom background.
        LinearLayout linearLayout = new LinearLayout(mContext);
        linearLayout.setOrientation(LinearLayout.HORIZONTAL);
        linearLayout.setBackgroundResource(R.drawable.bg_bottom);
        linearLayout.setPadding(margin, 0, 0, margin / 2);
        mContentParent.addView(linearLayout, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                , ViewGroup.LayoutParams.WRAP_CONTENT));

        // "all" adds a home badge and a shop badge, spaced by margin / 2. "home" or "shop" adds
        // one badge each. Any other value, including an empty one, adds no badge, and later no
        // option button either.
        String type = json.optString("type");
        if (TextUtils.equals(type, "all")) {
            TextView homeBadge = ViewFactory.getTextButton(mContext);
            // The size is already scaled by DensityUtil, so it is given in pixels.
            homeBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(32));
            homeBadge.setText("上门");
            homeBadge.setBackgroundResource(R.drawable.to_home);
            homeBadge.setPadding(margin / 5, margin / 5, margin / 5, margin / 5);
            linearLayout.addView(homeBadge);

            TextView shopBadge = ViewFactory.getTextButton(mContext);
            shopBadge.setText("到店");
            shopBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(32));
            shopBadge.setBackgroundResource(R.drawable.to_store);
            shopBadge.setPadding(margin / 5, margin / 5, margin / 5, margin / 5);
            LinearLayout.LayoutParams shopParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                    , ViewGroup.LayoutParams.WRAP_CONTENT);
            shopParams.leftMargin = margin / 2;
            linearLayout.addView(shopBadge, shopParams);
        } else if (TextUtils.equals(type, "home")) {
            TextView homeBadge = ViewFactory.getTextButton(mContext);
            homeBadge.setText("上门");
            homeBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(32));
            homeBadge.setBackgroundResource(R.drawable.to_home);
            homeBadge.setPadding(margin / 5, margin / 5, margin / 5, margin / 5);
            linearLayout.addView(homeBadge);
        } else if (TextUtils.equals(type, "shop")) {
            TextView shopBadge = ViewFactory.getTextButton(mContext);
            shopBadge.setText("到店");
            shopBadge.setTextSize(TypedValue.COMPLEX_UNIT_PX, DensityUtil.getPercentHeightSize(32));
            shopBadge.setBackgroundResource(R.drawable.to_store);
            shopBadge.setPadding(margin / 5, margin / 5, margin / 5, margin / 5);
            linearLayout.addView(shopBadge);
        }

        // The bottom panel repeats the picture, name, summary, duration and prices from the same
        // response.
        mButtomIcon.setImageURI(Uri.parse(json.optString("picture")));
        mButtomTitle.setText(json.optString("name"));
        mButtomContent.setText(json.optString("summary"));

        mButtomTime.setText(json.optString("duration") + "分钟");
        mButtomMoney.setText("¥ " + json.optString("price"));
        mButtomOldMoney.setText("¥ " + json.optString("origin_price"));
        // The scrolling movement method together with eight max lines keeps the long tips text
        // inside eight lines and lets the user scroll the rest.
        mButtomTips.setMovementMethod(ScrollingMovementMethod.getInstance());
        mButtomTips.setMaxLines(8);
        mButtomTips.setText("您下单成功后，请您待技师抢单成功后，出现付款选项中及时付款，我们的技师会及时的联系到您，请您务必保持通讯畅通；以免我们的技师不能及时的联系到您，影响您的体验；如果在下单过程中有任何问题，请您随时致电安享官方客户热线咨询：4000000000");

        List<String> costStrings = new ArrayList<>();
        // The options in order; submit maps the chosen one's text to the service type.
        if (TextUtils.equals(type, "all")) {
            costStrings.add("上门服务");
            costStrings.add("到店服务");
        } else if (TextUtils.equals(type, "home")) {
            costStrings.add("上门服务");
        } else if (TextUtils.equals(type, "shop")) {
            costStrings.add("到店服务");
        }

        // i counts from 1, so the test i != size is false only for the last button. For "all", the
        // first of the two buttons gets a right margin and the second gets none.
        int i = 0;
        for (String cost : costStrings) {
            i++;
            Button selected = new Button(mContext);
            selected.setText(cost);
            selected.setTextSize(TypedValue.COMPLEX_UNIT_PX, AutoUtils.getPercentHeightSize(sizeButton));
            selected.setTextColor(Color.WHITE);
            selected.setSelected(false);
            selected.setBackgroundResource(R.drawable.button_home);
            selected.setPadding(0, 0, 0, 0);
            // Each option is 220 scaled units wide. Its height is the scaled sizeHeight less
            // margin / 2.
            LinearLayout.LayoutParams selectedParams = new LinearLayout.LayoutParams(DensityUtil.getPercentWidthSize(220),
                    DensityUtil.getPercentHeightSize(sizeHeight) - margin / 2);
            if (i != costStrings.size())
                selectedParams.rightMargin = DensityUtil.getPercentWidthSize(sizeHeight);
            // The child order in mSelectedLayout follows costStrings. submit reads the child at
            // getIndex() and maps its text back to a type: for "all", index 0 gives "home" and
            // index 1 gives "shop".
            mSelectedLayout.addView(selected, selectedParams);
        }
        // submit stays enabled only while an option is selected, so deselecting disables it again.
        mSelectedLayout.setOnSelectClickListener(new SelectedLayout.OnSelectClickListener() {
            @Override
            public void selectClickListener(boolean isSelected) {
                mBottomSubmit.setEnabled(isSelected);
            }
        });

        // consume clicks so they do not reach the views underneath the bottom panel
        mButtomParent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

        mServiceTitle.setText(Html.fromHtml("可选服务( <font color=\"#f97799\">还没有享受过上门服务吗？</font>)"));

        // "description" holds a JSON array of InfoDescriptionModel as a string. An empty string
        // skips the whole section, and so does a parse that yields null or an empty list.
        Gson gson = new Gson();
        String descriptions = json.optString("description");
        if (!TextUtils.isEmpty(descriptions)) {
            List<InfoDescriptionModel> descriptionModels = gson.fromJson(descriptions, new TypeToken<List<InfoDescriptionModel>>(){}.getType());
            if (descriptionModels != null && !descriptionModels.isEmpty()) {
                LinearLayout mTopContent = new LinearLayout(mContext);
                mTopContent.setOrientation(LinearLayout.VERTICAL);
                mTopContent.setGravity(Gravity.CENTER_HORIZONTAL);
                // The bottom padding of 160 scaled units adds space after the last description
                // block.
                mTopContent.setPadding(0, 0, 0, DensityUtil.getPercentHeightSize(160));
                mContentParent.addView(mTopContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT
                        , ViewGroup.LayoutParams.WRAP_CONTENT));

                // Each model may add up to three parts, in this order: a title with an underline
                // bar, a picture, and a content text. Each part is added only when its field is
                // not empty.
                for (InfoDescriptionModel model : descriptionModels) {
                    if (!TextUtils.isEmpty(model.title)) {
                        LinearLayout layout = new LinearLayout(mContext);
                        layout.setOrientation(LinearLayout.VERTICAL);
                        layout.setPadding(margin, margin, margin, margin);
                        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT
                                , ViewGroup.LayoutParams.WRAP_CONTENT);
                        titleParams.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;
                        mTopContent.addView(layout, titleParams);

                        TextView mContentTitle = ViewFactory.getTitleView(mContext);
                        mContentTitle.setText(model.title);
                        mContentTitle.setGravity(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
                        layout.addView(mContentTitle);

                        // The underline bar is a quarter of the screen wide, 4 scaled units tall,
                        // and sits margin / 2 below the title.
                        View mView = new View(mContext);
                        mView.setBackgroundColor(0xFFf97799);
                        mView.setPadding(0, margin, 0, 0);
                        LinearLayout.LayoutParams viewParams = new LinearLayout.LayoutParams((DensityUtil.getInstance().getScreenWidth() / 4), DensityUtil.getPercentHeightSize(4));
                        viewParams.rightMargin = viewParams.leftMargin = margin;
                        viewParams.topMargin = margin / 2;
                        layout.addView(mView, viewParams);
                    }
                    if (!TextUtils.isEmpty(model.picture)) {
                        SimpleDraweeView mTopImages = ViewFactory.getSimpleIconView(mContext, false, R.drawable.ic_fill_layer);
                        // The image starts as a square as wide as the screen less both side
                        // margins.
                        LinearLayout.LayoutParams imagesParams = new LinearLayout.LayoutParams(DensityUtil.getInstance().getScreenWidth() - margin * 2, DensityUtil.getInstance().getScreenWidth() - margin * 2);
                        String picture = model.picture;
                        // the last "_" part of the name is the height ratio followed by a 4-char file extension
                        String[] strings = picture.split("_");
                        if (strings.length != 0) {
                            try {
                                // For "a_1.5.jpg" the last part is "1.5.jpg", dropping 4
                                // characters leaves "1.5", and a 1020 px width gives a height of
                                // 1530, since *= on an int truncates the product. A name without a
                                // number there, such as "photo.jpg", throws, is caught, and keeps
                                // the square size.
                                double height = Double.parseDouble(strings[strings.length - 1].substring(0, strings[strings.length - 1].length() - 4));
                                imagesParams.height *= height;
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                        imagesParams.topMargin = margin / 2;
                        mTopContent.addView(mTopImages, imagesParams);
                        // relative picture paths are resolved against the image host
                        if (model.picture.startsWith("http") || model.picture.startsWith("ftp") || model.picture.startsWith("https"))
                            mTopImages.setImageURI(Uri.parse(model.picture));
                        else mTopImages.setImageURI(Uri.parse("http://media.example/" + model.picture));
                    }

                    // The content text has side and bottom padding but no top padding, so it sits
                    // close to the picture or title above it.
                    if (!TextUtils.isEmpty(model.content)) {
                        TextView mContentDesc = ViewFactory.getDescriptionView(mContext);
                        mContentDesc.setText(model.content);
                        mContentDesc.setPadding(margin, 0, margin, margin);
                        mTopContent.addView(mContentDesc);
                    }
                }
            }
        }
    }

}
