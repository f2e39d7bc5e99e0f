/*
 * Shows a paged list of the user's orders for the category picked by position, and lets each row
 * act on its order according to its status. initView builds the adapter and the pull-to-refresh
 * listener once, then starts the first load. toRefresh fetches a page, attaches service and
 * merchant details from lookup maps in the same response, then replaces or appends the rows. Row
 * buttons finish, cancel, pay for or rate an order, open its detail screen, or call the merchant.
 * The tapped order stays in model between the call dialog and the permission result, and onResume
 * reloads the first page once the adapter exists.
 */
package com.syrimex.mys.ui.fragment;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.Bind;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.base.LazyFragment;
import com.syrimex.mys.model.MerchantModel;
import com.syrimex.mys.model.OrderModel;
import com.syrimex.mys.model.ServiceModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.OrderPage.OrderInfoActivity;
import com.syrimex.mys.ui.OrderPage.PayActivity;
import com.syrimex.mys.ui.OrderPage.RatingActivity;
import com.syrimex.mys.widget.OrderView;
import com.trello.rxlifecycle.FragmentEvent;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class OrderInfoFragment extends LazyFragment {

    /**
     * Filled by the generated view binder from R.id.recyclerView; every load, spinner change and
     * row update goes through this list.
     */
    @Bind(R.id.recyclerView) XRecyclerView mRecyclerView;
    /**
     * Stays null until initView builds it, so onResume and initView test it to tell whether the
     * list is already set up; toRefresh reads its page index and stores paging numbers on it.
     */
    CommonAdapter<OrderModel> mAdapter;
    /**
     * Index into categories, read from the arguments in initView with 0 as the default.
     */
    private int position;

    /**
     * position picks the category in categories, so it must be 0, 1 or 2. Any other value makes
     * toRefresh throw ArrayIndexOutOfBoundsException.
     */
    public static OrderInfoFragment newInstance(int position) {
        // The position travels in the arguments Bundle rather than through a constructor, so it
        // survives the system recreating the fragment and is read back in initView.
        OrderInfoFragment fragment = new OrderInfoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_recyclerview, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the first page only after initView has built the adapter, since toRefresh reads
        // mAdapter. The spinner is turned on here because toRefresh only turns it off.
        if (!isNotOk() && getUserVisibleHint() && mAdapter != null) {
            mRecyclerView.setRefreshing(true);
            toRefresh(true);
        }
    }

    /**
     * Reads the merchant's number from model, which the row's service-info click sets just before
     * calling here. An empty or null number only shows a message; otherwise a confirmation dialog
     * offers to dial it.
     */
    private void checkPhone() {
        if (TextUtils.isEmpty(model.getMerchantModel().mobile)) {
            showMsg("未获取到手机号");
        } else {
            new AlertDialog.Builder(getActivity())
                    .setTitle(R.string.dialog_msg_title)
                    .setMessage("需要拨打电话" + model.getMerchantModel().mobile)
                    .setNegativeButton("不需要", null)
                    .setPositiveButton("拨打", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // ACTION_CALL dials without further user input, so it is started only
                            // once CALL_PHONE is granted; otherwise dialing waits for
                            // onRequestPermissionsResult.
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CALL_PHONE)
                                    == PackageManager.PERMISSION_GRANTED) {
                                Intent intent = new Intent();
                                intent.setAction(Intent.ACTION_CALL);
                                intent.setData(Uri.parse("tel:" + model.getMerchantModel().mobile));
                                startActivity(intent);
                            } else {
                                // The permission is requested unless the user has refused it
                                // before; then only the failure message is shown.
                                if (!ActivityCompat.shouldShowRequestPermissionRationale(getActivity(), Manifest.permission.CALL_PHONE)) {
                                    // The fragment's own requestPermissions is used so the result
                                    // comes back to this fragment's onRequestPermissionsResult,
                                    // matched there by the same 0x0011 code.
                                    requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, 0x0011);
                                } else {
                                    showMsg("申请拨打电话权限失败");
                                }
                            }
                        }
                    })
                    .show();
        }
    }

    /**
     * The order whose service-info area was last tapped; shared by checkPhone and the permission
     * callback, which reads its merchant's number again after the grant.
     */
    private OrderModel model;

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only the call-permission request is handled. The number comes from model, so it dials
        // whichever order was tapped last before the request.
        if (requestCode == 0x0011) {
            // An empty grantResults array is treated the same as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_CALL);
                intent.setData(Uri.parse("tel:" + model.getMerchantModel().mobile));
                startActivity(intent);
            } else {
                showMsg("申请拨打电话权限失败");
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        KLog.i("requestCode==" + requestCode + "--resultCode==" + resultCode + "--data==" + data);
        // 0x000a is the request code used when starting PayActivity for a taken order, and only a
        // successful result from it is logged. The list itself is reloaded by onResume when the
        // fragment resumes.
        if (resultCode == Activity.RESULT_OK && requestCode == 0x000a) {
            KLog.e("订单ok啦");
        }
    }

    @Override
    protected void initView() {
        // Read before any check so toRefresh has a category index on both the reload path and the
        // first-setup path.
        position = getArguments().getInt("position", 0);
        if (!isNotOk() && getUserVisibleHint()) {
            // A later initView with the list already built only reloads the first page instead of
            // rebuilding the adapter.
            if (mAdapter != null && mRecyclerView != null) {
                toRefresh(true);
            } else {
                // First setup: the animator, layout manager, progress styles and arrow image are
                // set before the adapter and listener are attached.
                mRecyclerView.setItemAnimator(new DefaultItemAnimator());
                LinearLayoutManager manager = new LinearLayoutManager(mContext);
                mRecyclerView.setLayoutManager(manager);
                mRecyclerView.setRefreshProgressStyle(22);
                mRecyclerView.setLoadingMoreProgressStyle(25);
                mRecyclerView.setArrowImageView(R.drawable.ic_pulltorefresh_arrow);

                // Starts with an empty list; rows arrive through replaceX and addXAll in
                // toRefresh. convert binds each row to its OrderModel and wires three click
                // targets: service info, the action button and the whole row.
                mRecyclerView.setAdapter(mAdapter = new CommonAdapter<OrderModel>(new ArrayList<>(), R.layout.item_order) {
                    @Override
                    public void convert(CommonHolder holder, final OrderModel item, int position) {
                        OrderView parent = (OrderView) holder.getView(R.id.orderView);
                        parent.addContent(item);
                        parent.addServiceInfo(item, new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                KLog.e("checkPhone");
                                // Saved into the shared field so checkPhone and a later permission
                                // result know which merchant to call.
                                model = item;
                                checkPhone();
                            }
                        });
                        parent.goPay(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // The single action button does something different for each
                                // status, and a status not listed here makes the button do
                                // nothing.
                                switch (item.status) {
                                    case "paid"://已付款待服务(商)
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(R.string.dialog_msg_title)
                                                .setMessage("确认商家已完成服务吗？")
                                                .setNegativeButton("没完成", null)
                                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Tells the server the service is done; on success
                                                        // the first page is fetched again so the list shows
                                                        // the order's new state.
                                                        ResultService.getInstance().getApi()
                                                                .userFinishOrder(String.valueOf(item.order_id))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribeOn(Schedulers.io())
                                                                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                                                                .subscribe(new Action1<JsonObject>() {
                                                                               @Override
                                                                               public void call(JsonObject jsonObject) {
                                                                                   KLog.i(jsonObject);
                                                                                   JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                                                                                   // A failed server result shows its message and
                                                                                   // leaves the list as it is.
                                                                                   if (util.isFailed()) {
                                                                                       showMsg(util.msg());
                                                                                   } else {
                                                                                       toRefresh(true);
                                                                                   }
                                                                               }
                                                                           },
                                                                        new Action1<Throwable>() {
                                                                            @Override
                                                                            public void call(Throwable throwable) {
                                                                                JsonUtil.showError(mContext, throwable);
                                                                            }
                                                                        });
                                                    }
                                                }).show();
                                        break;
                                    case "finished"://已完成待评论(用)
                                        // An order already marked evaluated is ignored. Otherwise
                                        // the whole order is passed as a Parcelable to the rating
                                        // screen under request code 0x000c.
                                        if (!TextUtils.equals(item.evaluation_status, "evaluated")) {
                                            Bundle bundle = new Bundle();
                                            bundle.putParcelable("model", item);
                                            readyGo(RatingActivity.class, bundle, 0x000c);
                                        }
                                        break;
                                    case "created"://可取消(用)
                                        new AlertDialog.Builder(getActivity())
                                                .setTitle(R.string.dialog_msg_title)
                                                .setMessage("正在为您寻找附近的技师，请耐心等待，仍然需要取消订单请按确认按钮，否则按取消按钮。")
                                                .setNegativeButton("取消", null)
                                                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                                    @Override
                                                    public void onClick(DialogInterface dialog, int which) {
                                                        // Cancels the order on the server; on success only
                                                        // this row is removed in place with removeX rather
                                                        // than reloading the page.
                                                        ResultService.getInstance().getApi()
                                                                .userCancellOrder(String.valueOf(item.order_id))
                                                                .observeOn(AndroidSchedulers.mainThread())
                                                                .subscribeOn(Schedulers.io())
                                                                .compose(bindUntilEvent(FragmentEvent.DESTROY_VIEW))
                                                                .subscribe(new Action1<JsonObject>() {
                                                                               @Override
                                                                               public void call(JsonObject jsonObject) {
                                                                                   KLog.i(jsonObject);
                                                                                   JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                                                                                   if (util.isFailed()) {
                                                                                       showMsg(util.msg());
                                                                                   } else {
                                                                                       mAdapter.removeX(mRecyclerView, item);
                                                                                   }
                                                                               }
                                                                           },
                                                                        new Action1<Throwable>() {
                                                                            @Override
                                                                            public void call(Throwable throwable) {
                                                                                JsonUtil.showError(mContext, throwable);
                                                                            }
                                                                        });
                                                    }
                                                }).show();
                                        break;
                                    case "taken"://待付款(用)
                                        // Order id and amount are passed as strings; 0x000a is the
                                        // code onActivityResult checks for a finished payment.
                                        Bundle bundle = new Bundle();
                                        bundle.putString("order_id", String.valueOf(item.order_id));
                                        bundle.putString("amount", String.valueOf(item.amount));
                                        readyGo(PayActivity.class, bundle, 0x000a);
                                        break;
                                }
                            }
                        });
                        // Tapping anywhere else on the row opens the detail screen with only the
                        // order id, and that screen is not started for a result.
                        parent.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Bundle bundle = new Bundle();
                                bundle.putString("order_id", String.valueOf(item.order_id));
                                readyGo(OrderInfoActivity.class, bundle);
                            }
                        });
                    }
                });
                // Pull-down reloads from the first page and replaces the rows; scrolling to the
                // end asks for the next page and appends it.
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
                // A zero-second timer hops from the io scheduler back to the main thread, so the
                // first load runs on a later main-thread pass rather than inside initView.
                // doOnSubscribe runs at subscription time on the calling thread and shows the
                // spinner straight away.
                Observable.timer(0, TimeUnit.SECONDS)
                        .subscribeOn(Schedulers.io())
                        .compose(this.bindUntilEvent(FragmentEvent.DESTROY_VIEW))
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
                                // If the timer chain fails, the spinner started in doOnSubscribe
                                // is stopped here so it does not keep spinning.
                                JsonUtil.showError(mContext, throwable);
                                mRecyclerView.refreshComplete();
                            }
                        });
            }
        }
    }

    /**
     * Server category names indexed by position: 0 is processing, 1 finished, 2 cancelled.
     */
    private String[] categories = {"processing", "finished", "cancelled"};

    /**
     * Fetches one page for the current category. With isRefresh true the adapter supplies the
     * first-page index and the rows are replaced; with false it supplies the next index and the
     * rows are appended. Needs mAdapter built by initView and position inside categories.
     */
    public void toRefresh(final boolean isRefresh) {
        ResultService.getInstance().getApi()
                .myOrderList(mAdapter.nextIndex(isRefresh), CommonAdapter.nextCount(), categories[position])
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                               @Override
                               public void call(JsonObject jsonObject) {
                                   // The refresh spinner or load-more footer is stopped first,
                                   // whether the server reports success or failure.
                                   if (isRefresh) {
                                       mRecyclerView.refreshComplete();
                                   } else {
                                       mRecyclerView.loadMoreComplete();
                                   }
                                   KLog.i(jsonObject);
                                   final JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                                   if (util.isFailed()) {
                                       showMsg(util.msg());
                                   } else {
                                       util.setInfo();
                                       // If Gson yields null here, as it does for a null element,
                                       // nothing on screen changes, not even the stored paging
                                       // numbers.
                                       List<OrderModel> orderList = util.getGson().fromJson(util.optArray("orderList"),
                                               new TypeToken<List<OrderModel>>() {
                                               }.getType());
                                       if (orderList != null) {
                                           // curpage and pagecount from the response are stored on
                                           // the adapter before the rows change.
                                           mAdapter.setCurpage(util.optInt("curpage"));
                                           mAdapter.setPagecount(util.optInt("pagecount"));
                                           // serviceList is an object keyed by service id as text:
                                           // an order with service_id 7 looks up serviceList["7"]
                                           // and gets a new ServiceModel holding its cover and
                                           // duration. If serviceList is absent or not an object,
                                           // no order gets a ServiceModel here.
                                           JsonElement serviceElement = util.getJson().get("serviceList");
                                           if (serviceElement != null && serviceElement.isJsonObject()) {
                                               JsonObject serviceObject = serviceElement.getAsJsonObject();
                                               Gson gson = util.getGson();
                                               for (OrderModel model : orderList) {
                                                   JsonObject object = gson.fromJson(serviceObject.get(String.valueOf(model.service_id)),
                                                           JsonObject.class);
                                                   ServiceModel serviceModel = new ServiceModel();
                                                   // A service missing from the map leaves cover and duration null.
                                                   if (object != null) {
                                                       serviceModel.cover = gson.fromJson(object.get("cover"), String.class);
                                                       serviceModel.duration = gson.fromJson(object.get("duration"), String.class);//时间
                                                   }
                                                   model.setServiceModel(serviceModel);
                                               }
                                           }
                                           // merchantList is keyed by merchant_id in the same way.
                                           // An order whose id is empty or has no entry keeps
                                           // whatever merchant model it already had, instead of
                                           // getting an empty one.
                                           JsonElement merchantElement = util.getJson().get("merchantList");
                                           if (merchantElement != null && merchantElement.isJsonObject()) {
                                               JsonObject merchantObject = merchantElement.getAsJsonObject();
                                               Gson gson = util.getGson();
                                               for (OrderModel model : orderList) {
                                                   if (!TextUtils.isEmpty(model.merchant_id) && model.merchant_id != null) {
                                                       if (merchantObject.has(model.merchant_id)) {
                                                           MerchantModel merchantModel = gson.fromJson(merchantObject.get(model.merchant_id),
                                                                   MerchantModel.class);
                                                           if (merchantModel != null) model.setMerchantModel(merchantModel);
                                                       }
                                                   }
                                               }
                                           }

                                           // Service and merchant details are attached before the
                                           // rows reach the adapter, so convert sees them when the
                                           // rows are first bound.
                                           if (isRefresh) {
                                               mAdapter.replaceX(mRecyclerView, orderList);
                                           } else {
                                               mAdapter.addXAll(mRecyclerView, orderList);
                                           }

                                       }
                                   }
                               }
                           }
                        , new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        JsonUtil.showError(mContext, throwable);
                        // On a network or parse error the matching indicator is stopped so the
                        // user can pull or scroll to try again.
                        if (isRefresh) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }

                    }
                });
    }
}
