/*
 * Shows a pull-to-refresh, paged list of tips under a title taken from the intent's title extra,
 * and tapping a tip opens WebActivity with that tip's title and url. initView sets up the adapter
 * and the loading listener, then starts the first load through a zero-delay timer. Both pull-down
 * and load-more go through toRefresh. It asks the adapter for the next index, fetches a page off
 * the main thread and, back on the main thread, either replaces or appends the rows. The adapter
 * holds the rows and the curpage and pagecount from each response, and all calls share that state.
 */
package com.syrimex.mys.ui.HomePage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordazo.view.TitleBar;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.model.TipsModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.WebActivity;
import com.syrimex.mys.util.CommonUtil;
import com.syrimex.mys.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class HealthTipsActivity extends BaseActivity {
    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Assigned only in initView, so toRefresh must not run before initView or nextIndex hits a
     * null adapter.
     */
    CommonAdapter<TipsModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity_message layout must contain the toolbar and recyclerView ids, because the
        // binder requires both.
        setContentView(R.layout.activity_message);
    }

    @Override
    protected void initView() {
        // A missing title extra gives null, which is passed to setTitle as is.
        mToolbar.setTitle(getIntent().getStringExtra("title"));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // Starts with an empty list, which toRefresh later fills through replaceX or addXAll.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<TipsModel>(new ArrayList<>(), R.layout
                .item_tips) {
            @Override
            public void convert(final CommonHolder holder, final TipsModel item, int position) {
                holder.setImageFresco(R.id.iconView, CommonUtil.headImgUrl(item.cover));
                holder.setText(R.id.titleView, item.title);
                holder.setText(R.id.contentView, item.summary);
                // created is in seconds; getTime takes milliseconds.
                holder.setText(R.id.timeView, TimeUtil.getTime(item.created * 1000L, TimeUtil.NO_S));
                // The listener captures this row's item, so a tap opens the tip most recently
                // bound to that row.
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("title", item.title);
                        bundle.putString("url", item.url);
                        readyGo(WebActivity.class, bundle);
                    }
                });
            }
        });
        // Pull-down maps to toRefresh(true), which replaces the rows, and scrolling to the end
        // maps to toRefresh(false), which appends.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                toRefresh(true);
            }

            @Override
            public void onLoadMore() {
                toRefresh(false);
            }
        });
        // Show the refresh indicator, then trigger the first load
        Observable.timer(0, TimeUnit.SECONDS).subscribeOn(Schedulers.io()).compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread()).doOnSubscribe(new Action0() {
            @Override
            public void call() {
                // This runs when the timer is subscribed, before it emits, so the indicator is
                // already showing while the first page loads.
                mRecyclerView.setRefreshing(true);
            }
        }).observeOn(AndroidSchedulers.mainThread()).subscribe(new Action1<Long>() {
            @Override
            public void call(Long aLong) {
                // The first load passes isRefresh as true, so its result goes through replaceX and
                // it stops the refresh indicator.
                toRefresh(true);
            }
        }, new Action1<Throwable>() {
            @Override
            public void call(Throwable throwable) {
                // If the timer chain fails, the indicator turned on at subscription is cleared
                // here so it doesn't keep spinning.
                JsonUtil.showError(mContext, throwable);
                mRecyclerView.refreshComplete();
            }
        });
    }

    /**
     * isRefresh chooses three things: the index requested from the adapter, whether the rows are
     * replaced or appended, and which indicator (refresh or load-more) is stopped on success or
     * error.
     */
    public void toRefresh(final boolean isRefresh) {
        ResultService.getInstance().getApi().getTipsList(mAdapter.nextIndex(isRefresh), CommonAdapter.nextCount(), "user")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                               @Override
                               public void call(JsonObject jsonObject) {
                                   // The indicator stops before the body is parsed, so it clears
                                   // even when the server reports failure or no list comes back.
                                   if (isRefresh) {
                                       mRecyclerView.refreshComplete();
                                   } else {
                                       mRecyclerView.loadMoreComplete();
                                   }
                                   KLog.i(jsonObject);
                                   JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                                   // On a failed result, its message is shown and the rows and
                                   // paging state stay as they were.
                                   if (util.isFailed()) {
                                       showMsg(util.msg());
                                   } else {
                                       util.setInfo();
                                       List<TipsModel> tipsList = util.getGson().fromJson(
                                               util.optArray("tipsList"),
                                               new TypeToken<List<TipsModel>>() {
                                               }.getType());
                                       // A null tipsList skips the update entirely, so paging
                                       // values change only when a list arrived.
                                       if (tipsList != null) {
                                           // The paging values come from the same response as the
                                           // rows, so the adapter's page state matches what it now
                                           // displays.
                                           mAdapter.setCurpage(util.optInt("curpage"));
                                           mAdapter.setPagecount(util.optInt("pagecount"));
                                           if (isRefresh) {
                                               mAdapter.replaceX(mRecyclerView, tipsList);
                                           } else {
                                               mAdapter.addXAll(mRecyclerView, tipsList);
                                           }
                                       }
                                   }
                               }
                           }, new Action1<Throwable>() {
                               @Override
                               public void call(Throwable throwable) {
                                   // Errors stop the same indicator that the success path would
                                   // stop, so no spinner is left running after a failed request.
                                   JsonUtil.showError(mContext, throwable);
                                   if (isRefresh) {
                                       mRecyclerView.refreshComplete();
                                   } else {
                                       mRecyclerView.loadMoreComplete();
                                   }
                               }
                           }
                );
    }
}
