// Stand-in for ZrcListView (zrc.widget.ZrcListView): a ListView with a pull-to-refresh header (Headable)
// and a load-more footer (Footable). Pulling down at the top and releasing, or refresh(), starts a
// refresh (refresh listener); setRefreshSuccess/Fail shows the result in the header for a moment. After
// startLoadMore(), reaching the end of the list starts loading more (load-more listener) until
// setLoadMoreSuccess(); stopLoadMore() turns it off. Item clicks report adapter positions (header rows
// not counted). Item animations are not played.
package zrc.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.ListView;

public class ZrcListView extends ListView {

    public interface OnItemClickListener {
        void onItemClick(ZrcListView parent, View view, int position, long id);
    }

    public interface OnStartListener {
        void onStart();
    }

    private static final long RESULT_SHOW_MS = 800;

    private Headable mHeader;
    private Footable mFooter;
    private OnStartListener mRefreshListener;
    private OnStartListener mLoadMoreListener;
    private AbsListView.OnScrollListener mUserScrollListener;
    private boolean mRefreshing;
    private boolean mLoadMoreOn;
    private boolean mLoadingMore;
    private boolean mLoadMorePosted;
    private boolean mPulling;
    private float mDownY = -1;
    private final Runnable mHeaderRest = () -> {
        if (mHeader != null && !mRefreshing) mHeader.stateChange(Headable.STATE_REST, null);
    };

    public ZrcListView(Context context, AttributeSet attrs) {
        this(context, attrs, android.R.attr.listViewStyle);
    }

    public ZrcListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        super.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                if (mUserScrollListener != null) mUserScrollListener.onScrollStateChanged(view, scrollState);
            }

            @Override
            public void onScroll(AbsListView view, int first, int visible, int total) {
                if (mUserScrollListener != null) mUserScrollListener.onScroll(view, first, visible, total);
                if (first + visible >= total && dataCount() > 0) postLoadMore();
            }
        });
    }

    @Override
    public void setOnScrollListener(AbsListView.OnScrollListener l) {
        mUserScrollListener = l;
    }

    public void setOnItemClickListener(final OnItemClickListener listener) {
        if (listener == null) {
            super.setOnItemClickListener(null);
            return;
        }
        super.setOnItemClickListener((AdapterView<?> parent, View view, int position, long id) -> {
            int p = position - getHeaderViewsCount();
            if (p >= 0 && p < dataCount()) listener.onItemClick(this, view, p, id);
        });
    }

    public void setHeadable(Headable header) {
        if (mHeader != null) removeHeaderView(mHeader.getView());
        mHeader = header;
        if (header != null) addHeaderView(header.getView(), null, false);
    }

    public void setFootable(Footable footer) {
        if (mFooter != null) removeFooterView(mFooter.getView());
        mFooter = footer;
        if (footer != null) addFooterView(footer.getView(), null, false);
    }

    public void setItemAnimForTopIn(int animRes) {
    }

    public void setItemAnimForBottomIn(int animRes) {
    }

    public void setOnRefreshStartListener(OnStartListener listener) {
        mRefreshListener = listener;
    }

    public void setOnLoadMoreStartListener(OnStartListener listener) {
        mLoadMoreListener = listener;
    }

    /** Starts a refresh as if the list had been pulled down (ignored while one is running). */
    public void refresh() {
        if (mRefreshing) return;
        mRefreshing = true;
        removeCallbacks(mHeaderRest);
        if (mHeader != null) mHeader.stateChange(Headable.STATE_REFRESHING, null);
        setSelection(0);
        if (mRefreshListener != null) mRefreshListener.onStart();
    }

    public void setRefreshSuccess() {
        setRefreshSuccess(null);
    }

    public void setRefreshSuccess(String msg) {
        endRefresh(Headable.STATE_SUCCESS, msg);
    }

    public void setRefreshFail(String msg) {
        endRefresh(Headable.STATE_FAIL, msg);
    }

    /** Turns loading more on: reaching the end of the list calls the load-more listener. */
    public void startLoadMore() {
        mLoadMoreOn = true;
        if (getLastVisiblePosition() >= getCount() - 1 && dataCount() > 0) postLoadMore();
    }

    /** Turns loading more off (no more items). */
    public void stopLoadMore() {
        mLoadMoreOn = false;
        mLoadingMore = false;
        if (mFooter != null) mFooter.stateChange(Footable.STATE_REST);
    }

    /** Ends the running load; reaching the end again loads the next part. */
    public void setLoadMoreSuccess() {
        mLoadingMore = false;
        if (mFooter != null) mFooter.stateChange(Footable.STATE_REST);
    }

    private void endRefresh(int state, String msg) {
        mRefreshing = false;
        if (mHeader != null) {
            mHeader.stateChange(state, msg);
            removeCallbacks(mHeaderRest);
            postDelayed(mHeaderRest, RESULT_SHOW_MS);
        }
    }

    private int dataCount() {
        ListAdapter adapter = getAdapter();
        return adapter == null ? 0 : adapter.getCount() - getHeaderViewsCount() - getFooterViewsCount();
    }

    private void postLoadMore() {
        if (!mLoadMoreOn || mLoadingMore || mRefreshing || mLoadMorePosted) return;
        mLoadMorePosted = true;
        post(() -> {
            mLoadMorePosted = false;
            if (!mLoadMoreOn || mLoadingMore || mRefreshing) return;
            mLoadingMore = true;
            if (mFooter != null) mFooter.stateChange(Footable.STATE_LOADING);
            if (mLoadMoreListener != null) mLoadMoreListener.onStart();
        });
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownY = ev.getY();
                mPulling = false;
                break;
            case MotionEvent.ACTION_MOVE:
                boolean atTop = getFirstVisiblePosition() == 0 && (getChildCount() == 0 || getChildAt(0).getTop() >= getPaddingTop());
                float threshold = 60 * getResources().getDisplayMetrics().density;
                boolean pulled = atTop && mDownY >= 0 && ev.getY() - mDownY > threshold && !mRefreshing;
                if (pulled != mPulling && mHeader != null) {
                    mHeader.stateChange(pulled ? Headable.STATE_PULL : Headable.STATE_REST, null);
                }
                mPulling = pulled;
                break;
            case MotionEvent.ACTION_UP:
                if (mPulling) {
                    mPulling = false;
                    refresh();
                }
                mDownY = -1;
                break;
            case MotionEvent.ACTION_CANCEL:
                if (mPulling && mHeader != null) mHeader.stateChange(Headable.STATE_REST, null);
                mPulling = false;
                mDownY = -1;
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }
}
