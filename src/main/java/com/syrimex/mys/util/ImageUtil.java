/*
 * Prepares images for screens and for OSS storage. The two setImage overloads turn a content URI
 * or a file path into an Intent that carries the path, a null flag and a four-decimal
 * width-to-height ratio. setOssPut shrinks a file and recompresses it as JPEG into an upload
 * request. updatePicture and downloadPicture each make one blocking call on BaseApplication.oss.
 * The observable methods run a list of these calls in order on whatever thread subscribes,
 * emitting true once all succeed or an error at the first failure.
 */
package com.syrimex.mys.util;

import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;

import com.lordazo.ossmodule.ClientException;
import com.lordazo.ossmodule.ServiceException;
import com.lordazo.ossmodule.model.GetObjectRequest;
import com.lordazo.ossmodule.model.GetObjectResult;
import com.lordazo.ossmodule.model.ObjectMetadata;
import com.lordazo.ossmodule.model.PutObjectRequest;
import com.lordazo.ossmodule.model.PutObjectResult;
import com.syrimex.mys.base.BaseApplication;
import com.syrimex.mys.retrofit.JsonUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.util.ArrayList;

import rx.Observable;
import rx.Subscriber;

/**
 * 判断图片比例,压缩图片,上传与下载OSS图片
 */
public class ImageUtil {

    /**
     * Shared formatter for ratios that always writes four decimals, so 1.5 becomes "1.5000".
     */
    public static DecimalFormat format = new DecimalFormat("0.0000");

    /**
     * 根据uri获取图片,并拿到它的比例
     *
     * @return 返回Intent, 用于区别回传数据是否为空
     */
    public static Intent setImage(final Uri path, final ContentResolver mContentResolver) {
        Intent intent = new Intent();
        // A null cursor returns at once with only ISNULL set, so the intent has no path or ratio
        // extra.
        Cursor cursor = mContentResolver.query(path, null, null, null, null);
        if (cursor == null) {
            intent.putExtra(Constants.ISNULL, true);
            return intent;
        }
        // If the cursor is empty no path is stored, so the overload below receives null and sets
        // ISNULL to true.
        if (cursor.moveToFirst()) {
            intent.putExtra(Constants.IMGPATH,
                    cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        }
        // The cursor is closed before decoding, and the path travels through the intent into the
        // second overload.
        cursor.close();
        return setImage(intent.getStringExtra(Constants.IMGPATH), intent);
    }

    /**
     * 根据传递过来的path,来获取intent
     */
    public static Intent setImage(String path, Intent intent) {
        double ratio;
        BitmapFactory.Options options = new BitmapFactory.Options();
        // Only the bounds are read, which fills outWidth and outHeight without allocating any
        // pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // A height of 0 means the file could not be measured; the ratio then falls back to
        // "1.0000" below.
        if (0 == options.outHeight) {
            ratio = 0;
        } else {
            // Width divided by height, rounded half up to four places: 1920 x 1080 gives 1.7778.
            ratio = new BigDecimal(options.outWidth)
                    .divide(new BigDecimal(options.outHeight), 4, BigDecimal.ROUND_HALF_UP)
                    .doubleValue();
        }
        intent.putExtra(Constants.ISNULL, path == null);
        intent.putExtra(Constants.IMGPATH, path);
        // A ratio that rounds to zero is also written as "1.0000".
        intent.putExtra(Constants.ASPECT_RATIO, ratio == 0 ? "1.0000" : format.format(ratio));
        return intent;
    }

    /**
     * 通过filekey和path得到对应的OSS 上传请求
     *
     * @param filekey 上传生成的key
     * @param path    文件路径
     * @return 根据上传的filekey, path, 得到操作 上传的 OssPutQuest
     */
    public static PutObjectRequest setOssPut(String filekey, String path) {

        // Targets for the longer side: 480 for landscape or square images and 800 for portrait
        // ones.
        final float maxW = 480;
        final float maxH = 800;

        BitmapFactory.Options options = new BitmapFactory.Options();
        // 加载图片时，只加载图片的边框，不加载图片
        options.inJustDecodeBounds = true;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);

        // 将上面加载时的inJustDecodeBounds属性重新设置为false
        // 以下通过位图的宽高求需要压缩的缩放比例，当缩放比例大于1时，长宽按比例缩小，否则位图按原始大小输出
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;
        int be = 1;
        // The sample size is the longer side divided by its target and truncated. A 1920 x 1080
        // image gives 4 and decodes at about 480 x 270; a 3000 x 4000 image gives 5, which the
        // decoder rounds down to the power of two 4.
        if (w >= h && w > maxW) {
            be = (int) (options.outWidth / maxW);
        } else if (w < h && h > maxH) {
            be = (int) (options.outHeight / maxH);
        }
        // Images already within the limits keep be at 1 and decode at full size.
        if (be <= 0) {
            be = 1;
        }
        options.inSampleSize = be;
        bitmap = BitmapFactory.decodeFile(path, options);

        // 压缩好比例大小后再进行质量压缩
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int options2 = 100;
        // The first pass is at full quality, and the loop runs only while the result is over 200
        // KB.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
        // Size is counted in whole kilobytes, so the loop stops once the data is at most 205823
        // bytes. It retries at qualities 100, 90 and so on down to 0, then exits even if the data
        // is still larger.
        while (baos.toByteArray().length / 1024 > 200 && options2 >= 0) {
            baos.reset();
            bitmap.compress(Bitmap.CompressFormat.JPEG, options2, baos);
            options2 -= 10;
        }

        // The upload goes to a fixed bucket name, with the caller's key as the object key and the
        // compressed bytes as the body.
        PutObjectRequest put = new PutObjectRequest("biyong", filekey, baos.toByteArray());
        ObjectMetadata metadata = new ObjectMetadata();
        metadata.setContentType("image/jpeg");
        put.setMetadata(metadata);
        return put;
    }

