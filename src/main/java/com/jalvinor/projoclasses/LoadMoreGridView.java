/*
 * Turns the grid's own scroll callbacks into one load-more request at a time: the constructor
 * makes the view its own OnScrollListener, onScroll sets isLoading and calls the listener when the
 * last item is visible, and onLoadMoreComplete clears it so the next scroll to the end can fire
 * again.
 */
package com.jalvinor.projoclasses;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.GridView;

/**
 * GridView that calls its OnLoadMoreListener once when it is scrolled to its last item, and stays
 * loading until onLoadMoreComplete.
 */
public class LoadMoreGridView extends GridView implements AbsListView.OnScrollListener {

	public interface OnLoadMoreListener {
		void onLoadMore();
	}

	private OnLoadMoreListener onLoadMoreListener;
	private boolean isLoading = false;

	public LoadMoreGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
		super.setOnScrollListener(this);
	}

	public void setOnLoadMoreListener(OnLoadMoreListener onLoadMoreListener) {
		this.onLoadMoreListener = onLoadMoreListener;
	}

	public void onLoadMoreComplete() {
		isLoading = false;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Example: first visible 4, 2 visible and 6 items gives 4 + 2 >= 6, so it fires; an empty
		// grid (total 0) never does.
		if (onLoadMoreListener != null && !isLoading && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount) {
			isLoading = true;
			onLoadMoreListener.onLoadMore();
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
