/*
 * Shows the signed-in user's addresses and lets the user pick, add, set as default or delete one.
 * initView builds a pull-to-refresh list over an adapter that starts empty, then starts an
 * immediate load through toRefresh, which fetches the list and replaces the adapter's rows.
 * Tapping a row hands that address back to the starting screen and closes this one. A long press
 * opens a menu whose entries depend on is_default. A successful add (request code 11) or
 * set-default call reloads the whole list, while a successful delete removes only that row from
 * the adapter.
 */
package com.syrimex.mys.ui.UserPage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.base.OtherActivity;
import com.syrimex.mys.model.AddressModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class UserAddressActivity extends OtherActivity {

    @Bind(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    CommonAdapter<AddressModel> mAdapter;


    /**
     * Menu for a non-default address: index 0 leads to setDefaultAddress, 1 to deleteUserAddress,
     * and 2 does nothing beyond closing the dialog. The handler in convert depends on these
     * positions.
     */
    String[] items = {"设为默认地址", "删除地址", "取消"};
    /**
     * Menu for the default address, which offers no set-default entry: index 0 deletes and 1 only
     * closes the dialog.
     */
    String[] defaultItems = {"删除地址", "取消"};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_address);
    }

    /**
     * The color passed in is ignored, and the parent always receives colorBackground.
     */
    @Override
    protected void resetLayout(@DrawableRes int color) {
        super.resetLayout(R.color.colorBackground);
    }

    @Override
    protected void initView() {
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        LinearLayoutManager manager = new LinearLayoutManager(mContext);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setRefreshProgressStyle(22);
        mRecyclerView.setLoadingMoreProgressStyle(25);
        mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);
        // The adapter is assigned inline to mAdapter because toRefresh and deleteUserAddress later
        // change its rows through that field.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<AddressModel>(new ArrayList<>(), R.layout.item_address) {
            @Override
            public void convert(CommonHolder holder, final AddressModel item, int position) {
                holder.setText(R.id.addressName, "姓名：" + item.realname);
                holder.setText(R.id.addressPhone, "手机：" + item.mobile);
                holder.setText(R.id.addressContent, "地址：" + item.address);
                // An is_default of 0 hides the default badge, and any other value shows it.
                holder.setVisibility(R.id.addressIsDefault, item.is_default == 0 ? View.GONE : View.VISIBLE);
                // A tap turns this screen into a picker: the bound AddressModel goes back under
                // the "model" extra with RESULT_OK. putExtra compiles for it only because the
                // model is Serializable or Parcelable.
                holder.getConvertView().setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        intent.putExtra("model", item);
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                });
                // Returning true consumes the long press, so the row's tap listener does not also
                // fire and close the screen.
                holder.setOnConvertViewLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        new AlertDialog.Builder(UserAddressActivity.this)
                                .setTitle(R.string.dialog_msg_title)
                                .setItems(item.is_default == 0 ? items : defaultItems, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // The same is_default test picks both the menu shown and
                                        // how "which" is read. For a non-default address, which 1
                                        // deletes; for the default address, which 0 deletes.
                                        if (item.is_default == 0) {
                                            if (which == 0) {
                                                setDefaultAddress(item.address_id);
                                            } else if (which == 1) {
                                                deleteUserAddress(item);
                                            }
                                        } else {
                                            if (which == 0) {
                                                deleteUserAddress(item);
                                            }
                                        }
                                    }
                                })
                                .show();
                        return true;
                    }
                });
            }
        });
        // Pull-to-refresh loads the list again. The address list has a single page, so load-more
        // only ends its indicator.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                toRefresh(true);
            }

            @Override
            public void onLoadMore() {
                mRecyclerView.loadMoreComplete();
            }
        });


        // A zero-second timer emits once, at once. It starts the first load with the refresh
        // spinner already showing. doOnSubscribe sets the spinner on the subscribing thread before
        // the timer is scheduled on the io scheduler. toRefresh then runs on the main thread.
        // bindToLifecycle drops the emission if the activity's lifecycle ends first.
        Observable.timer(0, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .compose(this.<Long>bindToLifecycle())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        mRecyclerView.setRefreshing(true);
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        toRefresh(true);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                        mRecyclerView.refreshComplete();
                    }
                });
    }


    /**
     * Loads the address list. isRefresh decides two things: which indicator is ended, and whether
     * the rows replace the adapter's rows or are appended to them. Every caller shown passes true,
     * so in practice the list is always replaced. The indicator is ended before the response is
     * checked, so it stops even when the server reports a failure.
     */
    public void toRefresh(final boolean isRefresh) {
        ResultService.getInstance().getApi()
                .getUserAddressList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        if (isRefresh)
                            mRecyclerView.refreshComplete();
                        else
                            mRecyclerView.loadMoreComplete();
                        KLog.i(jsonObject);
                        JsonUtil mUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (mUtil.isFailed()) {
                            showMsg(mUtil.msg());
                        } else {
                            // The "info" member is read as a list of AddressModel. The anonymous
                            // TypeToken subclass keeps the generic element type that Gson needs.
                            List<AddressModel> mList = mUtil.optModelList("info", new TypeToken<List<AddressModel>>() {
                            }.getType());
                            // A null list, for example when "info" is absent, leaves the current
                            // rows untouched rather than clearing them.
                            if (mList != null) {
                                if (isRefresh)
                                    mAdapter.replaceX(mRecyclerView, mList);
                                else
                                    mAdapter.addXAll(mRecyclerView, mList);
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                        // On a network or parse error the same indicator is ended, so the list
                        // does not stay in a loading state.
                        if (isRefresh)
                            mRecyclerView.refreshComplete();
                        else
                            mRecyclerView.loadMoreComplete();
                    }
                });
    }


    /**
     * Request code 11 must match the check in onActivityResult for the list to reload after an
     * address is added.
     */
    @OnClick(R.id.actionBarMenuText)
    public void add() {
        readyGo(AddAddressActivity.class, 11);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with code 11 triggers a reload; a cancelled add leaves the list as it
        // is.
        if (RESULT_OK == resultCode) {
            if (requestCode == 11) {
                toRefresh(true);
            }
        }
    }


    /**
     * After the server accepts the change, the whole list is reloaded instead of one row being
     * patched, so every row's is_default flag and badge comes from the server.
     */
    public void setDefaultAddress(String address_id) {
        ResultService.getInstance().getApi()
                .setDefaultAddress(address_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil mUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (mUtil.isFailed()) {
                            showMsg(mUtil.msg());
                        } else {
                            showMsg("设置成功！");
                            toRefresh(true);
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
     * Deletes one address by its address_id. On success only this model's row is removed from the
     * adapter, with no reload; on a failed result the server message is shown and the list stays
     * unchanged.
     */
    public void deleteUserAddress(final AddressModel model) {
        ResultService.getInstance().getApi()
                .deleteUserAddress(model.address_id)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        KLog.i(jsonObject);
                        JsonUtil mUtil = JsonUtil.newInstance().setJson(jsonObject);
                        if (mUtil.isFailed()) {
                            showMsg(mUtil.msg());
                        } else {
                            mAdapter.removeX(mRecyclerView, model);
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

}
