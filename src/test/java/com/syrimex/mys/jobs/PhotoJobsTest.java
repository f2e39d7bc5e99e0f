/*
 * Tests the photo picker against a media store kept in memory. The Media provider is registered
 * under the MediaStore authority, and picture() writes a small PNG to external storage and inserts
 * its row, so PhotoActivity's queries find real files. The main test seeds three pictures in two
 * folders and starts the picker with one already selected and a limit of two. It then walks
 * through folder filtering, selection limits, the full-screen ScanActivity and the final result.
 * grid(), cell() and text() read the picker's grid and labels; cell() needs the holder at that
 * position to be bound.
 */
package com.syrimex.mys.jobs;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syrimex.mys.App;
import com.syrimex.mys.Jobs;
import com.syrimex.mys.R;
import com.syrimex.mys.ui.PhotoPage.GalleryActivity;
import com.syrimex.mys.ui.PhotoPage.PhotoActivity;
import com.syrimex.mys.ui.PhotoPage.ScanActivity;
import com.syrimex.mys.ui.UserPage.SettingActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** PhotoActivity shows the device's images by folder, takes a selection, previews it and returns it. */
public class PhotoJobsTest extends Jobs {

    /** The device's media store: its images table, queried as MediaStore is. */
    public static class Media extends ContentProvider {
        /**
         * A new in-memory database is created in each onCreate, so a test that registers the
         * provider starts with no images.
         */
        SQLiteDatabase db;

        @Override
        public boolean onCreate() {
            db = SQLiteDatabase.create(null);
            // The columns are the ones picture() fills through the MediaStore constants.
            db.execSQL("CREATE TABLE images (_id INTEGER PRIMARY KEY, _data TEXT, _display_name TEXT, date_added INTEGER, mime_type TEXT, _size INTEGER)");
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // The uri is ignored: every query reads the one images table, with the caller's
            // projection, selection, arguments and sort order passed through, and no grouping.
            return db.query("images", projection, selection, args, null, null, order);
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The returned uri is the insert uri with the new row id appended.
            return ContentUris.withAppendedId(uri, db.insert("images", null, values));
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            // Delete and update change nothing and report zero rows.
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    /** A picture that the camera or a screenshot left on the device, and its media store row. */
    static String picture(String folder, String name, long added) throws Exception {
        // The file is a 40×30 PNG. Its parent folder is what the picker groups it under; for
        // example, DCIM/Camera shows as Camera.
        File file = ProfileJobsTest.png(new File(Environment.getExternalStorageDirectory(), folder + "/" + name), 40, 30);
        ContentValues row = new ContentValues();
        row.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        row.put(MediaStore.Images.Media.DISPLAY_NAME, name);
        // date_added orders the pictures: in pickPhotos, a.png at 300 is newest and c.png at 100
        // is oldest.
        row.put(MediaStore.Images.Media.DATE_ADDED, added);
        row.put(MediaStore.Images.Media.MIME_TYPE, "image/png");
        row.put(MediaStore.Images.Media.SIZE, file.length());
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, row);
        return file.getAbsolutePath();
    }

    static RecyclerView grid(Activity a) {
        return a.findViewById(R.id.recyclerView);
    }

