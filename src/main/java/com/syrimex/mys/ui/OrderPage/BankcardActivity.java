/*
 * Lists the user's saved bank cards and lets the caller pick one, delete one with a long press, or
 * add one through the action-bar menu text. initView sets up the RecyclerView with an adapter over
 * an empty list, then refresh loads getUserBankcardList and replaces the adapter's contents. A row
 * tap returns that BankcardModel under the "model" extra with RESULT_OK. A confirmed long press
 * calls deleteUserBankcard and removes the row only after the server reports success. Coming back
 * from the add screen with RESULT_OK and request code 10 triggers another refresh.
 */
package com.syrimex.mys.ui.OrderPage;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.OnClick;

import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.model.BankcardModel;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;

import java.util.ArrayList;
import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BankcardActivity extends BaseActivity {

    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;

    /**
     * Assigned in initView and read by refresh and by the delete callback, so both depend on
     * initView having run first.
     */
    CommonAdapter<BankcardModel> mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bankcard);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both conditions must hold: 10 is the request code addBankcard passes to readyGo, and
        // AddBankcardActivity sets RESULT_OK only after the server accepts the card. Backing out
        // of the add screen leaves the list as it is.
        if (RESULT_OK == resultCode && requestCode == 10) {
            refresh();
        }
    }

    @Override
    protected void initView() {
        mRecyclerView.setLayoutManager(new LinearLayoutManager(mContext));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setHasFixedSize(true);
        // The adapter starts with an empty list, so the screen stays blank until refresh's reply
        // arrives.
        mRecyclerView.setAdapter(mAdapter = new CommonAdapter<BankcardModel>(new ArrayList<BankcardModel>(), R.layout.item_bankcard) {
            @Override
            public void convert(CommonHolder holder, final BankcardModel item, int position) {
                holder.setText(R.id.bankcardNo, "卡  号  " + item.number);
                holder.setText(R.id.bankcardName, "开户行  " + item.bank);
                holder.setText(R.id.bankcardUser, "持卡人  " + item.name);
                holder.setText(R.id.bankcardPhone, "手机号  " + item.mobile);
                holder.setOnConvertViewClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                Intent intent = new Intent();
                                // putExtra accepts the model only as a Serializable or Parcelable
                                // type, so BankcardModel must stay one of those for this line to
                                // compile.
                                intent.putExtra("model", item);
                                setResult(RESULT_OK, intent);
                                finish();
                            }
                        });
                holder.setOnConvertViewLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        // Deletion waits for the dialog's confirm button; the cancel button has no
                        // listener and only closes the dialog.
                        new AlertDialog.Builder(BankcardActivity.this)
                                .setTitle(R.string.dialog_msg_title)
                                .setMessage("要删除吗？")
                                .setNegativeButton("取消", null)
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // item is the final row model captured by this convert
                                        // call, so the request deletes the card of the row that
                                        // was long-pressed.
                                        ResultService.getInstance()
                                                .getApi()
                                                .deleteUserBankcard(item.bankcard_id)
                                                .observeOn(AndroidSchedulers.mainThread())
                                                .subscribeOn(Schedulers.io())
                                                .compose(BankcardActivity.this.<JsonObject>bindToLifecycle())
                                                .subscribe(new Action1<JsonObject>() {
                                                    @Override
                                                    public void call(JsonObject json) {
                                                        KLog.i(json);
                                                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(json);
                                                        if (jsonUtil.isFailed()) showMsg(jsonUtil.msg());
                                                        else mAdapter.remove(item);
                                                    }
                                                }, new Action1<Throwable>() {
                                                    @Override
                                                    public void call(Throwable throwable) {
                                                        JsonUtil.showError(mContext, throwable);
                                                    }
                                                });
                                    }
                                }).show();
                        // Returns true, so the long press is consumed and the row's tap does not
                        // also fire.
                        return true;
                    }
                });
            }
        });
        // refresh is called after the adapter exists, because its reply handler calls
        // mAdapter.replaceAll.
        refresh();
    }

    @OnClick(R.id.actionBarMenuText)
    public void addBankcard() {
        // Request code 10 is the value onActivityResult checks before refreshing.
        readyGo(AddBankcardActivity.class, 10);
    }

    private void refresh() {
        ResultService.getInstance().getApi()
                .getUserBankcardList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .compose(this.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject json) {
                        KLog.i(json);
                        JsonUtil jsonUtil = JsonUtil.newInstance().setJson(json);
                        if (jsonUtil.isFailed()) showMsg(jsonUtil.msg());
                        else {
                            // The cards are read from the "info" array. The TypeToken carries the
                            // generic List<BankcardModel> type, which a plain class literal cannot
                            // express.
                            List<BankcardModel> list = jsonUtil.optModelList("info",
                                    new TypeToken<List<BankcardModel>>() {
                                    }.getType());
                            // A null list leaves the current rows in place; any non-null list,
                            // even an empty one, replaces all rows.
                            if (list != null) mAdapter.replaceAll(list);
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
