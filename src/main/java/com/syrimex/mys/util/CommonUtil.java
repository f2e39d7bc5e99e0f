/*
 * Collects static helpers used across screens: turning a millisecond timestamp into a relative
 * "ago" label, masking a real name for display, building an avatar URL from an OSS key or a full
 * URL, and querying the package manager and activity manager. The one network helper,
 * checkAndroidVersion, sends the version name from getVersionName to the server. On the main
 * thread it then either reports that the app is current or shows a dialog whose confirm button
 * starts UpdataService.
 */
package com.syrimex.mys.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.support.v7.app.AlertDialog;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.UpdataService;
import com.syrimex.mys.retrofit.JsonUtil;
import com.syrimex.mys.retrofit.ResultService;
import com.syrimex.mys.ui.MainActivity;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * 公用的一些工具方法
 */
public class CommonUtil {

    /**
     * 根据传递的时间戳来获得距离现在的时间
     *
     * @return 几天前    几小时前    几分钟前    几秒钟前
     */
    public static String getStandardDate(long date) {

        StringBuilder sb = new StringBuilder();

        // time is the elapsed milliseconds; a future timestamp gives a negative value, which fails
        // every test below and ends as the "just now" label.
        long time = System.currentTimeMillis() - date;
        // Minutes, hours and days are rounded up by ceil, so a partial unit counts as a whole one,
        // while the seconds value uses whole-number division and is simply truncated. Example:
        // 90000 ms gives mill 90, minute ceil(1.5) = 2, hour 1 and day 1, so only the minute
        // branch passes and the label is 2 minutes ago.
        long mill = (long) Math.ceil(time / 1000);// 秒前
        long minute = (long) Math.ceil(time / 60 / 1000.0f);// 分钟前
        long hour = (long) Math.ceil(time / 60 / 60 / 1000.0f);// 小时
        long day = (long) Math.ceil(time / 24 / 60 / 60 / 1000.0f);// 天前

        // Each test uses unit - 1 > 0, meaning at least 2 of that unit after rounding, so anything
        // up to one whole unit falls to the next smaller unit.
        if (day - 1 > 0) {
            sb.append(day).append("天");
        } else if (hour - 1 > 0) {
            // An hour count of 24 only reaches here while day still rounds to 1, so it is shown as
            // one day instead of 24 hours.
            if (hour >= 24) {
                sb.append("1天");
            } else {
                sb.append(hour).append("小时");
            }
        } else if (minute - 1 > 0) {
            // Likewise a rounded count of 60 minutes, reached while hour is still 1, is shown as
            // one hour.
            if (minute == 60) {
                sb.append("1小时");
            } else {
                sb.append(minute).append("分钟");
            }
        } else if (mill - 1 > 0) {
            // At exactly 60000 ms minute rounds to 1, so this branch is reached with mill 60 and
            // shows one minute.
            if (mill == 60) {
                sb.append("1分钟");
            } else {
                sb.append(mill).append("秒");
            }
        } else {
            // Less than 2 whole seconds, or a timestamp in the future, yields just now.
            sb.append("刚刚");
        }
        // Every label except just now gets the "ago" suffix appended.
        if (!sb.toString().equals("刚刚")) {
            sb.append("前");
        }
        return sb.toString();
    }

    /**
     * 获取用户真实名,展示信息的时候用
     */
    public static String realName(String realname) {
        // Keeps the first character and, for three or more characters, the last one, replacing
        // each character in between with one asterisk: "ab" becomes "a*" and "abcd" becomes
        // "a**d". A single character is returned as is, and null or empty gives an empty string.
        if (TextUtils.isEmpty(realname)) {
            return "";
        } else if (realname.length() == 1) {
            return realname;
        } else if (realname.length() == 2) {
            return realname.charAt(0) + "*";
        } else if (realname.length() >= 3) {
            String name = String.valueOf(realname.charAt(0));
            // end stops before the last index, so only the interior characters are masked.
            for (int i = 1, end = realname.length() - 1; i < end; i++) {
                name += "*";
            }
            name += realname.charAt(realname.length() - 1);
            return name;
        } else {
            return "";
        }
    }