    /**
     * 上传单张图片
     */
    public static boolean updatePicture(final Context mContext, PutObjectRequest put) {
        try {
            PutObjectResult putResult = BaseApplication.oss.putObject(put);
            // Only status 200 counts as success; any other status returns false without a message.
            if (putResult.getStatusCode() == 200) {
                return true;
            }
        } catch (ClientException | ServiceException e) {
            // Client and service errors are reported through JsonUtil.showError and also return
            // false.
            JsonUtil.showError(mContext, e);
        }
        return false;
    }

    /**
     * 下载单张图片
     */
    public static boolean downloadPicture(final Context mContext, GetObjectRequest get) {
        InputStream inputStream = null;
        FileOutputStream outStream = null;
        try {
            GetObjectResult getResult = BaseApplication.oss.getObject(get);
            // Copies the object body to the request's download file path in 2048-byte chunks.
            if (getResult.getStatusCode() == 200) {
                byte[] buffer = new byte[2048];
                inputStream = getResult.getObjectContent();
                int len = 0;
                outStream = new FileOutputStream(new File(get.getDownloadFilePath()));
                while ((len = inputStream.read(buffer)) != -1) {
                    outStream.write(buffer, 0, len);
                }
                // The streams are closed here on success and closed again in finally, which also
                // covers the exception paths.
                inputStream.close();
                outStream.close();
                return true;
            }
        } catch (ClientException | ServiceException e) {
            JsonUtil.showError(mContext, e);
        } catch (IOException e) {
            // File errors are only printed, and the method still returns false.
            e.printStackTrace();
        } finally {
            try {
                if (inputStream != null) {
                    inputStream.close();
                }
                if (outStream != null) {
                    outStream.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return false;
    }

    /**
     * 返回一个监听上传oss图片成功或者失败的监听器
     */
    public static Observable<Boolean> observableUpdate(final Context mContext, final ArrayList<PutObjectRequest> requests) {

        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Uploads run one after another; the first false ends the loop with a single
                    // error, so later requests are not attempted.
                    for (PutObjectRequest put : requests) {
                        if (!updatePicture(mContext, put)) {
                            subscriber.onError(new Throwable("上传图片失败"));
                            return;
                        }
                    }
                    // An empty list skips the loop and emits true straight away.
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    // Runtime exceptions thrown by the calls are delivered as onError instead of
                    // escaping the subscription.
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * 下载多张图片的下载进度监听
     */
    public static Observable<Boolean> observableDownload(final Context mContext,
                                                         final ArrayList<GetObjectRequest> gets) {
        return Observable.create(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                try {
                    // Downloads follow the same order-and-stop rule as observableUpdate, and each
                    // file is written before the next request starts.
                    for (GetObjectRequest get : gets) {
                        if (!downloadPicture(mContext, get)) {
                            subscriber.onError(new Throwable("下载图片失败"));
                            return;
                        }
                    }
                    subscriber.onNext(true);
                    subscriber.onCompleted();
                } catch (Exception e) {
                    subscriber.onError(e);
                }
            }
        });
    }
}
