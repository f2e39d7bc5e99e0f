/*
 * Lists the vouchers returned for the intent's service_id extra, loaded once in initView with no
 * paging. When the hasBack extra is true, tapping a row returns that voucher as the model extra
 * with RESULT_OK and closes the screen. Otherwise the first toolbar menu view is hidden and rows
 * set no click listener. Back press and the menu text both go through ok(), which returns
 * RESULT_OK with no data.
 */
package com.syrimex.mys.ui.HomePage;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.view.TitleBar;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.model.VoucherModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class YouhuiActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    CommonAdapter<VoucherModel> mAdapter;
    /**
     * Read in onCreate before the layout is set. It controls both the toolbar menu and whether
     * rows get a click listener.
     */
    boolean hasBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        hasBack = getIntent().getBooleanExtra("hasBack", false);
        setContentView(R.layout.activity_youhui);
    }

    @Override
    protected void initView() {
        // Needs at least one toolbar menu view, because get(0) throws on an empty list.
        if (!hasBack)
            mToolbar.getMenuViews().get(0).setVisibility(View.GONE);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<VoucherModel>(new ArrayList<>(), R.layout.item_voucher) {
            @Override
            public void convert(CommonHolder holder, final VoucherModel item, int position) {
                holder.setText(R.id.titleView, item.getTitle());
                // The price gets a yen sign and a space, so a price of 20 shows as "¥ 20".
                holder.setText(R.id.priceView, "\u00a5 " + item.getPrice());
                holder.setText(R.id.typeView, "抵用券");
                // An expires value of 0 shows the description instead of a date, and any other
                // value is passed to getTime unchanged.
                holder.setText(R.id.timeView, item.getExpires() == 0 ? item.getDesc() : TimeUtil.getTime(item.getExpires(), TimeUtil.NO_S));
                if (hasBack)
                    holder.setOnConvertViewClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            Intent intent = new Intent();
                            // The voucher goes into the intent as an extra, so VoucherModel must
                            // be a type that one of putExtra's overloads accepts.
                            intent.putExtra("model", item);
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    });
            }
        });
        getVoucherList();
    }

    /**
     * Back returns RESULT_OK instead of the default cancel result, so a caller can't tell back
     * from the menu button by result code.
     */
    @Override
    public void onBackPressed() {
        ok();
    }

    @OnClick(R.id.actionBarMenuText)
    public void ok() {
        // No intent is attached, so the caller gets RESULT_OK without a model extra and has to
        // handle that extra being absent.
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Fetches the whole list in one request, and a failed response only shows its message.
     */
    public void getVoucherList() {
        ResultService.getInstance().getApi().getVoucherList(getIntent().getStringExtra("service_id"))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                               @Override
                               public void call(JsonObject jsonObject) {
                                   KLog.i(jsonObject);
                                   JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                                   if (util.isFailed()) {
                                       showMsg(util.msg());
                                   } else {
                                       List<VoucherModel> voucherList = util.optModelList("info", new TypeToken<List<VoucherModel>>() {
                                       }.getType());
                                       // A null list leaves the rows untouched, and otherwise
                                       // replaceAll swaps in the new ones.
                                       if (voucherList != null) {
                                           mAdapter.replaceAll(voucherList);
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Errors only show a message, and the list keeps whatever it
                                   // held before.
                                   JsonUtil.showError(mContext, throwable);
                               }
                           }
                );

    }
}
