/*
 * Shows a sheet of option rows, built in code and anchored to the bottom of the screen, for
 * getting an image from the camera or the gallery, and returns that image to the caller. Intent
 * extras decide whether a third "text" row is shown and whether the image goes through a crop
 * step. Both the camera and gallery paths check runtime permissions first, and
 * onRequestPermissionsResult resumes them, with isCamera recording which path asked. mTmpFile is
 * shared as the camera output and the crop output. onActivityResult turns the final image into a
 * result intent through ImageUtil.setImage, and on any non-OK result it removes the temp file.
 */
package com.syrimex.mys.ui.PhotoPage;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.util.DensityUtil;
import com.syrimex.mys.util.FileUtils;
import com.syrimex.mys.util.ImageUtil;

import java.io.File;
import java.io.IOException;

public class AvatarActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both sizes come from DensityUtil's percent-of-width scale. This one is the vertical padding
     * of every row and the top margin of the cancel row.
     */
    private static final int marginParent = DensityUtil.getPercentWidthSize(40);
    /**
     * Applied with COMPLEX_UNIT_PX, so the value is used as raw pixels and not as sp.
     */
    private static final int textSize = DensityUtil.getPercentWidthSize(46);
    LinearLayout mContentContainer;
    AppCompatTextView mFromCamera;
    AppCompatTextView mFromAlbum;
    AppCompatTextView mFromText;
    AppCompatTextView mCancel;
    /**
     * ARGB value: fully opaque, dark grey.
     */
    int colorTitle = 0xff333333;
    private static final int REQ_ALBUM = 1;
    private static final int REQ_CAMERA = 2;
    private static final int REQ_CROP = 3;
    public static final int REQ_DRI_PAS = 1;

    private static final int REQ_PERMISSIONS_CAMERA = 4;
    private static final int REQ_PERMISSIONS_EXTERNAL_STORAGE = 5;
    public static final String HASTEXT = "hasText";//是否加入第三方选项
    public static final String ISCROP = "isCrop";//是否开启裁剪
    private boolean hasText;
    private boolean isCrop;
    /**
     * Holds the camera output and the crop target. It is created lazily, reused while it exists,
     * and set back to null once it is deleted after a non-OK result.
     */
    private File mTmpFile;
    /**
     * Set at the start of takePhoto and chooseAlbum, so that the storage-permission callback knows
     * which intent to launch once access is granted.
     */
    private boolean isCamera;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // With a transparent window background, only the rows paint anything.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        super.onCreate(savedInstanceState);
        hasText = getIntent().getBooleanExtra(HASTEXT, false);
        isCrop = getIntent().getBooleanExtra(ISCROP, false);
        mContentContainer = new LinearLayout(mContext);
        // The container fills the window, and BOTTOM gravity stacks the rows at its bottom edge. A
        // tap on the empty area above them reaches the container's own listener set in initView.
        mContentContainer.setGravity(Gravity.BOTTOM);
        mContentContainer.setOrientation(LinearLayout.VERTICAL);
        // Applies system window insets as padding, which keeps the bottom rows clear of the
        // navigation bar.
        mContentContainer.setFitsSystemWindows(true);
        mContentContainer.setClipToPadding(true);
        // Each row gets its own LayoutParams because the cancel row's params later get a top
        // margin.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFromCamera = new AppCompatTextView(mContext);//子布局一
        mFromCamera.setText("拍照");
        mFromCamera.setTextColor(colorTitle);
        mFromCamera.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mFromCamera.setGravity(Gravity.CENTER);
        mFromCamera.setBackgroundResource(R.drawable.bg_bottom);
        mFromCamera.setPadding(0, marginParent, 0, marginParent);
        mContentContainer.addView(mFromCamera, params);

        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mFromAlbum = new AppCompatTextView(mContext);//子布局二
        mFromAlbum.setText("相册");
        mFromAlbum.setTextColor(colorTitle);
        mFromAlbum.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mFromAlbum.setGravity(Gravity.CENTER);
        mFromAlbum.setBackgroundResource(R.drawable.bg_bottom);
        mFromAlbum.setPadding(0, marginParent, 0, marginParent);
        mContentContainer.addView(mFromAlbum, params1);
        // When hasText is false, mFromText stays null, so initView and onClick both guard against
        // it.
        if (hasText) {//根据需求判断是否添加第三个选项
            LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            mFromText = new AppCompatTextView(mContext);
            mFromText.setText("文字");
            mFromText.setTextColor(colorTitle);
            mFromText.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            mFromText.setGravity(Gravity.CENTER);
            mFromText.setBackgroundResource(R.drawable.bg_bottom);
            mFromText.setPadding(0, marginParent, 0, marginParent);
            mContentContainer.addView(mFromText, params2);
        }
        LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mCancel = new AppCompatTextView(mContext);
        mCancel.setText("取消");
        mCancel.setTextColor(colorTitle);
        mCancel.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
        mCancel.setGravity(Gravity.CENTER);
        mCancel.setPadding(0, marginParent, 0, marginParent);
        mCancel.setBackgroundColor(Color.WHITE);
        // The margin leaves a gap that sets the cancel row apart from the option rows.
        params2.topMargin = marginParent;
        mContentContainer.addView(mCancel, params2);
        setContentView(mContentContainer);
    }


    @Override
    protected void initView() {
        // Dereferences the rows built in onCreate, so this must run after onCreate has built them.
        mFromCamera.setOnClickListener(this);//拍照
        mFromAlbum.setOnClickListener(this);//相册
        if (mFromText != null)
            mFromText.setOnClickListener(this);//文字
        // Closes without setting a result. The cancel row has no listener of its own and is not
        // clickable, so a tap on it falls through to this container and also closes the screen.
        mContentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                finish();
            }
        });//布局
    }

    @Override
    public void onClick(View v) {
        // Matches the tapped view by identity against the row fields.
        if (v == mFromAlbum) {
            chooseAlbum();
        } else if (v == mFromCamera) {
            takePhoto();
        } else if (hasText && v == mFromText) {
            // RESULT_FIRST_USER with no data tells the caller that the text option was picked and
            // no image follows.
            setResult(RESULT_FIRST_USER);
            finish();
        }
    }

    /**
     * 打开相册
     */
    private void chooseAlbum() {
        isCamera = false;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {//有写SD权限
            if (mTmpFile != null) {
                ActivityCompat.requestPermissions(AvatarActivity.this,  //请求权限
                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQ_PERMISSIONS_EXTERNAL_STORAGE);
                return;
            }
            try {
                // An IOException is only printed. checkHasFile then sees no file, shows a message
                // and stops the flow.
                mTmpFile = FileUtils.createTmpFile(this);
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (!checkHasFile()) {
                return;
            }
        } else {
            ActivityCompat.requestPermissions(AvatarActivity.this,  //请求权限
                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQ_PERMISSIONS_EXTERNAL_STORAGE);
            return;
        }
        // The picker returns a content Uri in its result. mTmpFile is not used here, but it has to
        // exist for a later crop.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, REQ_ALBUM);
    }

    /**
     * 拍照
     */
    private void takePhoto() {
        isCamera = true;
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {//有相机权限
            // An existing temp file is reused, so a repeated tap does not create a new one.
            if (mTmpFile == null) {
                // Without storage access the temp file cannot be created. The permission callback
                // then creates it and, because isCamera is true, launches the camera.
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {//没有写SD权限
                    ActivityCompat.requestPermissions(AvatarActivity.this,  //请求权限
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            REQ_PERMISSIONS_EXTERNAL_STORAGE);
                    return;
                }
                try {
                    mTmpFile = FileUtils.createTmpFile(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (!checkHasFile()) {
                    return;
                }
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // With EXTRA_OUTPUT, the camera app writes the full image into the temp file, so the
            // REQ_CAMERA branch reads the file instead of the result intent.
            Uri mImageUri = Uri.fromFile(mTmpFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, REQ_CAMERA);
        } else {
            // On grant, onRequestPermissionsResult goes on through takePhoto.
            ActivityCompat.requestPermissions(AvatarActivity.this,//请求权限
                    new String[]{Manifest.permission.CAMERA}, REQ_PERMISSIONS_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only grantResults[0] is checked, because each request asks for a single permission. A
        // granted camera permission re-enters takePhoto, which may then ask for storage access.
        if (requestCode == REQ_PERMISSIONS_CAMERA) {//相机权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                takePhoto();
            } else {
                showMsg("申请相机权限失败");
            }
        } else if (requestCode == REQ_PERMISSIONS_EXTERNAL_STORAGE) {//写SD卡权限
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // Always creates a fresh temp file, replacing any earlier reference, and then
                // launches the camera or the picker according to isCamera.
                try {
                    mTmpFile = FileUtils.createTmpFile(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
                if (checkHasFile()) {
                    if (isCamera) {//相机
                        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                        Uri mImageUri = Uri.fromFile(mTmpFile);
                        intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
                        intent.putExtra("orientation", 0);
                        startActivityForResult(intent, REQ_CAMERA);
                    } else {//相册
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, REQ_ALBUM);
                    }
                }
            } else {
                showMsg("申请读写SD卡权限失败");
            }
        }
    }

    /**
     * 判断是否有文件
     * @return true--有    false--无
     */
    private boolean checkHasFile() {
        // Shows the error message itself when it returns false, so callers just return.
        boolean hasFile;
        if ((mTmpFile != null) && (mTmpFile.exists())) {
            hasFile = true;
        } else {
            showMsg("创建图片存储路径失败！请确认是否插入SD卡！");
            hasFile = false;
        }
        return hasFile;
    }

    /**
     * 裁剪图片
     * @param imgPath
     */
    private void cropImgWithPath(String imgPath, Uri data) {
        // The crop writes its output into mTmpFile. On the camera path the source and the output
        // are therefore the same file.
        if (checkHasFile()) {
            Uri mCropImageUri;
            // This is an implicit intent. If no installed app handles it, startActivityForResult
            // throws ActivityNotFoundException.
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            // The album path passes a null path, so the picked content Uri is used as the source.
            if (!TextUtils.isEmpty(imgPath))
                mCropImageUri = Uri.fromFile(new File(imgPath));
            else
                mCropImageUri = data;
            cropIntent.setDataAndType(mCropImageUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);// 去黑边
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            // The cropped image is written to EXTRA_OUTPUT and not returned in the intent, so the
            // REQ_CROP branch reads mTmpFile.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            startActivityForResult(cropIntent, REQ_CROP);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only RESULT_OK is handled per request. Every other result code falls through to the
        // cleanup below.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case REQ_ALBUM:  //相册
                    if (isCrop) {
                        cropImgWithPath(null, data.getData());
                        return;
                    } else {
                        // The "isNull" extra defaults to true, so a result intent without that
                        // extra is treated as no image found.
                        Intent intent = ImageUtil.setImage(data.getData(), getContentResolver());
                        if (intent.getBooleanExtra("isNull", true)) {
                            showMsg("未找到图片!");
                            return;
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                    break;
                case REQ_CAMERA:  //相机
                    if (checkHasFile()) {
                        if (isCrop) {
                            cropImgWithPath(mTmpFile.getAbsolutePath(), null);
                            return;
                        } else {
                            Intent intent = ImageUtil.setImage(mTmpFile.getAbsolutePath(), new Intent());
                            if (intent.getBooleanExtra("isNull", true)) {
                                showMsg("未找到图片!");
                                return;
                            }
                            setResult(RESULT_OK, intent);
                            finish();
                        }
                    } else {
                        // These early returns, like the ones inside the cases, skip
                        // super.onActivityResult. Only the break paths reach it.
                        return;
                    }
                    break;
                case REQ_CROP://裁剪
                    if (checkHasFile()) {
                        Intent intent = ImageUtil.setImage(mTmpFile.getAbsolutePath(), new Intent());
                        if (intent.getBooleanExtra("isNull", true)) {
                            showMsg("未找到图片!");
                            return;
                        }
                        setResult(RESULT_OK, intent);
                        finish();
                    } else {
                        return;
                    }
                    break;
            }
        } else {
            // Clearing the field after the delete makes the next camera or gallery tap create a
            // new temp file.
            while (mTmpFile != null && mTmpFile.exists()) {
                boolean success = mTmpFile.delete();
                if (success) {
                    mTmpFile = null;
                }
            }
        }
        // Reached only after the cleanup or after a case that ends in break.
        super.onActivityResult(requestCode, resultCode, data);
    }
}
