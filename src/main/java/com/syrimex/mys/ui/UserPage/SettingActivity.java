/*
 * Shows the settings screen. initView writes the current cache size into the first row and the app
 * version into the last row. click routes row taps to cache clearing, two web pages or the version
 * check. Clearing runs on an I/O thread behind a progress dialog and then rereads the cache size.
 */
package com.syrimex.mys.ui.UserPage;

import android.app.ProgressDialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.DrawableRes;

import butterknife.Bind;
import butterknife.OnClick;

import com.lordazo.view.InfoView;
import com.lordazo.view.utils.DataCleanManager;
import com.syrimex.mys.R;
import com.syrimex.mys.base.OtherActivity;
import com.syrimex.mys.ui.WebActivity;
import com.syrimex.mys.util.CommonUtil;
import com.trello.rxlifecycle.ActivityEvent;

import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.exceptions.OnErrorThrowable;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SettingActivity extends OtherActivity {
    /**
     * Order matters: initView and clearCache reach rows by index, 0 for clear cache and 4 for
     * version.
     */
    @Bind({R.id.settingClear, R.id.settingAbout, R.id.settingProtocol, R.id.settingCopyright, R.id.settingVersion})
    List<InfoView> views;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting);
    }

    @Override
    protected void resetLayout(@DrawableRes int color) {
        // Ignores the requested color and always passes the background color to the parent.
        super.resetLayout(R.color.colorBackground);
    }

    /**
     * 初始化数据
     */
    @Override
    protected void initView() {
        // Shows the size measured at startup; clearCache rereads it after deleting.
        views.get(0).setContent(DataCleanManager.getTotalCacheSize(mContext));
        views.get(4).setContent(getVersion());
    }

    /*************************************************************
     * 按钮点击事件
     *************************************************************/
    @OnClick({R.id.settingClear, R.id.settingAbout, R.id.settingProtocol, R.id.settingCopyright, R.id.settingVersion})
    public void click(InfoView v) {
        switch (v.getId()) {
            case R.id.settingClear:
                clearCache();
                break;
            case R.id.settingAbout: {
                Bundle bundle = new Bundle();
                // WebActivity gets the page title and address through the bundle keys title and
                // url.
                bundle.putString("title", "关于我们");
                bundle.putString("url", "http://www.app-site.example/misc/static_page/6");
                readyGo(WebActivity.class, bundle);
                break;
            }
            case R.id.settingProtocol: {
                Bundle bundle = new Bundle();
                bundle.putString("title", "服务协议");
                bundle.putString("url", "http://www.app-site.example/misc/static_page/7");
                readyGo(WebActivity.class, bundle);
                break;
            }
            case R.id.settingVersion: {
                // The version check is delegated; this screen passes false and does nothing else.
                CommonUtil.checkAndroidVersion(this, false);
            }
            break;
            default:
                break;
        }
    }

    /*************************************************************
     * 点击事件动作
     *************************************************************/
    // 清除缓存
    private void clearCache() {
        final ProgressDialog dialog = ProgressDialog.show(this, null, "正在清除......");
        // The single item only drives the chain once; its value is never read.
        Observable.just("1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindToLifecycle())
                .doOnSubscribe(new Action0() {
                    @Override
                    public void call() {
                        // Runs when subscription starts from the click on the UI thread, so it can
                        // touch the dialog and the row; the row stays unclickable while clearing
                        // runs.
                        dialog.show();
                        views.get(0).setClickable(false);
                    }
                })
                // 因为上一个直接在主线程了，所以这里还得转变到子线程
                .observeOn(Schedulers.io())
                .map(new Func1<String, String>() {
                    @Override
                    public String call(String s) {
                        DataCleanManager.clearAllCache(mContext);
                        try {
                            // Holds for three seconds after deleting, so the dialog stays up at
                            // least that long even when the cache is empty.
                            Thread.sleep(3000);
                        } catch (InterruptedException e) {
                            // Interruption becomes an error, so the error handler still dismisses
                            // the dialog.
                            throw OnErrorThrowable.from(e);
                        }
                        // The mapped value is null, and the subscriber ignores it.
                        return null;
                    }
                })
                // 再次转变为主线程
                .observeOn(AndroidSchedulers.mainThread())
                .compose(this.<String>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Action1<String>() {
                    @Override
                    public void call(String s) {
                        dialog.dismiss();
                        views.get(0).setClickable(false);
                        // Rereads the cache size so the row shows what is left after clearing.
                        views.get(0).setContent(DataCleanManager.getTotalCacheSize(mContext));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        dialog.dismiss();
                        // On failure the row becomes clickable again so the user can retry.
                        views.get(0).setClickable(true);
                    }
                });
    }

    /**
     * 获取版本名称
     *
     * @return 当前应用的版本名称
     */
    public String getVersion() {
        String version = "~";
        try {
            PackageManager manager = this.getPackageManager();
            PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
            // For example, a versionName of 1.2 gives v1.2; if the lookup throws, the method
            // returns ~.
            version = "v" + info.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return version;
    }

}
