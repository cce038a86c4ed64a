/*
 * Turns an adapter into at most three full-size children: the selected item and one neighbour on
 * each side. setSelection and data changes rebuild that window through refreshViews. onLayout
 * places the children side by side and scrolls so that only the selected one is visible.
 * setAdapter swaps the data observer and registers the layout listener.
 */
package org.brironor.widget;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * A horizontal flow of adapter views, one screen wide each, showing the selected item. Only the
 * selected view and its neighbours are kept as children; currentChildIndex is the selected one's
 * place among them. Once the first layout is done the flow scrolls to selectedIndex.
 */
public class ViewFlow extends AdapterView<Adapter>
{
	Adapter adapter;
	int currentChildIndex;
	int selectedIndex;
	/** Redrawn when the data changes, if set. */
	View indicator;
	ScrollToSelectionListener layoutListener;
	private DataSetObserver dataObserver;

	public ViewFlow(Context context)
	{
		super(context);
	}

	public ViewFlow(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

	@Override
	public Adapter getAdapter()
	{
		return adapter;
	}

	@Override
	public void setAdapter(Adapter newAdapter)
	{
		// The old adapter's observer is removed before the swap, so changes in that adapter no
		// longer reach this view.
		if (adapter != null && dataObserver != null)
			adapter.unregisterDataSetObserver(dataObserver);
		adapter = newAdapter;
		if (adapter != null)
		{
			// The observer kind is fixed when setAdapter runs: an indicator set later does not
			// switch an existing adapter to InvalidateDataObserver.
			dataObserver = indicator != null ? new InvalidateDataObserver(this) : new SelectionDataObserver(this);
			adapter.registerDataSetObserver(dataObserver);
			// Every call with a non-null adapter adds another ScrollToSelectionListener to the
			// view tree.
			layoutListener = new ScrollToSelectionListener(this);
			getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
		}
		refreshViews();
	}

	@Override
	public View getSelectedView()
	{
		// Null when there are no children, as with an empty or missing adapter.
		return currentChildIndex < getChildCount() ? getChildAt(currentChildIndex) : null;
	}

	@Override
	public void setSelection(int position)
	{
		if (adapter == null || adapter.getCount() == 0)
			return;
		// Clamped to a valid item, e.g. with 10 items, 12 becomes 9 and -3 becomes 0.
		selectedIndex = Math.max(0, Math.min(position, adapter.getCount() - 1));
		refreshViews();
	}

	/** Rebuilds the children around selectedIndex. */
	void refreshViews()
	{
		// The in-layout variants avoid a layout request per child; a single requestLayout follows
		// at the end.
		removeAllViewsInLayout();
		currentChildIndex = 0;
		if (adapter == null || adapter.getCount() == 0)
			return;
		// Keeps the selection valid after the data shrank.
		if (selectedIndex >= adapter.getCount())
			selectedIndex = adapter.getCount() - 1;
		// Example: selected 5 of 10 loads items 4 to 6 with currentChildIndex 1; selected 0 loads
		// items 0 and 1 with currentChildIndex 0.
		int first = Math.max(0, selectedIndex - 1);
		int last = Math.min(adapter.getCount() - 1, selectedIndex + 1);
		for (int i = first; i <= last; i++)
		{
			// No convert view is passed, so the adapter builds a fresh view on every rebuild.
			View child = adapter.getView(i, null, this);
			LayoutParams lp = child.getLayoutParams();
			if (lp == null)
				lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			addViewInLayout(child, -1, lp, true);
		}
		currentChildIndex = selectedIndex - first;
		requestLayout();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Each child is forced to exactly the flow's own measured size.
		int w = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int h = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).measure(w, h);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom)
	{
		int width = right - left;
		for (int i = 0; i < getChildCount(); i++)
			getChildAt(i).layout(i * width, 0, (i + 1) * width, bottom - top);
		scrollTo(currentChildIndex * width, 0);
	}
}
