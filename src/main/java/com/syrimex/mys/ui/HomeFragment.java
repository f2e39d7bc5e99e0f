/*
 * Shows the home tab: a banner pager, a row of static page links, today's health tip and a list of
 * recommended services. initView sets up the pager and list adapters and then calls load, which
 * sends two independent requests on an io thread and handles both answers on the main thread. The
 * home answer refills the banners, the page row and the service list; the tip answer sets the tip
 * field that tip() reads when the tip line is clicked. Banners, pages and today's tip open
 * WebActivity through web, services open HomeInfoActivity, and the tips entry opens
 * HealthTipsActivity.
 */
package com.syrimex.mys.ui;

import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.base.LazyFragment;
import com.syrimex.mys.model.BannerModel;
import com.syrimex.mys.model.HomeModel;
import com.syrimex.mys.model.StaticPageModel;
import com.syrimex.mys.model.TipsModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.HomePage.HealthTipsActivity;
import com.syrimex.mys.ui.HomePage.HomeInfoActivity;
import com.syrimex.mys.util.CommonUtil;
import com.syrimex.mys.util.ViewFactory;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Home tab: banners, static page entries, the tips entry with today's tip, and the recommended
 * services, all from "home" and "getTodayTip". Pulling the list down loads them again.
 */
public class HomeFragment extends LazyFragment {

    @Bind(R.id.bannerPager)
    ViewPager mBannerPager;
    @Bind(R.id.pageLayout)
    LinearLayout mPageLayout;
    @Bind(R.id.tipView)
    TextView mTipView;
    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    /**
     * Created in initView; the home answer replaces its rows.
     */
    CommonAdapter<HomeModel> mAdapter;
    /**
     * The pager adapter reads this on each getCount and instantiateItem; load swaps in a new list
     * and then notifies the adapter, so the list is replaced rather than changed in place.
     */
    private List<BannerModel> banners = new ArrayList<>();
    /**
     * Null until the getTodayTip answer arrives, and tip() ignores clicks while it is.
     */
    private TipsModel tip;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_home, container, false);
    }

    @Override
    protected void initView() {
        mBannerPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return banners.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new image view built from the banner at that position; the click
                // listener captures that banner so it opens its own url.
                final BannerModel item = banners.get(position);
                SimpleDraweeView view = new SimpleDraweeView(container.getContext());
                view.setImageURI(Uri.parse(CommonUtil.headImgUrl(item.picture)));
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        web(null, item.url);
                    }
                });
                // The pager only shows views its adapter adds to the container itself; destroyItem
                // removes the same view object returned here.
                container.addView(view, ViewFactory.MP, ViewFactory.MP);
                return view;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Rebuilds every page when the banners are loaded again.
                return POSITION_NONE;
            }
        });
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        // Starts empty; rows appear only once load delivers a serviceList.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<HomeModel>(new ArrayList<HomeModel>(), R.layout.item_home) {
            @Override
            public void convert(CommonHolder holder, final HomeModel item, int position) {
                holder.setImageFresco(R.id.iconView, CommonUtil.headImgUrl(item.picture));
                // The title is the name followed directly by the type name, with no separator
                // between them.
                holder.setText(R.id.titleView, item.name + item.getTypeName());
                holder.setText(R.id.contentView, item.summary);
                // The duration is shown in minutes and the price after a yuan sign, both as the
                // server sends them.
                holder.setText(R.id.timeView, item.duration + "分钟");
                holder.setText(R.id.priceView, "¥ " + item.price);
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Bundle bundle = new Bundle();
                        // HomeInfoActivity receives only the service id, under service_id.
                        bundle.putString("service_id", item.service_id);
                        readyGo(HomeInfoActivity.class, bundle);
                    }
                });
            }
        });
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                load();
            }

            @Override
            public void onLoadMore() {
                // The home list has a single page.
                mRecyclerView.loadMoreComplete();
            }
        });
        // The first load runs here, after both adapters exist, because the answer handlers write
        // into them.
        load();
    }

    /**
     * Sends the home and getTodayTip requests side by side; neither waits for the other, so their
     * answers may arrive in either order. bindToLifecycle ties both to the fragment, so answers
     * arriving after it ends are not delivered.
     */
    private void load() {
        ResultService.getInstance().getApi()
                .home("user")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // Stops the pull-to-refresh spinner first, so it ends even when a failed
                        // answer returns early.
                        mRecyclerView.refreshComplete();
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        if (util.isFailed()) {
                            showMsg(util.msg());
                            return;
                        }
                        util.setInfo();
                        List<BannerModel> bannerList = util.optModelList("bannerList", new TypeToken<List<BannerModel>>() {
                        }.getType());
                        // A null list leaves the current banners on screen; the pages and services
                        // below are handled the same way, each on its own.
                        if (bannerList != null) {
                            banners = bannerList;
                            // Needed after swapping the list, as the pager otherwise keeps its
                            // cached count and pages.
                            mBannerPager.getAdapter().notifyDataSetChanged();
                        }
                        List<StaticPageModel> pageList = util.optModelList("staticPageList", new TypeToken<List<StaticPageModel>>() {
                        }.getType());
                        if (pageList != null) {
                            addPages(pageList);
                        }
                        List<HomeModel> serviceList = util.optModelList("serviceList", new TypeToken<List<HomeModel>>() {
                        }.getType());
                        if (serviceList != null) {
                            mAdapter.replaceX(mRecyclerView, serviceList);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // The error path also ends the refresh, or the spinner would keep running
                        // after a failed request.
                        mRecyclerView.refreshComplete();
                        JsonUtil.showError(mContext, throwable);
                    }
                });
        ResultService.getInstance().getApi()
                .getTodayTip("user")
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed tip answer is ignored and keeps any tip shown before.
                        if (!util.isFailed()) {
                            tip = util.optModel("info", TipsModel.class);
                            // A missing info object clears the text and leaves tip null, which
                            // turns the click into a no-op.
                            mTipView.setText(tip == null ? "" : tip.title);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * Each page becomes a centred text view of width 0 and weight 1, so the row is split evenly;
     * for example three pages take a third each.
     */
    private void addPages(List<StaticPageModel> pages) {
        // Clears the previous row first, since load runs again on every pull to refresh.
        mPageLayout.removeAllViews();
        for (final StaticPageModel page : pages) {
            TextView view = ViewFactory.getDescriptionView(mContext);
            view.setText(page.name);
            view.setGravity(Gravity.CENTER);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    web(page.name, page.url);
                }
            });
            mPageLayout.addView(view, new LinearLayout.LayoutParams(0, ViewFactory.MP, 1));
        }
    }

    /**
     * Passes title and url to WebActivity; banners pass a null title.
     */
    private void web(String title, String url) {
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        bundle.putString("url", url);
        readyGo(WebActivity.class, bundle);
    }

    @OnClick(R.id.tipsView)
    public void tips() {
        Bundle bundle = new Bundle();
        // The title extra is a fixed heading meaning health tips.
        bundle.putString("title", "健康贴士");
        readyGo(HealthTipsActivity.class, bundle);
    }

    @OnClick(R.id.tipView)
    public void tip() {
        // Clicks before a tip has been loaded do nothing.
        if (tip != null) {
            web(tip.title, tip.url);
        }
    }
}
