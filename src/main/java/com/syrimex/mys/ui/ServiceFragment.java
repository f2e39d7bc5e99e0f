/*
 * Loads the service categories from the server and turns them into a pager with one
 * ServiceInfoFragment per category, with the tab strip tied to it. initView starts the request on
 * the io scheduler, and the answer is handled on the main thread. There the shared categories list
 * is replaced and setPager builds a new adapter over it. The adapter reads that list on every
 * call, so the list changes only right before a new adapter is set. A thrown error goes to
 * JsonUtil.showError, and an answer marked failed shows its own message.
 */
package com.syrimex.mys.ui;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.LazyFragment;
import com.syrimex.mys.model.CategoryTypeModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.fragment.ServiceInfoFragment;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Service tab: a TabLayout over a nested pager, with one ServiceInfoFragment per service category.
 */
public class ServiceFragment extends LazyFragment {

    /**
     * Backing list for the pager adapter. It is changed only by a successful answer and read by
     * index in getItem and getPageTitle.
     */
    private ArrayList<CategoryTypeModel> categories = new ArrayList<>();
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    @Bind(R.id.viewPager)
    ViewPager mViewPager;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_service, container, false);
    }

    @Override
    protected void initView() {
        // subscribeOn moves the request onto the io scheduler. observeOn delivers the answer on
        // the main thread, which the view updates below need. bindToLifecycle ends the
        // subscription when the fragment's lifecycle ends, so the callbacks do not run after that.
        ResultService.getInstance().getApi()
                .getServiceCategoryList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed answer shows its message and leaves any pages already built as
                        // they were.
                        if (util.isFailed()) {
                            showMsg(util.msg());
                            return;
                        }
                        List<CategoryTypeModel> list = util.optModelList("info", new TypeToken<List<CategoryTypeModel>>() {
                        }.getType());
                        // A null list leaves the pager untouched. An empty list yields an adapter
                        // with no pages and no tabs.
                        if (list != null) {
                            categories.clear();
                            categories.addAll(list);
                            setPager();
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
     * The child fragment manager is used because the pages live inside this fragment.
     * FragmentStatePagerAdapter keeps only the saved state of pages that are out of reach, not the
     * fragments.
     */
    private void setPager() {
        mViewPager.setAdapter(new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // A page fragment is created only when the pager asks for one, and the category at
                // that position is handed to it then.
                return ServiceInfoFragment.newInstance(categories.get(position));
            }

            @Override
            public int getCount() {
                return categories.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return categories.get(position).name;
            }
        });
        // setupWithViewPager makes one tab per page, titled by getPageTitle, and keeps tab and
        // page selection in step.
        mTabLayout.setupWithViewPager(mViewPager);
    }
}
