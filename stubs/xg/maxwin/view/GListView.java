/*
 * Stand-in for the outside widget xg.maxwin.view.GListView, a copy of the pull-to-refresh
 * XListView under another package, which no package registry serves. It has the same members, so
 * it takes them all from the XListView stand-in (GListView.IXListViewListener is XListView's).
 */
package xg.maxwin.view;

import android.content.Context;
import android.util.AttributeSet;

import me.maxwin.view.XListView;

public class GListView extends XListView {

	public GListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
