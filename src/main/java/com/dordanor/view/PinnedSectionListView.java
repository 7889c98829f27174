/*
 * Paints a copy of the current section's header row over the top of the list. After the normal
 * children are drawn, it finds the first visible data row and walks back to the nearest row of a
 * pinned view type. It then builds and measures that row's view and draws it at the top padding,
 * pushed up when the next pinned row rises into it.
 */
package com.dordanor.view;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;

import me.maxwin.view.XListView;

/**
 * 带吸顶分组的下拉刷新列表：适配器说是置顶类型的行（分组标题），滚动时当前分组的标题停在顶部，
 * 下一个分组标题上来时把它顶走
 */
public class PinnedSectionListView extends XListView {

	public interface PinnedSectionListAdapter extends ListAdapter {
		/** 这种类型的行是否置顶 */
		boolean isItemViewTypePinned(int viewType);
	}

	private View mPinnedView;
	private int mPinnedType = -1;

	public PinnedSectionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void dispatchDraw(Canvas canvas) {
		// Children are drawn first so the pinned copy paints over them.
		super.dispatchDraw(canvas);
		ListAdapter adapter = getAdapter();
		// Header rows wrap the adapter, so positions are converted to the wrapped adapter's by
		// subtracting getHeaderViewsCount.
		if (adapter instanceof HeaderViewListAdapter) {
			adapter = ((HeaderViewListAdapter) adapter).getWrappedAdapter();
		}
		if (!(adapter instanceof PinnedSectionListAdapter)) {
			return;
		}
		PinnedSectionListAdapter pinnedAdapter = (PinnedSectionListAdapter) adapter;
		// 顶部第一行真正露出来的数据行
		int first = -1;
		View firstChild = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getBottom() > getPaddingTop()) {
				first = getFirstVisiblePosition() + i - getHeaderViewsCount();
				firstChild = child;
				break;
			}
		}
		// A negative position means a list header row is on top, and one at or past the count is a
		// footer; neither belongs to a section.
		if (first < 0 || first >= pinnedAdapter.getCount()) {
			return;
		}
		// 往上找它所在分组的标题
		int section = first;
		while (section >= 0 && !pinnedAdapter.isItemViewTypePinned(pinnedAdapter.getItemViewType(section))) {
			section--;
		}
		// Nothing is drawn when no pinned row comes before, or when the top row is itself the
		// header and still fully in place.
		if (section < 0 || (section == first && firstChild.getTop() >= getPaddingTop())) {
			return;
		}
		int type = pinnedAdapter.getItemViewType(section);
		// The cached view is passed back only for the same view type, so getView can reuse it.
		mPinnedView = pinnedAdapter.getView(section, type == mPinnedType ? mPinnedView : null, this);
		mPinnedType = type;
		int width = getWidth() - getPaddingLeft() - getPaddingRight();
		mPinnedView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
		mPinnedView.layout(0, 0, width, mPinnedView.getMeasuredHeight());
		// 下一个分组标题碰到它时把它往上推
		int offset = 0;
		for (int i = 0; i < getChildCount(); i++) {
			int position = getFirstVisiblePosition() + i - getHeaderViewsCount();
			if (position > section && position < pinnedAdapter.getCount()
					&& pinnedAdapter.isItemViewTypePinned(pinnedAdapter.getItemViewType(position))) {
				int top = getChildAt(i).getTop() - getPaddingTop();
				if (top < mPinnedView.getMeasuredHeight()) {
					// Example: a 40 px header with the next pinned row 25 px below the top padding
					// gives 25 - 40 = -15, so the copy is drawn 15 px higher.
					offset = top - mPinnedView.getMeasuredHeight();
				}
				break;
			}
		}
		canvas.save();
		canvas.translate(getPaddingLeft(), getPaddingTop() + offset);
		mPinnedView.draw(canvas);
		canvas.restore();
	}
}
