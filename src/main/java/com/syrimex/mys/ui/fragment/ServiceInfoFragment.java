/*
 * Shows a paged, pull-to-refresh list of services for one category, which is passed in through the
 * fragment arguments. newInstance stores the category. initView reads it back and, once the
 * fragment is usable and visible, sets up the XRecyclerView, an adapter and gesture callbacks that
 * all lead to toRefresh. toRefresh asks the service API for one page and, on the main thread,
 * replaces or appends the adapter's items and stores the curpage and pagecount from the response
 * on the adapter. Tapping a row opens HomeInfoActivity with that row's service_id.
 */
package com.syrimex.mys.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.base.LazyFragment;
import com.syrimex.mys.model.CategoryTypeModel;
import com.syrimex.mys.model.ServiceModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.HomePage.HomeInfoActivity;
import com.syrimex.mys.widget.ServiceItemView;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class ServiceInfoFragment extends LazyFragment {

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    /**
     * Created only in initView; toRefresh dereferences it, so it is null until setup has completed
     * once.
     */
    CommonAdapter<ServiceModel> mAdapter;
    /**
     * Its category_id is sent as a string with every page request.
     */
    CategoryTypeModel category;

    /**
     * Stores the category under "model", the same key initView reads from getArguments().
     */
    public static ServiceInfoFragment newInstance(CategoryTypeModel model) {
        ServiceInfoFragment fragment = new ServiceInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putParcelable("model", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    protected void initView() {
        // Read on every call, before the early returns, so category is set whenever setup later
        // runs.
        category = getArguments().getParcelable("model");

        // Setup is skipped while isNotOk() is true or the fragment is not visible to the user; a
        // later initView call can then complete it.
        if (isNotOk() || !getUserVisibleHint()) {
            return;
        }

        // A view that already holds an adapter means setup already ran for this view. Returning
        // here avoids a second adapter and a duplicate first-page load.
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            return;
        }

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);

        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

        // Starts empty, so rows appear only after a toRefresh response. Each row is inflated from
        // item_serviceinfo.
        mAdapter = new CommonAdapter<ServiceModel>(new ArrayList<ServiceModel>(), R.layout.item_serviceinfo) {
            @Override
            public void convert(CommonHolder holder, final ServiceModel item, int position) {
                // The cast requires the root of item_serviceinfo to be a ServiceItemView. All
                // three add calls fill it from the same item.
                ServiceItemView parent = (ServiceItemView) holder.getConvertView();
                parent.addContent(item);
                parent.addServiceType(item);
                parent.addLike(item);

                // A new listener is set on every bind, so a recycled row opens the service it
                // currently shows and not an earlier one.
                parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        bundle.putString("service_id", item.service_id);
                        readyGo(HomeInfoActivity.class, bundle);
                    }
                });
            }
        };

        mRecyclerView.setAdapter(mAdapter);

        // Pulling down reloads from the start (isRefresh true). Reaching the end appends the next
        // page (false).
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

        // Show the refresh indicator and load the first page
        Observable.timer(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(this.<Long>bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mRecyclerView.setRefreshing(true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    // Delivered on the main thread after the zero-second timer.
                    // bindUntilEvent(DESTROY_VIEW) stops delivery once this view is destroyed, so
                    // toRefresh does not run against a discarded view.
                    @Override
                    public void call(Long aLong) {
                        toRefresh(true);
                    }
                }, new Action1<Throwable>() {
                    // Stops the spinner that doOnSubscribe started, because toRefresh, which would
                    // normally stop it, never runs on this path.
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                        mRecyclerView.refreshComplete();
                    }
                });
    }

    /**
     * Loads one page of this category. true replaces the adapter's items and false appends,
     * and either way the matching indicator is stopped. Requires initView setup, since mAdapter
     * and category are dereferenced.
     */
    public void toRefresh(final boolean isRefresh) {
        // The adapter supplies the page index from isRefresh, and CommonAdapter.nextCount()
        // supplies the page size. bindToLifecycle unsubscribes at the lifecycle event that matches
        // when the request was made.
        ResultService.getInstance().getApi()
                .getServiceList(mAdapter.nextIndex(isRefresh), CommonAdapter.nextCount(), String.valueOf(category.category_id))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // The indicator is stopped before the body is parsed, so it stops on a
                        // server-reported failure as well as on success.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }

                        KLog.i(jsonObject);

                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // On a failed status only the server message is shown. The items and the
                        // paging values stay as they were.
                        if (util.isFailed()) {
                            showMsg(util.msg());
                        } else {
                            List<ServiceModel> serviceList = util.setInfo()
                                    .optModelList("serviceList", new TypeToken<List<ServiceModel>>() {
                                    }.getType());
                            // If optModelList returns null, the list and the adapter's curpage and
                            // pagecount are left unchanged.
                            if (serviceList != null) {
                                // Paging values from this response are stored before the items
                                // change, so they are on the adapter when the next nextIndex call
                                // is made.
                                mAdapter.setCurpage(util.optInt("curpage"));
                                mAdapter.setPagecount(util.optInt("pagecount"));

                                // A refresh swaps out the whole list, so pulling down never
                                // duplicates rows. Load-more adds the page after the rows already
                                // shown.
                                if (isRefresh) {
                                    mAdapter.replaceX(mRecyclerView, serviceList);
                                } else {
                                    mAdapter.addXAll(mRecyclerView, serviceList);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network and parse errors stop the same indicator that success stops, so
                        // the user can pull or scroll again to retry.
                        JsonUtil.showError(mContext, throwable);

                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                });
    }
}