    /**
     * 获取当前程序的版本号
     */
    public static String getVersionName(Context mContext) {
        // Stays empty when the package lookup throws, so checkAndroidVersion can send an empty
        // version name.
        String name = "";
        try {
            //获取packagemanager的实例
            PackageManager packageManager = mContext.getPackageManager();
            //getPackageName()是你当前类的包名，0代表是获取版本信息
            PackageInfo packInfo = packageManager.getPackageInfo(mContext.getPackageName(), 0);
            name = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return name;
    }

    /**
     * 检查版本
     */
    public static void checkAndroidVersion(final BaseActivity mContext, final boolean isMain) {
        // The request runs on the io scheduler and the result is handled on the main thread, where
        // the toasts and the dialog are created; the chain is also composed with the activity's
        // bindToLifecycle transformer.
        ResultService.getInstance().getApi()
                .checkAndroidVersion(getVersionName(mContext), "user")
                .observeOn(AndroidSchedulers.mainThread()).subscribeOn(Schedulers.io())
                .compose(mContext.<JsonObject>bindToLifecycle())
                .subscribe(new Action1<JsonObject>() {
                    @Override
                    public void call(JsonObject jsonObject) {
                        // Toasts and the service intent use the application context, while the
                        // dialog below is built on the activity itself because an AlertDialog must
                        // attach to an activity window.
                        final Context context = mContext.getApplicationContext();
                        KLog.i(jsonObject);
                        final JsonUtil util = JsonUtil.newInstance().setJson(jsonObject);
                        // A failed response shows the server message only when it is non-empty,
                        // and no dialog appears.
                        if (util.isFailed()) {
                            String msg = util.msg();
                            if (!TextUtils.isEmpty(msg)) {
                                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                            }
                        } else {
                            JsonElement info = util.getJson().get(ResultService.rspDesc);
                            // A non-object rspDesc that reads as true means no update; the
                            // "already latest" toast is skipped when isMain is true, so that call
                            // stays silent when nothing is new.
                            if (!info.isJsonObject() && util.optBoolean(ResultService.rspDesc)) {
                                if (!isMain) {
                                    Toast.makeText(context, "已经是最新版本", Toast.LENGTH_SHORT).show();
                                }
                            } else {
                                // Any other rspDesc, whether an object or false, is treated as an
                                // available update, and the dialog text and version are read
                                // through util after setInfo.
                                util.setInfo();
                                LinearLayout layout = new LinearLayout(context);
                                layout.setOrientation(LinearLayout.VERTICAL);
                                int margin = DensityUtil.getParentMargin();
                                TextView textView = ViewFactory.getTitleView(context);
                                textView.setText("亲，有新的版本哦！");
                                textView.setGravity(Gravity.CENTER);
                                textView.setPadding(margin, margin, margin, margin);
                                layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                textView = ViewFactory.getDescriptionView(context);
                                textView.setText(Html.fromHtml(util.optString("info")));
                                textView.setPadding(margin, margin, margin, margin);
                                // The release notes are rendered from HTML, capped at four fifths
                                // of the screen height and scrolled inside the TextView when
                                // longer; on a 1920 px tall screen the cap is 1536 px.
                                textView.setMaxHeight(DensityUtil.getInstance().getScreenHeight() * 4 / 5);
                                textView.setMovementMethod(ScrollingMovementMethod.getInstance());
                                layout.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                                // Cancelling only dismisses the dialog; confirming shows a
                                // download toast and starts UpdataService with the server's
                                // version string as the "version" extra.
                                new AlertDialog.Builder(mContext)
                                        .setView(layout)
                                        .setNegativeButton("下次再说", null)
                                        .setPositiveButton("去更新", new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(DialogInterface dialog, int which) {
                                                Toast.makeText(context, "正在下载...", Toast.LENGTH_SHORT).show();
                                                Intent intent = new Intent(context, UpdataService.class);
                                                intent.putExtra("version", util.optString("version"));
                                                context.startService(intent);
                                            }
                                        })
                                        .show();
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Network or parsing errors are passed to JsonUtil.showError together with
                        // the activity.
                        JsonUtil.showError(mContext, throwable);
                    }
                });
    }

    /**
     * 判断本程序的任务栈中是否以主界面为根
     */
    public static boolean hasMainActivity(Activity pContext) {
        boolean result = false;
        ActivityManager activityManager = (ActivityManager) pContext.getSystemService(Context.ACTIVITY_SERVICE);

        // Looks at up to 100 tasks; a task counts as this app's when either its top activity or
        // its base activity comes from this package.
        List<ActivityManager.RunningTaskInfo> list = activityManager.getRunningTasks(100);

        String MY_PKG_NAME = pContext.getPackageName();
        String ActivityClassName = MainActivity.class.getName();
        for (ActivityManager.RunningTaskInfo info : list) {
            if (info.topActivity.getPackageName().equals(MY_PKG_NAME) || info.baseActivity.getPackageName().equals(MY_PKG_NAME)) {
                // Only the task's root activity is compared, so a MainActivity higher up in the
                // stack does not count.
                if (info.baseActivity.getClassName().equals(ActivityClassName)) {
                    result = true;
                    break;
                }
            }
        }
        return result;
    }

    /**
     * 只传了oss的图片的key值, 此方法用于显示头像
     */
    public static String headImgUrl(String headimgurl) {
        // Null or empty gives an empty string, and a value that already starts with IMG_HEADER or
        // is an http or https URL is returned unchanged. Anything else is treated as an OSS key,
        // so "a.jpg" becomes IMG_HEADER + "a.jpg".
        if (TextUtils.isEmpty(headimgurl)) {
            return "";
        } else if (headimgurl.startsWith(Constants.IMG_HEADER) || URLUtil.isNetworkUrl(headimgurl)) {
            return headimgurl;
        } else {
            return Constants.IMG_HEADER + headimgurl;
        }
    }

    /**
     * 判断是否安装了微信
     */
    public static boolean isWeixinAvailable(Context context) {
        final PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        // Scans every installed package for an exact match on one fixed package name; a null list
        // counts as not installed.
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    return true;
                }
            }
        }
        return false;
    }
}
