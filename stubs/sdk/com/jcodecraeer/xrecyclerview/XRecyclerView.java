// Replacement for XRecyclerView (com.jcodecraeer:xrecyclerview): a RecyclerView with pull-to-refresh and load-more callbacks.
package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener mLoadingListener;
    private boolean isRefreshing;
    private boolean isLoadingMore;
    private boolean isNoMore;
    /**
     * Where the finger went down, or -1 when no gesture is under way.
     */
    private float mDownY = -1;
    /**
     * How far a pull at the top must go before it refreshes.
     */
    private final float mPullDistance;

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mPullDistance = 48 * context.getResources().getDisplayMetrics().density;
    }

    public void setRefreshProgressStyle(int style) {
    }

    public void setLoadingMoreProgressStyle(int style) {
    }

    public void setArrowImageView(int resId) {
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Shows the refreshing state only; the caller starts the load itself.
     */
    public void setRefreshing(boolean refreshing) {
        isRefreshing = refreshing;
        if (refreshing) {
            isNoMore = false;
        }
    }

    public void refreshComplete() {
        isRefreshing = false;
    }

    public void loadMoreComplete() {
        isLoadingMore = false;
    }

    /**
     * With true, reaching the last row asks for no more pages until the next refresh.
     */
    public void setNoMore(boolean noMore) {
        isLoadingMore = false;
        isNoMore = noMore;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                break;
            case MotionEvent.ACTION_UP:
                if (mDownY >= 0 && ev.getY() - mDownY >= mPullDistance && !canScrollVertically(-1)
                        && !isRefreshing && mLoadingListener != null) {
                    setRefreshing(true);
                    mLoadingListener.onRefresh();
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                mDownY = -1;
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onScrolled(int dx, int dy) {
        super.onScrolled(dx, dy);
        // A scroll down that brings the last row into view asks for the next page.
        LayoutManager manager = getLayoutManager();
        if (dy <= 0 || manager == null || mLoadingListener == null
                || isRefreshing || isLoadingMore || isNoMore || manager.getItemCount() == 0) {
            return;
        }
        View last = manager.getChildAt(manager.getChildCount() - 1);
        if (last != null && getChildAdapterPosition(last) == manager.getItemCount() - 1) {
            isLoadingMore = true;
            mLoadingListener.onLoadMore();
        }
    }
}
