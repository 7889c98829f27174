/*
 * Stand-in for the outside pull-to-refresh ListView widget me.maxwin.view.XListView, which no
 * package registry serves. Written from what the app calls: a header of its own at row 0 that a
 * drag down at the top opens (released past its height it calls onRefresh), and a load-more footer
 * while pull-load is enabled (tapping it or scrolling to the end calls onLoadMore). Header and
 * footer are plain TextViews built in code.
 */
package me.maxwin.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

public class XListView extends ListView {

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}

	private static final float OFFSET_RADIO = 1.8f; // 下拉阻尼

	private IXListViewListener mListViewListener;
	private TextView mHeaderView;
	private TextView mFooterView;
	private int mHeaderHeight; // 松开即刷新的高度
	private int mVisibleHeight;
	private float mLastY = -1;
	private int mScrollState = OnScrollListener.SCROLL_STATE_IDLE;
	private String mRefreshTime;
	private boolean mEnablePullRefresh = true;
	private boolean mPullRefreshing;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		float density = context.getResources().getDisplayMetrics().density;
		mHeaderHeight = (int) (60 * density);
		mHeaderView = new TextView(context);
		mHeaderView.setGravity(Gravity.CENTER);
		mHeaderView.setTextColor(Color.GRAY);
		setHeaderHeight(0);
		addHeaderView(mHeaderView);

		mFooterView = new TextView(context);
		mFooterView.setGravity(Gravity.CENTER);
		mFooterView.setTextColor(Color.GRAY);
		int pad = (int) (12 * density);
		mFooterView.setPadding(0, pad, 0, pad);
		mFooterView.setText("查看更多");
		mFooterView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startLoadMore();
			}
		});

		// This stub sets its scroll listener through super and does not override
		// setOnScrollListener. A listener the app sets later therefore replaces it, and scrolling
		// to the end stops loading more. The widget keeps its own listener and passes scroll
		// events on to the app's.
		super.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				mScrollState = scrollState;
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				// 用户把列表滑到底部（页脚露出）时加载更多；一屏放得下的列表不算
				if (mScrollState != SCROLL_STATE_IDLE && firstVisibleItem > 0
						&& firstVisibleItem + visibleItemCount >= totalItemCount) {
					startLoadMore();
				}
			}
		});
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void setPullRefreshEnable(boolean enable) {
		mEnablePullRefresh = enable;
		if (!enable) {
			setHeaderHeight(0);
		}
	}

	public void setPullLoadEnable(boolean enable) {
		if (enable && !mEnablePullLoad) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
			addFooterView(mFooterView, null, false);
		} else if (!enable && mEnablePullLoad) {
			removeFooterView(mFooterView);
		}
		mEnablePullLoad = enable;
	}

	public void stopRefresh() {
		if (mPullRefreshing) {
			mPullRefreshing = false;
			// Here the header height changes at once. The widget instead moves its header back
			// with a Scroller animation.
			setHeaderHeight(0);
		}
	}

	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setText("查看更多");
		}
	}

	public void setRefreshTime(String time) {
		mRefreshTime = time;
		setHeaderHeight(mVisibleHeight);
	}

	private void setHeaderHeight(int height) {
		mVisibleHeight = Math.max(height, 0);
		String hint;
		if (mPullRefreshing) {
			hint = "正在刷新...";
		} else if (mVisibleHeight > mHeaderHeight) {
			hint = "松开刷新数据";
		} else {
			hint = "下拉刷新";
		}
		if (mRefreshTime != null) {
			hint = hint + "\n最近更新：" + mRefreshTime;
		}
		mHeaderView.setText(hint);
		mHeaderView.setHeight(mVisibleHeight);
	}

	private void startLoadMore() {
		if (mEnablePullLoad && !mPullLoading) {
			mPullLoading = true;
			mFooterView.setText("正在加载...");
			if (mListViewListener != null) {
				mListViewListener.onLoadMore();
			}
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			// 在顶部往下拉，页头跟着变高
			if (mEnablePullRefresh && !mPullRefreshing && getFirstVisiblePosition() == 0
					&& (mVisibleHeight > 0 || deltaY > 0)) {
				setHeaderHeight((int) (mVisibleHeight + deltaY / OFFSET_RADIO));
				setSelection(0);
			}
			break;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			mLastY = -1;
			if (mEnablePullRefresh && !mPullRefreshing && mVisibleHeight > 0) {
				if (mVisibleHeight > mHeaderHeight) {
					// 拉过页头高度后松开：刷新，页头停在刷新高度直到stopRefresh
					mPullRefreshing = true;
					setHeaderHeight(mHeaderHeight);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				} else {
					setHeaderHeight(0);
				}
			}
			break;
		}
		return super.onTouchEvent(ev);
	}
}
