/*
 * Shows a swipeable full-screen pager over a list of image Intents and lets the user mark up to
 * selectedCount of them, handing the marked list back to the caller. initView reads the extras,
 * builds the pager adapter and page listener, and then calls changeStatus. select, add and remove
 * change selectedList, and each change goes through changeStatus to refresh the done button and
 * the select toggle for the current page. Items are matched by their "_imgPath" extra. ok returns
 * the list with RESULT_OK, and back returns it with RESULT_CANCELED.
 */
package com.syrimex.mys.ui.PhotoPage;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.controller.BaseControllerListener;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lordazo.photodraweeview.CircleIndicator;
import com.lordazo.photodraweeview.DraweePagerAdapter2;
import com.lordazo.photodraweeview.MultiTouchViewPager;
import com.lordazo.photodraweeview.PhotoDraweeView;
import com.lordazo.view.TitleBar;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：点开相册缩放页面
 * <p/>
 * Full-screen pager over a list of images, letting the user pick up to selectedCount of them
 * and returning the picks to the caller.
 */

public class ScanActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.viewPager)
    MultiTouchViewPager mViewPager;
    @Bind(R.id.indicator)
    CircleIndicator mIndicator;
    @Bind(R.id.photoOK)
    Button mPhotoOk;
    @Bind(R.id.photoSelect)
    TextView mPhotoSelect;

    /**
     * KEY names the extra holding the ArrayList of image Intents; POSITION names the page index to
     * open on, defaulting to 0.
     */
    public static final String KEY = "imageList";
    public static final String POSITION = "position";

    /**
     * Images shown by the pager. This is null when the caller passes no KEY extra, which select
     * and changeStatus check before indexing it.
     */
    private ArrayList<Intent> dataList;

    /**
     * Marked images, taken from the caller's "selectedList" extra when present so earlier picks
     * stay marked; selectedCount caps its size.
     */
    private ArrayList<Intent> selectedList;
    private int selectedCount;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setBackgroundDrawableResource(android.R.color.black);
        setContentView(R.layout.activity_photogallery);
    }

    @Override
    protected void initView() {
        mToolbar.setBackgroundColor(Color.BLACK);
        ((ImageView) (mToolbar.getChildAt(0))).getDrawable().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);


        // The button starts in the selected state; changeStatus controls whether it is clickable.
        mPhotoOk.setSelected(true);

        // Without the extra, the cap is 9 picks.
        selectedCount = getIntent().getIntExtra("selectedCount", 9);
        if (getIntent().hasExtra("selectedList")) {
            selectedList = getIntent().getParcelableArrayListExtra("selectedList");
        } else {
            selectedList = new ArrayList<>();
        }
        dataList = getIntent().getParcelableArrayListExtra(KEY);
        if (dataList != null && !dataList.isEmpty()) {
            // Title is 1-based "current/total" of the opened page; page 0 of 5 shows "1/5".
            mToolbar.setTitle((getIntent().getIntExtra(POSITION, 0) + 1) + "/" + dataList.size());
            mViewPager.setAdapter(new DraweePagerAdapter2<Intent>(dataList) {

                @Override
                public PipelineDraweeControllerBuilder convert(PhotoDraweeView photoView, PipelineDraweeControllerBuilder controller, Intent item) {
                    // The height keeps the image's proportions at full screen width: a width of
                    // 1080 with aspectRatio "1.5" gives (int)(1080 / 1.5) = 720. The extra must be
                    // a number string that Double.parseDouble accepts.
                    int height = (int) (DensityUtil.getInstance().getScreenWidth() / Double.parseDouble(item.getStringExtra("aspectRatio")));
                    return controller.setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://com.syrimex.mys/" + item.getStringExtra("_imgPath")))
                            .setResizeOptions(new ResizeOptions(DensityUtil.getInstance().getScreenWidth(), height))
                            .build());
                }

            });
        }
        mViewPager.setCurrentItem(getIntent().getIntExtra(POSITION, 0));
        mIndicator.setViewPager(mViewPager);
        // The indicator is attached but hidden; the toolbar title shows the position instead.
        mIndicator.setVisibility(View.GONE);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // On each page change the toggle shows whether the new page is picked, and the
                // title shows the 1-based position, e.g. page 2 of 5 gives "3/5".
                mPhotoSelect.setSelected(contains(dataList.get(mViewPager.getCurrentItem())));
                mToolbar.setTitle((position + 1) + "/" + dataList.size());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Runs once at start so the button text and toggle reflect any preselected list before the
        // user acts.
        changeStatus();
    }

    @OnClick({R.id.photoSelect})
    public void select() {
        // With no images there is no current item to toggle.
        if (dataList == null || dataList.isEmpty()) return;
        Intent data = dataList.get(mViewPager.getCurrentItem());
        // Unpicking is checked first, so it still works when the cap is reached. With
        // selectedCount 9 and 9 picked, a new pick only shows the limit message.
        if (contains(data)) {
            remove(data);
        } else {
            if (selectedList.size() >= selectedCount) {
                showMsg("不能再选啦");
            } else {
                add(data);
            }
        }

    }

    @OnClick({R.id.photoOK})
    public void ok() {
        Intent result = new Intent();
        // ok and onBackPressed both return the list; only the result code tells the caller whether
        // the user confirmed.
        result.putParcelableArrayListExtra("selectedList", selectedList);
        setResult(RESULT_OK, result);
        finish();
    }


    @Override
    public void onBackPressed() {
        Intent result = new Intent();
        result.putParcelableArrayListExtra("selectedList", selectedList);
        setResult(RESULT_CANCELED, result);
        super.onBackPressed();
    }

    /**
     * Returns true when a picked Intent has the same "_imgPath" as data. An item with a missing or
     * empty path never counts as picked.
     */
    public boolean contains(Intent data) {
        if (data != null && data.hasExtra("_imgPath") && !TextUtils.isEmpty(data.getStringExtra("_imgPath")))
            for (Intent d : selectedList) {
                if (d.hasExtra("_imgPath") && (TextUtils.equals(d.getStringExtra("_imgPath"), data.getStringExtra("_imgPath")))) {
                    return true;
                }
            }
        return false;
    }

    public void add(Intent data) {
        selectedList.add(data);
        changeStatus();
    }

    /**
     * First tries List.indexOf, which compares with equals. If that finds nothing, it removes the
     * first entry with the same "_imgPath". It returns right after that removal, so the loop never
     * continues over a changed list. The result says whether anything was removed.
     */
    public boolean remove(Intent data) {

        int index = selectedList.indexOf(data);
        if (index == -1) {
            for (Intent d : selectedList) {
                if (TextUtils.equals(d.getStringExtra("_imgPath"), data.getStringExtra("_imgPath"))) {
                    selectedList.remove(d);
                    changeStatus();
                    return true;
                }
            }
            return false;
        } else {
            selectedList.remove(index);
            changeStatus();
            return true;
        }
    }

    /**
     * The button is not clickable while nothing is picked. Its text gains a count, e.g. 3 picked
     * of 9 shows "完成(3/9)". The toggle reflects the current page only when there are images.
     */
    public void changeStatus() {
        boolean empty = selectedList.isEmpty();
        mPhotoOk.setClickable(!empty);
        mPhotoOk.setText(empty ? "完成" : "完成(" + selectedList.size() + "/" + selectedCount + ")");
        mPhotoSelect.setSelected(dataList != null && !dataList.isEmpty() && contains(dataList.get(mViewPager.getCurrentItem())));
    }

    /**
     * A pager adapter that creates a zoomable PhotoDraweeView for each page. It loads the image
     * square-resized to screen width and, once the image is decoded, passes the real dimensions to
     * the view.
     */
    private class PGPadapter extends PagerAdapter {
        private List<Intent> dataList;
        private int iconSize;

        public PGPadapter(List<Intent> dataList) {
            this.dataList = dataList;
            iconSize = DensityUtil.getInstance().getScreenWidth();
        }

        @Override
        public int getCount() {
            return dataList == null ? 0 : dataList.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object o) {
            // Each page's key object is its view, so this is an identity check.
            return view == o;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }

        @Override
        public Object instantiateItem(ViewGroup viewGroup, int i) {
            final PhotoDraweeView mPhoto = new PhotoDraweeView(viewGroup.getContext());
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder.newBuilderWithSource(Uri.parse("file://com.syrimex.mys/" + dataList.get(i).getStringExtra("_imgPath")))
                            .setResizeOptions(new ResizeOptions(iconSize, iconSize))
                            .build());
            // Passing the view's current controller lets Fresco reuse it instead of building a
            // fresh one.
            builder.setOldController(mPhoto.getController());
            builder.setControllerListener(new BaseControllerListener<ImageInfo>() {
                @Override
                public void onFinalImageSet(String id, ImageInfo imageInfo, Animatable anim) {
                    super.onFinalImageSet(id, imageInfo, anim);
                    if (imageInfo != null) {
                        // Gives the zoom view the decoded image size so it can scale and fit the
                        // picture correctly.
                        mPhoto.update(imageInfo.getWidth(), imageInfo.getHeight());
                    }
                }
            });
            mPhoto.setController(builder.build());
            try {
                // A failure while adding the view is caught and printed, and the view is still
                // returned as the page object.
                viewGroup.addView(mPhoto, ViewPager.LayoutParams.MATCH_PARENT,
                        ViewPager.LayoutParams.MATCH_PARENT);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return mPhoto;
        }


    }


}
