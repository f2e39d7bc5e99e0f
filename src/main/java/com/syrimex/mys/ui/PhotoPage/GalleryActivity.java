/*
 * Full-screen image pager on a black background, fed from Intent extras. TYPE picks the data form:
 * 0 is a list of URI strings, and 1 is a list of Intents carrying an image path and an aspect
 * ratio, which are loaded through a Fresco image request with resize options. POSITION sets the
 * starting page, and the circle indicator is attached after the adapter. The pager and the
 * indicator are bound through GalleryActivity$$ViewBinder.
 */
package com.syrimex.mys.ui.PhotoPage;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import butterknife.Bind;

import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lordazo.photodraweeview.CircleIndicator;
import com.lordazo.photodraweeview.DraweePagerAdapter;
import com.lordazo.photodraweeview.DraweePagerAdapter2;
import com.lordazo.photodraweeview.MultiTouchViewPager;
import com.lordazo.photodraweeview.PhotoDraweeView;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.util.DensityUtil;

import java.util.ArrayList;

public class GalleryActivity extends BaseActivity {
    @Bind(R.id.viewPager)
    MultiTouchViewPager mViewPager;
    @Bind(R.id.indicator)
    CircleIndicator mIndicator;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        setContentView(R.layout.activity_gallery);
    }

    public static final String KEY = "imageList";
    public static final String POSITION = "position";
    public static final String TYPE = "type";

    @Override
    protected void initView() {
        // Any TYPE other than 0 or 1 leaves the pager without an adapter.
        int type = getIntent().getIntExtra(TYPE, 0);
        if (type == 0) {
            ArrayList<String> dataList = getIntent().getStringArrayListExtra(KEY);
            // A null or empty list also leaves the adapter unset, but setCurrentItem and the
            // indicator setup below still run.
            if (dataList != null && !dataList.isEmpty())
                mViewPager.setAdapter(new DraweePagerAdapter<String>(dataList) {
                    @Override
                    public Uri convert(PhotoDraweeView photoView, String item) {
                        return Uri.parse(item);
                    }
                });
        } else if (type == 1) {
            ArrayList<Intent> dataList = getIntent().getParcelableArrayListExtra(KEY);
            if (dataList != null && !dataList.isEmpty())
                mViewPager.setAdapter(new DraweePagerAdapter2<Intent>(dataList) {
                    @Override
                    public PipelineDraweeControllerBuilder convert(PhotoDraweeView photoView,
                            PipelineDraweeControllerBuilder controller, Intent item) {
                        // height from screen width and the image's aspect ratio
                        int height = (int) (DensityUtil.getInstance().getScreenWidth()
                                / Double.parseDouble(item.getStringExtra("aspectRatio")));
                        return controller.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://com.syrimex.mys/"
                                + item.getStringExtra("_imgPath")))
                                .setResizeOptions(new ResizeOptions(DensityUtil.getInstance().getScreenWidth(), height))
                                .build());
                    }
                });
        }
        // The position defaults to 0. It is set before the indicator is attached to the pager.
        mViewPager.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
        mIndicator.setViewPager(mViewPager);
    }
}
