/*
 * Shows the user's messages in a list with pull-to-refresh and load-more. initView sets up the
 * list, an adapter that renders each message's content and time, and gesture callbacks that all go
 * through toRefresh, then starts a first refresh through a zero-delay timer. toRefresh asks the
 * API for one page using the adapter's paging state. It closes whichever spinner was running, then
 * replaces the list on refresh or appends to it on load-more. Any response to a refresh, even a
 * failed one, also posts a MsgCountEvent with count 0.
 */
package com.syrimex.mys.ui.UserPage;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.event.MsgCountEvent;
import com.syrimex.mys.model.MessageModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.util.TimeUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class MessageActivity extends BaseActivity
{

    /**
     * Filled by the generated view binder's bind and set back to null by its unbind.
     */
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    /**
     * Holds the shown messages and the paging state (curpage, pagecount). toRefresh reads that
     * state through nextIndex and writes it after each parsed response.
     */
    CommonAdapter<MessageModel> mAdapter;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_message);
    }

    @Override protected void initView()
    {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // The adapter starts with an empty list; toRefresh's replaceX and addXAll calls fill it.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<MessageModel>(new ArrayList<MessageModel>(),
                R.layout.item_message)
        {
            @Override public void convert(CommonHolder holder, MessageModel bean, int position)
            {
                holder.setText(R.id.titleView, bean.content);
                // created is in seconds; getTime takes milliseconds.
                holder.setText(R.id.timeView,
                        TimeUtil.getTime(bean.created * 1000L, TimeUtil.NO_S));
            }
        });
        // A pull-down gesture calls toRefresh(true), whose results replace the list. Scrolling to
        // the end calls toRefresh(false), whose results are appended.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener()
        {
            @Override public void onRefresh()
            {
                toRefresh(true);
            }

            @Override public void onLoadMore()
            {
                toRefresh(false);
            }
        });
        // The zero-second timer emits once. It shows the refresh spinner when subscribed and then
        // runs the first toRefresh(true). bindToLifecycle drops it if the activity ends first, and
        // the error path closes the spinner so it cannot spin forever.
        Observable.timer(0L, TimeUnit.SECONDS).subscribeOn(Schedulers.io())
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0()
                {
                    @Override public void call()
                    {
                        mRecyclerView.setRefreshing(true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>()
                {
                    @Override public void call(Long aLong)
                    {
                        toRefresh(true);
                    }
                }, new Action1<Throwable>()
                {
                    @Override public void call(Throwable throwable)
                    {
                        JsonUtil.showError(mContext, throwable);
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    /**
     * The page index comes from mAdapter.nextIndex(isRefresh) and the page size from
     * CommonAdapter.nextCount(). isRefresh also picks which spinner to close and whether results
     * replace or extend the list.
     */
    public void toRefresh(final boolean isRefresh)
    {
        ResultService.getInstance()
                .getApi()
                .getUserMessages(mAdapter.nextIndex(isRefresh), CommonAdapter.nextCount())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>()
                {
                    @Override public void call(JsonObject jsonObject)
                    {
                        // The spinner is closed before the body is checked, so it stops even when
                        // the server reports a failure or the list is missing.
                        if (isRefresh)
                        {
                            // The count-0 event is posted for every refresh response, including
                            // ones that json.isFailed() rejects.
                            EventBus.getDefault().post(new MsgCountEvent(0));
                            mRecyclerView.refreshComplete();
                        }
                        else
                        {
                            mRecyclerView.loadMoreComplete();
                        }
                        KLog.i(jsonObject);
                        JsonUtil json = JsonUtil.newInstance().setJson(jsonObject);
                        if (json.isFailed())
                        {
                            showMsg(json.msg());
                        }
                        else
                        {
                            json.setInfo();
                            // A TypeToken is needed because the generic element type is erased at
                            // runtime. If messageList parses to null, both the list and the paging
                            // state stay as they were.
                            List<MessageModel> messages = json.getGson()
                                    .fromJson(json.optArray("messageList"),
                                            new TypeToken<List<MessageModel>>()
                                            {
                                            }.getType());
                            if (null != messages)
                            {
                                // The server's curpage and pagecount are stored so that the next
                                // nextIndex call builds on the page just received.
                                mAdapter.setCurpage(json.optInt("curpage"));
                                mAdapter.setPagecount(json.optInt("pagecount"));
                                if (isRefresh)
                                {
                                    mAdapter.replaceX(mRecyclerView, messages);
                                }
                                else
                                {
                                    mAdapter.addXAll(mRecyclerView, messages);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>()
                {
                    @Override public void call(Throwable throwable)
                    {
                        JsonUtil.showError(mContext, throwable);
                        // On network or parse errors, only the spinner that matches the request
                        // type is closed.
                        if (isRefresh)
                        {
                            mRecyclerView.refreshComplete();
                        }
                        else
                        {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }
}
