package se.emilsjolander.stickylistheaders;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Pull-to-refresh around a StickyListHeadersListView: the pull starts when the wrapped list is
 * scrolled to its top (or, for pull-up, to its bottom).
 */
public class MStickyListHeadersListView extends PullToRefreshBase<StickyListHeadersListView> {

	public MStickyListHeadersListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	protected StickyListHeadersListView createRefreshableView(Context context, AttributeSet attrs) {
		StickyListHeadersListView listView = new StickyListHeadersListView(context, attrs);
		// Its own id, so it does not share the id of this wrapper from the layout.
		listView.setId(android.R.id.list);
		return listView;
	}

	@Override
	protected boolean isReadyForPullStart() {
		ListView list = getRefreshableView().getWrappedList();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		if (list.getFirstVisiblePosition() == 0) {
			View first = list.getChildAt(0);
			return first != null && first.getTop() >= list.getPaddingTop();
		}
		return false;
	}

	@Override
	protected boolean isReadyForPullEnd() {
		ListView list = getRefreshableView().getWrappedList();
		ListAdapter adapter = list.getAdapter();
		if (adapter == null || adapter.isEmpty()) {
			return true;
		}
		int last = list.getLastVisiblePosition();
		if (last == list.getCount() - 1) {
			View lastChild = list.getChildAt(last - list.getFirstVisiblePosition());
			return lastChild != null && lastChild.getBottom() <= list.getHeight() - list.getPaddingBottom();
		}
		return false;
	}
}
