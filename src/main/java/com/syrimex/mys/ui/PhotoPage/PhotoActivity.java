/*
 * Lets the user pick images from the device's media store up to a limit, or take one with the
 * camera, and returns them as a list of Intents. The all-images CursorLoader query returns JPEG
 * and PNG rows newest first. onLoadFinished turns each row into an Intent via ImageUtil.setImage
 * and fills PhotoAdapter's three-column grid. On the first load it also groups the images by
 * parent directory into folderList for a ListPopupWindow. selectedList is the shared selection:
 * grid check marks read it through contains, add and remove change it and refresh the buttons
 * through changeStatus, and ok returns it. The preview screen (request 10) and camera (request 11)
 * report back through onActivityResult.
 */
package com.syrimex.mys.ui.PhotoPage;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.CursorLoader;
import android.support.v4.content.Loader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.ListPopupWindow;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.SparseBooleanArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.Bind;
import butterknife.BindDrawable;
import butterknife.OnClick;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeControllerBuilder;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.generic.GenericDraweeHierarchy;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.lordazo.bannerview.BannerHolder;
import com.lordazo.view.TitleBar;
import com.lordazo.view.utils.KLog;
import com.syrimex.mys.R;
import com.syrimex.mys.base.BaseActivity;
import com.syrimex.mys.base.CommonAdapter;
import com.syrimex.mys.base.CommonHolder;
import com.syrimex.mys.model.FolderModel;
import com.syrimex.mys.util.DensityUtil;
import com.syrimex.mys.util.FileUtils;
import com.syrimex.mys.util.ImageUtil;
import com.zhy.autolayout.utils.AutoUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class PhotoActivity extends BaseActivity {
    /**
     * Loader ids. LOADER_ALL queries every image, while LOADER_CATEGORY filters by a path
     * substring passed in its args under "path".
     */
    private static final int LOADER_ALL = 0, LOADER_CATEGORY = 1;
    /**
     * Extra keys shared with callers and with ScanActivity. SELECTED_LIST carries the chosen
     * Intents in and out, and SELECTED_COUNT carries the maximum.
     */
    public static final String SELECTED_LIST = "selectedList", SELECTED_COUNT = "selectedCount", ISCROP = "isCrop";

    /**
     * Chosen images, each an Intent whose "_imgPath" extra holds the file path. It is replaced
     * wholesale when the preview screen is cancelled.
     */
    private ArrayList<Intent> selectedList;
    private int selectedCount;
    private boolean isCrop;

    @Bind(R.id.toolbar)
    TitleBar mToolbar;
    @Bind(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @Bind(R.id.folderSelected)
    Button mFolderSelected;
    @Bind(R.id.photoGallery)
    Button mPhotoGallery;
    @Bind(R.id.photoOK)
    Button mPhotoOK;
    @Bind(R.id.photoMenuLayout)
    FrameLayout mMenuLayout;

    @BindDrawable(R.mipmap.ic_camera)
    Drawable ic_default_camera;
    @BindDrawable(R.mipmap.ic_default_error)
    Drawable ic_default_error;

    /**
     * When true the grid puts a camera cell at position 0 and every image index shifts by one. It
     * is true for the all-images view and false while a single folder is shown.
     */
    private boolean hasCamera = true;
    /**
     * File the camera writes into. It is created lazily, reused by later captures and read back in
     * onActivityResult.
     */
    private File mTmpFile;
    private PhotoActivity activity = this;

    /**
     * Square edge in pixels that thumbnails are decoded down to, set in onCreate from AutoUtils.
     */
    private int iconSize;

    PhotoAdapter mAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        iconSize = AutoUtils.getPercentWidthSize(360);
        setContentView(R.layout.activity_photo);
    }

    @Override
    protected void initView() {
        // The toolbar's first child is taken to be its ImageView. mutate gives it its own drawable
        // state, so the white tint does not spread to other users of that drawable.
        mToolbar.setBackgroundColor(Color.BLACK);
        ((ImageView) mToolbar.getChildAt(0)).getDrawable().mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);

        // With no extra the limit is 9 images.
        selectedCount = getIntent().getIntExtra(SELECTED_COUNT, 9);
        isCrop = getIntent().getBooleanExtra(ISCROP, false);
        // A selection passed in is kept, so reopening the picker shows earlier choices already
        // checked.
        if (getIntent().hasExtra(SELECTED_LIST)) {
            selectedList = getIntent().getParcelableArrayListExtra(SELECTED_LIST);
        } else {
            selectedList = new ArrayList<>();
        }
        // changeStatus reads selectedList, so it must run after the list is assigned above.
        changeStatus();

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // A zero change duration lets notifyItemChanged redraw a toggled check mark without a
        // cross-fade.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, 3));
        mRecyclerView.getLayoutManager().setAutoMeasureEnabled(true);
        // The adapter starts with no images, but while hasCamera is true it still shows the camera
        // cell until onLoadFinished fills it.
        mAdapter = new PhotoAdapter(new ArrayList<Intent>(), R.layout.item_photo);
        mRecyclerView.setAdapter(mAdapter);
        // Results arrive in callbacks.onLoadFinished.
        getSupportLoaderManager().initLoader(LOADER_ALL, null, callbacks);
    }

    /**
     * Once true, later loads skip the grouping, so folderList is not filled twice with the same
     * images.
     */
    private boolean hasRoot = false;//文件夹列表是否已经生成
    /**
     * Holds one entry per parent directory, in order of first appearance. Because rows come newest
     * first, that order follows each folder's newest image.
     */
    private ArrayList<FolderModel> folderList = new ArrayList<>();
    private LoaderManager.LoaderCallbacks<Cursor> callbacks = new LoaderManager.LoaderCallbacks<Cursor>() {
        // The queries refer to columns by index: 0 is the file path, 2 the date added, 3 the MIME
        // type and 4 the size.
        private final String[] IMAGE_PROJECTION = {
                MediaStore.Images.Media.DATA,
                MediaStore.Images.Media.DISPLAY_NAME,
                MediaStore.Images.Media.DATE_ADDED,
                MediaStore.Images.Media.MIME_TYPE,
                MediaStore.Images.Media.SIZE,
                MediaStore.Images.Media._ID};

        @Override
        public Loader<Cursor> onCreateLoader(int id, Bundle args) {
            // The selection keeps rows with size above zero whose MIME type is either bound
            // argument, newest first.
            if (LOADER_ALL == id) {
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND (" + IMAGE_PROJECTION[3] + "=? OR "
                                + IMAGE_PROJECTION[3] + "=?)",
                        new String[]{"image/jpeg", "image/png"},
                        IMAGE_PROJECTION[2] + " DESC");
            } else if (LOADER_CATEGORY == id) {
                return new CursorLoader(activity, MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                        IMAGE_PROJECTION,
                        IMAGE_PROJECTION[4] + ">0 AND " + IMAGE_PROJECTION[0] + " like ?",
                        new String[]{"%" + args.getString("path") + "%"},
                        IMAGE_PROJECTION[2] + " DESC");
            }
            // Unknown ids produce no loader.
            return null;
        }

        @Override
        public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
            // An empty cursor leaves the grid unchanged. If the first load is empty the popup is
            // never built, and showWindow does nothing.
            if (data == null || data.getCount() <= 0 || !data.moveToFirst())
                return;
            ArrayList<Intent> intents = new ArrayList<>();
            do {
                String path = data.getString(data.getColumnIndexOrThrow(IMAGE_PROJECTION[0]));

                // The rest of the class reads the file path back from this Intent's "_imgPath"
                // extra.
                Intent intent = ImageUtil.setImage(path, new Intent());
                intents.add(intent);
                if (!hasRoot) {
                    File folderFile = new File(intent.getStringExtra("_imgPath")).getParentFile();
                    // continue inside do-while jumps to the moveToNext test, so such an image
                    // stays in the grid but joins no folder.
                    if (folderFile == null || !folderFile.exists()) {
                        continue;
                    }
                    String folderPath = folderFile.getAbsolutePath();
                    FolderModel existingFolder = getFolderByPath(folderPath);
                    if (existingFolder == null) {
                        FolderModel folder = new FolderModel();
                        folder.name = folderFile.getName();
                        folder.path = folderPath;
                        // With newest-first rows, a folder's cover is its newest image.
                        folder.cover = intent;
                        List<Intent> imageList = new ArrayList<>();
                        imageList.add(intent);
                        folder.images = imageList;
                        KLog.i(intent.getStringExtra("_imgPath"));
                        folderList.add(folder);
                    } else {
                        existingFolder.images.add(intent);
                    }
                }

            } while (data.moveToNext());
            // replaceAll swaps the grid's data while the camera cell stays at position 0.
            mAdapter.replaceAll(intents);
            // The first load builds the popup and records the count and newest path for its "all"
            // row. intents.get(0) cannot fail here, because the cursor had at least one row and
            // every row is added.
            if (mFolderPopupWindow == null) {
                hasRoot = true;
                allCount = intents.size();
                allPath = intents.get(0).getStringExtra("_imgPath");
                mListAdapter = new PhotoListAdapter(folderList);
                createPopupFolderList();
            } else {
                // Later loads keep the popup and reset its checked row to the first one.
                mListAdapter.replace(folderList);
            }
        }

        @Override
        public void onLoaderReset(Loader<Cursor> loader) {
        }

        private boolean fileExist(String path) {
            return !TextUtils.isEmpty(path) ? new File(path).exists() : false;
        }

        // Linear search that returns the first folder with an equal path, or null.
        private FolderModel getFolderByPath(String path) {
            if (folderList != null) {
                for (FolderModel folder : folderList) {
                    if (TextUtils.equals(folder.path, path)) {
                        return folder;
                    }
                }
            }
            return null;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 10 is the preview screen. OK finishes with its result; cancel brings back the
        // selection edited there.
        if (requestCode == 10) {
            if (resultCode == Activity.RESULT_OK) {
                setResult(Activity.RESULT_OK, data);
                finish();
            } else if (resultCode == Activity.RESULT_CANCELED) {
                // The preview screen's edited list replaces the local one, and every cell rebinds
                // so its check mark matches.
                selectedList = data.getParcelableArrayListExtra(SELECTED_LIST);
                mAdapter.notifyDataSetChanged();
                changeStatus();
            }
        } else if (requestCode == 11 && resultCode == Activity.RESULT_OK) {
            Intent intent = ImageUtil.setImage(mTmpFile.getAbsolutePath(), new Intent());
            if (intent.getBooleanExtra("isNull", true)) {
                showMsg("未找到图片!");
            } else {
                Intent resultIntent = new Intent();
                resultIntent.putParcelableArrayListExtra(SELECTED_LIST, new ArrayList<>(Collections.singletonList(intent)));
                setResult(RESULT_OK, resultIntent);
                finish();
            }
        }
    }

    /**
     * Image count and newest path from the first load. The popup's "all" row uses them whatever
     * the grid currently shows.
     */
    private int allCount;
    private String allPath;

    @OnClick(R.id.folderSelected)
    public void showWindow() {
        if (mFolderPopupWindow == null) {
            return;
        }
        // show comes first, because the popup's ListView exists only once it is shown.
        mFolderPopupWindow.show();
        // Scrolls to the first checked row. After picking folder row 3, selectedArray holds
        // {0:false, 3:true}, so the list jumps to row 3.
        int j = mListAdapter.selectedArray.size();
        for (int i = 0; i < j; i++) {
            if (mListAdapter.selectedArray.valueAt(i)) {
                mFolderPopupWindow.getListView().setSelection(mListAdapter.selectedArray.keyAt(i));
                break;
            }
        }
    }

    @OnClick(R.id.photoOK)
    public void ok() {
        Intent intent = new Intent();
        intent.putParcelableArrayListExtra(SELECTED_LIST, selectedList);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }

    @OnClick(R.id.photoGallery)
    public void gallery() {
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList(SELECTED_LIST, selectedList);
        bundle.putInt(SELECTED_COUNT, selectedCount);
        bundle.putParcelableArrayList("imageList", selectedList);
        bundle.putInt("position", 0);
        readyGo(ScanActivity.class, bundle, 10);
    }

    /**
     * Matches by "_imgPath" rather than identity, because each load builds new Intents for the
     * same files. Null or pathless items, such as the camera cell's empty Intent, never match.
     */
    public boolean contains(Intent item) {
        if (item == null || !item.hasExtra("_imgPath") || TextUtils.isEmpty(item.getStringExtra("_imgPath"))) {
            return false;
        }
        for (Intent intent : selectedList) {
            if (intent.hasExtra("_imgPath") && TextUtils.equals(intent.getStringExtra("_imgPath"), item.getStringExtra("_imgPath"))) {
                return true;
            }
        }
        return false;
    }

    /**
     * add checks neither duplicates nor the limit. The grid's toggle checks the limit before
     * calling it.
     */
    public void add(Intent item) {
        selectedList.add(item);
        changeStatus();
    }

    /**
     * indexOf finds the same Intent object first. Failing that, the first entry with an equal path
     * is removed, as happens after a reload. Returns false when neither matches.
     */
    public boolean remove(Intent item) {
        int index = selectedList.indexOf(item);
        if (index == -1) {
            for (Intent intent : selectedList) {
                if (TextUtils.equals(intent.getStringExtra("_imgPath"), item.getStringExtra("_imgPath"))) {
                    // Removing inside the for-each is safe only because the method returns right
                    // after.
                    selectedList.remove(intent);
                    changeStatus();
                    return true;
                }
            }
            return false;
        }
        selectedList.remove(index);
        changeStatus();
        return true;
    }

    /**
     * With nothing chosen both buttons are unclickable and show bare labels. Otherwise they show
     * counts; with 2 of 9 chosen the OK button ends in "(2/9)".
     */
    public void changeStatus() {
        boolean empty = selectedList.isEmpty();
        mPhotoGallery.setClickable(!empty);
        mPhotoGallery.setSelected(!empty);
        mPhotoGallery.setText(empty ? "预览" : "预览(" + selectedList.size() + ")");
        mPhotoOK.setClickable(!empty);
        mPhotoOK.setSelected(!empty);
        mPhotoOK.setText(empty ? "完成" : "完成" + "(" + selectedList.size() + "/" + selectedCount + ")");
    }

    /**
     * With camera permission it starts the capture for request 11, writing into mTmpFile.
     * Otherwise it asks for the permission under request 12, and onRequestPermissionsResult
     * repeats the launch.
     */
    private void takePhoto() {
        if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            if (mTmpFile == null) {
                try {
                    mTmpFile = FileUtils.createTmpFile(this);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
            intent.putExtra("orientation", 0);
            startActivityForResult(intent, 11);
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.CAMERA}, 12);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Once granted it runs the same launch as takePhoto; a denial only shows a message.
        if (requestCode == 12) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                if (mTmpFile == null) {
                    try {
                        mTmpFile = FileUtils.createTmpFile(this);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(mTmpFile));
                intent.putExtra("orientation", 0);
                startActivityForResult(intent, 11);
            } else {
                showMsg("申请相机权限失败");
            }
        }
    }

    /**
     * The popup and its adapter are built together on the first non-empty load and stay null until
     * then.
     */
    ListPopupWindow mFolderPopupWindow;
    PhotoListAdapter mListAdapter;

    private void createPopupFolderList() {

        int width = DensityUtil.getInstance().getScreenWidth();
        // The popup is half the screen tall or a bit more; a 1920-pixel screen gives 1920 × 0.5625
        // = 1080.
        int height = (int) (DensityUtil.getInstance().getScreenHeight() * 0.5625f);

        mFolderPopupWindow = new ListPopupWindow(activity);
        mFolderPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        mFolderPopupWindow.setAdapter(mListAdapter);
        mFolderPopupWindow.setContentWidth(width);
        mFolderPopupWindow.setWidth(width);
        mFolderPopupWindow.setHeight(height);
        mFolderPopupWindow.setAnchorView(mMenuLayout);
        // As a modal popup it takes focus, so touches outside dismiss it instead of reaching the
        // grid.
        mFolderPopupWindow.setModal(true);
    }

    /**
     * Grid adapter whose cell 0 is the camera while hasCamera is true. Cell n then shows data item
     * n − 1.
     */
    private class PhotoAdapter extends CommonAdapter<Intent> {

        public PhotoAdapter(@NonNull List<Intent> mDatas, @LayoutRes int layoutId) {
            super(mDatas, layoutId);
        }

        @Override
        public int getItemCount() {
            // Five images with the camera cell give six cells.
            return hasCamera ? super.getItemCount() + 1 : super.getItemCount();
        }

        @Override
        public Intent getItemData(int position) {
            // The camera cell gets an empty Intent, which contains() never treats as selected.
            return hasCamera ? position == 0 ? new Intent() : super.getItemData(position - 1) : super.getItemData(position);
        }

        @Override
        public void convert(CommonHolder holder, final Intent item, final int position) {
            SimpleDraweeView mPhoto = (SimpleDraweeView) holder.getView(R.id.iconView);
            GenericDraweeHierarchy hierarchy = mPhoto.getHierarchy();
            // The camera cell requests Uri.EMPTY, so it relies on the camera drawable set as both
            // placeholder and failure image. Image cells fall back to the error drawable.
            hierarchy.setFailureImage(hasCamera && position == 0 ? ic_default_camera : ic_default_error, ScalingUtils.ScaleType.CENTER_INSIDE);
            hierarchy.setPlaceholderImage(hasCamera && position == 0 ? ic_default_camera : ic_default_error, ScalingUtils.ScaleType.CENTER_INSIDE);
            mPhoto.setHierarchy(hierarchy);
            // ResizeOptions decodes each file down to iconSize square rather than at full
            // resolution.
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder
                            .newBuilderWithSource(hasCamera && position == 0 ? Uri.EMPTY : Uri.parse("file://com.syrimex.mys/" + item.getStringExtra("_imgPath")))
                            .setResizeOptions(new ResizeOptions(iconSize, iconSize))
                            .build());
            // Passing the old controller lets a recycled cell reuse it instead of building a new
            // one.
            builder.setOldController(mPhoto.getController());
            mPhoto.setController(builder.build());
            mPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (hasCamera && position == 0) {
                        takePhoto();
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList(SELECTED_LIST, selectedList);
                        bundle.putInt(SELECTED_COUNT, selectedCount);
                        // The preview opens over the current grid data, which excludes the camera
                        // cell. Tapping cell 4 with the camera shown opens image 3.
                        bundle.putParcelableArrayList("imageList", (ArrayList<Intent>) mDatas);
                        bundle.putInt("position", hasCamera ? position - 1 : position);
                        readyGo(ScanActivity.class, bundle, 10);
                    }
                }
            });
            holder.getView(R.id.photoSelectedStatus).setSelected(contains(item));
            // The selection mark is hidden on the camera cell.
            holder.setVisibility(R.id.photoSelectedStatus, (hasCamera && position == 0) ? View.GONE : View.VISIBLE);
            holder.setOnClickListener(R.id.photoSelectedStatus, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Unchecking is always allowed, but checking is refused once selectedList
                    // reaches selectedCount. With a limit of 9 and 9 chosen, it shows a message
                    // instead. notifyItemChanged rebinds the cell so its mark updates.
                    if (contains(item)) {
                        PhotoActivity.this.remove(item);
                        notifyItemChanged(position);
                    } else if (selectedList.size() >= selectedCount) {
                        showMsg("不能再选了");
                    } else {
                        add(item);
                        notifyItemChanged(position);
                    }
                }
            });
        }
    }

    /**
     * Popup adapter with a synthetic "all images" row at 0, so folder i sits at row i + 1.
     * selectedArray marks the checked row and starts with row 0.
     */
    private class PhotoListAdapter extends BaseAdapter {
        SparseBooleanArray selectedArray = new SparseBooleanArray();
        private List<FolderModel> datas;

        public PhotoListAdapter(List<FolderModel> datas) {
            this.datas = datas;
            selectedArray.append(0, true);
        }

        @Override
        public int getCount() {
            return datas.size() + 1;
        }

        @Override
        public FolderModel getItem(int position) {
            FolderModel folder;
            if (position == 0) {
                folder = new FolderModel();
                folder.name = "所有图片";
                // This path is a label only; the "all" row never queries by it.
                folder.path = "/sdcard";
                // The first real image is at 1 while the camera cell occupies 0, else at 0.
                folder.cover = mAdapter.getItemData(hasCamera ? 1 : 0);
            } else {
                folder = datas.get(position - 1);
            }
            return folder;
        }

        @Override
        public long getItemId(int position) {
            // Row ids are the positions themselves.
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final FolderModel item = getItem(position);
            BannerHolder holder = BannerHolder.get(convertView, parent, R.layout.item_photo_list);
            SimpleDraweeView mIcon = (SimpleDraweeView) holder.getView(R.id.iconView);
            PipelineDraweeControllerBuilder builder = Fresco.newDraweeControllerBuilder()
                    .setImageRequest(ImageRequestBuilder
                            .newBuilderWithSource(Uri.parse("file://com.syrimex.mys/" + (position == 0 ? allPath : item.cover.getStringExtra("_imgPath"))))
                            .setResizeOptions(new ResizeOptions(iconSize, iconSize))
                            .build());
            builder.setOldController(mIcon.getController());
            mIcon.setController(builder.build());
            holder.setText(R.id.nameView, item.name);
            // Row 0 likewise uses allCount rather than its synthetic folder's image list, which is
            // never set.
            holder.setText(R.id.numberView, (position == 0 ? allCount : item.images.size()) + "张");
            holder.setVisibility(R.id.checkStatus, selectedArray.get(position) ? View.VISIBLE : View.GONE);
            holder.setOnConvertViewClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the already checked row does nothing.
                    if (!selectedArray.get(position)) {
                        mFolderPopupWindow.dismiss();
                        mRecyclerView.scrollToPosition(0);

                        // append on existing keys overwrites them, so every recorded row is set
                        // false before the tapped one is set true.
                        int j = selectedArray.size();
                        for (int i = 0; i < j; i++) {
                            selectedArray.append(selectedArray.keyAt(i), false);
                        }
                        selectedArray.append(position, true);
                        notifyDataSetChanged();
                        // initLoader with the existing id reuses the loader and delivers its last
                        // cursor again. onLoadFinished then refills the grid and resets the
                        // popup's checked row to 0.
                        if (position == 0) {
                            hasCamera = true;
                            mFolderSelected.setText("所有图片");
                            getSupportLoaderManager().initLoader(LOADER_ALL, null, callbacks);
                        } else {
                            // A folder needs no query. hasCamera is cleared before replaceAll, so
                            // the grid counts and indexes its cells without the camera.
                            hasCamera = false;
                            FolderModel folder = mListAdapter.getItem(position);
                            mFolderSelected.setText(folder.name);
                            mAdapter.replaceAll(folder.images);
                        }
                    }
                }
            });
            return holder.getConvertView();
        }

        /**
         * Swaps in a new folder list and checks row 0 again.
         */
        public void replace(List<FolderModel> datas) {
            this.datas = datas;
            selectedArray.clear();
            selectedArray.append(0, true);
            notifyDataSetChanged();
        }
    }

}
