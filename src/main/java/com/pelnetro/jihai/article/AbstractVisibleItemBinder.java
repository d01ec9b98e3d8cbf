/*
 * Updates only the rows that are on screen in a ListView. refresh maps each visible child to its
 * adapter position, skipping header rows, and passes every row view with a non-null item to the
 * subclass's bindItem. The adapter comes from the constructor and the ListView from setListView.
 * Until both are set, refresh calls stopTimer and returns.
 */
package com.pelnetro.jihai.article;

import android.view.View;
import android.widget.ListView;

import com.pelnetro.jihai.adapter.BaseDataAdapter;

/**
 * 可见Item动态绑定处理对象，刷新ListView中当前可见的Item
 * 
 * 
 */
public abstract class AbstractVisibleItemBinder<T> extends BaseMatchRenderer {

	/** 数据适配器 */
	protected BaseDataAdapter<T> adapter;

	/** Item所在ListView对象 */
	protected ListView listView;

	public AbstractVisibleItemBinder(BaseDataAdapter adapter) {
		this.adapter = adapter;
	}

	/**
	 * 设置ListView对象
	 * 
	 * @param listView
	 */
	public void setListView(ListView listView) {
		this.listView = listView;
	}

	@Override
	protected void refresh() {
		if (listView == null || adapter == null) {
			stopTimer();
			return;
		}
		// headerCount is read from the ListView only while it is 0, so a list with no headers
		// reads it again on every refresh.
		if (headerCount == 0) {
			headerCount = listView.getHeaderViewsCount();
		}
		childCount = listView.getChildCount();
		int firstPos = listView.getFirstVisiblePosition();
		int visibleCount = childCount;
		// Example: with 2 headers, first visible position 1 and 8 children, one header is still on
		// screen. That leaves 8-(2-1)=7 data rows, starting at child index 1 with data position 0.
		if (firstPos < headerCount) {
			visibleCount = childCount - (headerCount - firstPos);
		}
		int dataPosition = firstPos >= headerCount ? firstPos - headerCount : 0;
		for (int i = 0; i < visibleCount; i++) {
			View view = null;
			if (firstPos < headerCount) {
				view = listView.getChildAt(headerCount - firstPos + i);
			} else {
				view = listView.getChildAt(i);
			}
			if (view == null) {
				break;
			}
			int position = dataPosition + i;
			// Children past the adapter's last item are never bound.
			if (position > adapter.getCount() - 1) {
				break;
			}
			T entity = adapter.getItem(position);
			if (entity == null) {
				continue;
			}
			bindItem(view, entity);
		}
	}

	/**
	 * 更新Item变化
	 * 
	 * @param parentView
	 * @param entity
	 */
	protected abstract void bindItem(View parentView, T entity);
}
