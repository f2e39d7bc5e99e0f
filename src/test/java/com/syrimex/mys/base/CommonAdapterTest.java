/*
 * Checks CommonAdapter through a small TextAdapter subclass: paging into the list it was given,
 * binding rows, removing items and computing the next page index. The bind helper creates a fresh
 * holder and binds one position, then returns the text1 text, so each test reads what that row
 * would show. Every test builds its own adapter and list.
 */
package com.syrimex.mys.base;

import android.widget.FrameLayout;
import android.widget.TextView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

@RunWith(RobolectricTestRunner.class)
public class CommonAdapterTest {

    /**
     * Shows each item in text1; with a camera cell first when camera is set, as PhotoAdapter does.
     */
    private static class TextAdapter extends CommonAdapter<Object> {
        /**
         * When set, position 0 becomes a camera cell and the real items shift down by one.
         */
        boolean camera;
        /**
         * The last position passed to convert; it stays -1 until a row is bound.
         */
        int boundPosition = -1;

        TextAdapter(List<Object> list) {
            super(list, android.R.layout.simple_list_item_1);
        }

        @Override
        public int getItemCount() {
            // Example: with two items and the camera on, the count is 3.
            return camera ? super.getItemCount() + 1 : super.getItemCount();
        }

        @Override
        public Object getItemData(int position) {
            // Example: with the camera on, position 2 maps to list index 1.
            return camera ? position == 0 ? "camera" : super.getItemData(position - 1) : super.getItemData(position);
        }

        @Override
        public void convert(CommonHolder holder, Object item, int position) {
            boundPosition = position;
            holder.setText(android.R.id.text1, String.valueOf(item));
        }
    }

    private static String bind(TextAdapter adapter, int position) {
        // Each call creates a new holder, so a bind never sees text left over from an earlier row.
        CommonHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.getView(android.R.id.text1)).getText().toString();
    }

    @Test
    public void pagesReplaceAndAppendInTheGivenListAndRowsShowTheirItems() {
        ArrayList<Object> list = new ArrayList<>();
        TextAdapter adapter = new TextAdapter(list);
        XRecyclerView recyclerView = new XRecyclerView(RuntimeEnvironment.getApplication(), null);

        // At page 1 of 2, replaceX fills the list; after the switch to page 2, addXAll appends to
        // it.
        adapter.setCurpage(1);
        adapter.setPagecount(2);
        adapter.replaceX(recyclerView, Arrays.<Object>asList("a", "b"));
        adapter.setCurpage(2);
        adapter.addXAll(recyclerView, Arrays.<Object>asList("c"));
        assertEquals(3, adapter.getItemCount());
        // The adapter keeps working in the caller's own list rather than in a separate one.
        assertSame(list, adapter.mDatas);
        assertEquals("c", bind(adapter, 2));

        // A replace after paging drops the appended item too, leaving only d in the original list.
        adapter.replaceX(recyclerView, Arrays.<Object>asList("d"));
        assertEquals(Arrays.<Object>asList("d"), list);
        assertEquals("d", bind(adapter, 0));

        adapter.clearAll();
        assertEquals(0, adapter.getItemCount());
    }

    @Test
    public void bindingGoesThroughGetItemDataWithTheAdapterPosition() {
        // The list is wrapped in an ArrayList so that it can grow and shrink, which Arrays.asList
        // alone does not allow.
        TextAdapter adapter = new TextAdapter(new ArrayList<Object>(Arrays.asList("first", "second")));
        adapter.camera = true;
        assertEquals(3, adapter.getItemCount());
        assertEquals("camera", bind(adapter, 0));
        // With the camera on, position 2 shows the second item, and convert receives the adapter
        // position 2 rather than the list index 1.
        assertEquals("second", bind(adapter, 2));
        assertEquals(2, adapter.boundPosition);
    }

    @Test
    public void removeTakesOutThatItemOnly() {
        Object kept = new Object();
        Object gone = new Object();
        TextAdapter adapter = new TextAdapter(new ArrayList<>(Arrays.asList(kept, gone)));
        // The second object is removed by removeX; removing an object that was never added must
        // leave the list unchanged.
        adapter.removeX(new XRecyclerView(RuntimeEnvironment.getApplication(), null), gone);
        adapter.remove(new Object());
        assertEquals(1, adapter.getItemCount());
        assertSame(kept, adapter.getItemData(0));
    }

    @Test
    public void nextIndexAsksForTheFirstPageOnRefreshElseTheOneAfterTheLoadedPage() {
        TextAdapter adapter = new TextAdapter(new ArrayList<>());
        // Before any page is set, the adapter behaves as if it were on page 0, so both a refresh
        // and a load-more ask for 1.
        assertEquals("1", adapter.nextIndex(true));
        assertEquals("1", adapter.nextIndex(false));
        adapter.setCurpage(2);
        assertEquals("3", adapter.nextIndex(false));
        assertEquals("1", adapter.nextIndex(true));
    }
}