    static View cell(Activity a, int position, int id) {
        return grid(a).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    @Test
    public void pickPhotos() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        String newest = picture("DCIM/Camera", "a.png", 300);
        String older = picture("DCIM/Camera", "b.png", 200);
        String shot = picture("Pictures/Screenshots", "c.png", 100);
        // The picker starts with the screenshot already selected, passed as an intent carrying its
        // path and aspect ratio, with a limit of two and cropping off.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class)
                .putParcelableArrayListExtra(PhotoActivity.SELECTED_LIST, new ArrayList<>(Collections.singletonList(
                        new Intent().putExtra("_imgPath", shot).putExtra("aspectRatio", "1.3333"))))
                .putExtra(PhotoActivity.SELECTED_COUNT, 2)
                .putExtra(PhotoActivity.ISCROP, false);
        PhotoActivity photos = App.start(intent);
        // Four cells for three pictures: the all-images grid holds one cell beyond the images.
        App.await(() -> grid(photos).getAdapter().getItemCount() == 4);
        assertEquals("完成(1/2)", text(photos, R.id.photoOK));
        // Cell 3 being selected shows that the screenshot, the oldest picture, comes last, after
        // the extra cell.
        assertTrue(cell(photos, 3, R.id.photoSelectedStatus).isSelected());

        photos.findViewById(R.id.folderSelected).performClick();
        App.idle();
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        String list = App.texts(folders.getContentView());
        // Per-folder counts: all three images, two in Camera and one in Screenshots.
        assertTrue(list, list.contains("所有图片\n3张") && list.contains("Camera\n2张") && list.contains("Screenshots\n1张"));
        MessageJobsTest.rowOf(App.find(folders.getContentView(), "Camera")).performClick();
        App.idle();
        assertEquals("Camera", text(photos, R.id.folderSelected));
        // A chosen folder shows only its two images, with no extra cell.
        assertEquals(2, grid(photos).getAdapter().getItemCount());

        // Cell 0 is now a.png, the newest; selecting it reaches the limit of two.
        cell(photos, 0, R.id.photoSelectedStatus).performClick();
        App.idle();
        assertEquals("完成(2/2)", text(photos, R.id.photoOK));
        cell(photos, 1, R.id.photoSelectedStatus).performClick();
        // With two chosen, selecting b.png is refused with a toast and the count stays.
        assertEquals("不能再选了", ShadowToast.getTextOfLatestToast());

        // Clicking the image, not its selection mark, asks for the full-screen view for a result;
        // the test starts that intent itself.
        cell(photos, 1, R.id.iconView).performClick();
        Intent look = shadowOf(photos).getNextStartedActivityForResult().intent;
        Activity scan = App.start(look);
        // The viewer opens on the clicked image, index 1 of the folder's two, and its toolbar
        // counts from one, as 2/2.
        assertEquals(1, ((ViewPager) scan.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(App.texts(scan.findViewById(R.id.toolbar)).contains("2/2"));
        scan.findViewById(R.id.photoSelect).performClick();
        // Selecting b.png in the viewer is refused too, since two are already chosen.
        assertEquals("不能再选啦", ShadowToast.getTextOfLatestToast());
        App.idle();
        scan.onBackPressed();
        App.back(photos, scan);
        // Back from the viewer, the selection is unchanged at two.
        assertEquals("完成(2/2)", text(photos, R.id.photoOK));

        photos.findViewById(R.id.photoGallery).performClick();
        Intent preview = shadowOf(photos).getNextStartedActivityForResult().intent;
        scan = App.start(preview);
        // The preview button opens the viewer on the selected pictures only, starting at the first
        // of two.
        assertTrue(App.screen(scan).contains("1/2\n"));
        scan.findViewById(R.id.photoSelect).performClick();
        App.idle();
        // Unselecting the first previewed picture, the screenshot chosen at start, drops the count
        // to one.
        assertEquals("完成(1/2)", text(scan, R.id.photoOK));
        scan.findViewById(R.id.photoOK).performClick();
        App.back(photos, scan);
        // Finishing from the viewer also finishes the picker.
        assertTrue(photos.isFinishing());
        ArrayList<Intent> chosen = shadowOf(photos).getResultIntent().getParcelableArrayListExtra(PhotoActivity.SELECTED_LIST);
        assertEquals(1, chosen.size());
        // The result holds the one remaining picture, a.png, carried as an intent with an _imgPath
        // extra.
        assertEquals(newest, chosen.get(0).getStringExtra("_imgPath"));

        // No screen starts the gallery yet: here it is started as a caller would, with the chosen list.
        GalleryActivity gallery = App.start(new Intent(RuntimeEnvironment.getApplication(), GalleryActivity.class)
                .putExtra(GalleryActivity.TYPE, 1).putParcelableArrayListExtra(GalleryActivity.KEY, chosen));
        // With type 1, the gallery gets one page per chosen picture.
        assertEquals(1, ((ViewPager) gallery.findViewById(R.id.viewPager)).getAdapter().getCount());
    }

    /** A folder of one image, then the folder list again: it shows, all images first. */
    @Test
    public void folderOfOneImage() throws Exception {
        Robolectric.setupContentProvider(Media.class, MediaStore.AUTHORITY);
        picture("Pictures/Screenshots", "c.png", 100);
        PhotoActivity photos = App.start(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class));
        // One picture gives two cells: the image and the extra cell.
        App.await(() -> grid(photos).getAdapter().getItemCount() == 2);
        photos.findViewById(R.id.folderSelected).performClick();
        App.idle();
        PopupWindow folders = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        MessageJobsTest.rowOf(App.find(folders.getContentView(), "Screenshots")).performClick();
        App.idle();
        photos.findViewById(R.id.folderSelected).performClick();
        App.idle();
        // The popup captured before is read again, so the list must be refreshed in the same
        // window, with the all-images entry first and counting one.
        assertTrue(App.texts(folders.getContentView()).startsWith("所有图片\n1张"));
    }

    /** The preview opened with no images stays up; the pickers' white back icon leaves a later screen's alone. */
    @Test
    public void emptyPreviewThenAnotherScreen() throws Exception {
        App.start(new Intent(RuntimeEnvironment.getApplication(), PhotoActivity.class));
        // Started with no extras, the viewer has no images; clicking select on it leaves the done
        // button without a count.
        Activity scan = App.start(new Intent(RuntimeEnvironment.getApplication(), ScanActivity.class));
        scan.findViewById(R.id.photoSelect).performClick();
        assertEquals("完成", text(scan, R.id.photoOK));
        Activity later = App.start(new Intent(RuntimeEnvironment.getApplication(), SettingActivity.class));
        // The settings toolbar's first child is its back icon; a null color filter shows that the
        // picker's tint did not carry over.
        assertNull(((ImageView) ((ViewGroup) later.findViewById(R.id.toolbar)).getChildAt(0)).getDrawable().getColorFilter());
    }
}
