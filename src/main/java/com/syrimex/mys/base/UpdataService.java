/*
 * Runs on IntentService's worker thread, so the blocking OkHttp call and the file copy stay off
 * the main thread. The URL is resolved against the Retrofit base URL and fetched with Retrofit's
 * call factory. The body is streamed in 8 KB chunks to mys-VERSION.apk in the external cache. The
 * installer is opened only after the copy completes; on an IOException a toast is shown instead
 * and nothing is installed.
 */
package com.syrimex.mys.base;

import android.app.IntentService;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.lordazo.view.utils.KLog;
import com.syrimex.mys.retrofit.ResultService;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Downloads the package of the version in the "version" extra from the server
 * (misc/download/user-VERSION.apk) and hands it to the installer.
 */
public class UpdataService extends IntentService {

    public UpdataService() {
        super("UpdataService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        String version = intent.getStringExtra("version");
        // A missing version extra gives the names mys-null.apk and user-null.apk.
        File file = new File(getExternalCacheDir(), "mys-" + version + ".apk");
        Request request = new Request.Builder()
                .url(ResultService.getInstance().getRetrofit().baseUrl().resolve("misc/download/user-" + version + ".apk"))
                .build();
        try {
            Response response = ResultService.getInstance().getRetrofit().callFactory().newCall(request).execute();
            try {
                if (!response.isSuccessful()) {
                    // A non-2xx answer becomes an IOException, so it takes the same failure path
                    // as a network error and no error page is saved as the package.
                    throw new IOException("HTTP " + response.code());
                }
                InputStream in = response.body().byteStream();
                OutputStream out = new FileOutputStream(file);
                try {
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                } finally {
                    out.close();
                }
            } finally {
                // Closing the response releases the connection even when the copy fails.
                response.close();
            }
        } catch (IOException e) {
            KLog.e(e);
            // Posted to the main looper so the toast is shown from the UI thread.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(getApplicationContext(), "下载失败", Toast.LENGTH_SHORT).show();
                }
            });
            return;
        }
        Intent install = new Intent(Intent.ACTION_VIEW);
        install.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        // NEW_TASK is needed because a Service has no task of its own to start an Activity into.
        install.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(install);
    }
}
