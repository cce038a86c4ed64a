package org.brironor.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AbsListView;
import android.widget.ListView;

/**
 * A list that asks for its next page: when the last row comes into view while more rows exist and
 * no page is loading, the listener's onScrollFinished() is called once, until onLoadCompleted().
 */
public class EndlessListview extends ListView implements AbsListView.OnScrollListener
{
	private ScrollListener listener;
	private boolean hasMore;
	private boolean loading;

	public EndlessListview(Context context)
	{
		super(context);
		setOnScrollListener(this);
	}

	public EndlessListview(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setOnScrollListener(this);
	}

	public EndlessListview(Context context, AttributeSet attrs, int defStyle)
	{
		super(context, attrs, defStyle);
		setOnScrollListener(this);
	}

	public final void setEndlessScrollListener(ScrollListener listener)
	{
		this.listener = listener;
	}

	public final void setHasMore(boolean hasMore)
	{
		this.hasMore = hasMore;
	}

	/** The page asked for has arrived; the next bottom reach may ask again. */
	public final void onLoadCompleted()
	{
		loading = false;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState)
	{
		if (listener != null)
			listener.onScrollStateChanged(view, scrollState);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount)
	{
		if (listener != null && hasMore && !loading && totalItemCount > 0
				&& firstVisibleItem + visibleItemCount >= totalItemCount)
		{
			loading = true;
			listener.onScrollFinished();
		}
	}
}
