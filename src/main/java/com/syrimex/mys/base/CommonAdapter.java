package com.syrimex.mys.base;

import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.jcodecraeer.xrecyclerview.XRecyclerView;

import java.util.List;

/**
 * RecyclerView adapter over a list, one layout per row; a subclass fills a row in convert. It also
 * keeps the paging state of a paged list: the page last loaded (curpage) and the page count, both
 * from the server's answer.
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<CommonHolder> {

    private static final int PAGE_SIZE = 10;

    /**
     * The list given to the constructor; its contents are replaced in place.
     */
    protected List<T> mDatas;
    private final int layoutId;
    private int curpage;
    private int pagecount;

    public CommonAdapter(@NonNull List<T> mDatas, @LayoutRes int layoutId) {
        this.mDatas = mDatas;
        this.layoutId = layoutId;
    }

    /**
     * @param position the adapter position of the row
     */
    public abstract void convert(CommonHolder holder, T item, int position);

    @Override
    public CommonHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new CommonHolder(LayoutInflater.from(parent.getContext()).inflate(layoutId, parent, false));
    }

    @Override
    public void onBindViewHolder(CommonHolder holder, int position) {
        convert(holder, getItemData(position), position);
    }

    @Override
    public int getItemCount() {
        return mDatas.size();
    }

    public T getItemData(int position) {
        return mDatas.get(position);
    }

    public void replaceAll(List<T> list) {
        mDatas.clear();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    public void clearAll() {
        mDatas.clear();
        notifyDataSetChanged();
    }

    public void remove(T item) {
        if (mDatas.remove(item)) {
            notifyDataSetChanged();
        }
    }

    /**
     * Replaces the rows with the first page. Call after setCurpage and setPagecount: loading more
     * stops once the last page is in.
     */
    public void replaceX(XRecyclerView recyclerView, List<T> list) {
        replaceAll(list);
        recyclerView.setNoMore(curpage >= pagecount);
    }

    /**
     * Appends the next page, see replaceX.
     */
    public void addXAll(XRecyclerView recyclerView, List<T> list) {
        mDatas.addAll(list);
        notifyDataSetChanged();
        recyclerView.setNoMore(curpage >= pagecount);
    }

    public void removeX(XRecyclerView recyclerView, T item) {
        remove(item);
    }

    public void setCurpage(int curpage) {
        this.curpage = curpage;
    }

    public void setPagecount(int pagecount) {
        this.pagecount = pagecount;
    }

    /**
     * The page to ask for: the first (1) on a refresh, else the one after the page last loaded.
     */
    public String nextIndex(boolean isRefresh) {
        return String.valueOf(isRefresh ? 1 : curpage + 1);
    }

    public static String nextCount() {
        return String.valueOf(PAGE_SIZE);
    }
}
