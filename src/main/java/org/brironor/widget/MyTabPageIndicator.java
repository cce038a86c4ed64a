package org.brironor.widget;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

/**
 * Row of TabViews, one per pager page with the page title; the tab of the current page is
 * selected and scrolled into view. A click on a tab switches the pager (TabClickListener).
 */
public class MyTabPageIndicator extends HorizontalScrollView implements ViewPager.OnPageChangeListener
{
	private final LinearLayout tabLayout;
	private final View.OnClickListener tabClickListener = new TabClickListener(this);
	private ViewPager.OnPageChangeListener listener;

	ViewPager pager;
	TabListener tabListener;
	int maxTabWidth;
	int minTabWidth;
	int tabBackground;

	public MyTabPageIndicator(Context context)
	{
		this(context, null);
	}

	public MyTabPageIndicator(Context context, AttributeSet attrs)
	{
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		tabLayout = new LinearLayout(context);
		addView(tabLayout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * With more than one tab, a tab is at most 40% of the width (half with two tabs) and at least
	 * an equal share of it.
	 */
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
	{
		int width = MeasureSpec.getSize(widthMeasureSpec);
		int count = tabLayout.getChildCount();
		boolean bounded = MeasureSpec.getMode(widthMeasureSpec) != MeasureSpec.UNSPECIFIED;
		if (count > 1 && bounded)
		{
			maxTabWidth = count > 2 ? (int) (width * 0.4f) : width / 2;
			minTabWidth = width / count;
		}
		else
		{
			maxTabWidth = -1;
			minTabWidth = bounded && count == 1 ? width : 0;
		}
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	public void setViewPager(ViewPager view)
	{
		pager = view;
		pager.setOnPageChangeListener(this);
		notifyDataSetChanged();
	}

	public void setOnPageChangeListener(ViewPager.OnPageChangeListener l)
	{
		listener = l;
	}

	/** Rebuilds the tabs from the adapter's page titles. */
	public void notifyDataSetChanged()
	{
		tabLayout.removeAllViews();
		PagerAdapter adapter = pager == null ? null : pager.getAdapter();
		int count = adapter == null ? 0 : adapter.getCount();
		for (int i = 0; i < count; i++)
		{
			TabView tab = new TabView(this, getContext());
			tab.index = i;
			tab.setTitle(adapter.getPageTitle(i));
			tab.setFocusable(true);
			tab.setOnClickListener(tabClickListener);
			tabLayout.addView(tab, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
		}
		if (pager != null)
			selectTab(pager.getCurrentItem());
		requestLayout();
	}

	public void setCurrentItem(int item)
	{
		pager.setCurrentItem(item);
		selectTab(item);
	}

	private void selectTab(int item)
	{
		int count = tabLayout.getChildCount();
		for (int i = 0; i < count; i++)
		{
			View tab = tabLayout.getChildAt(i);
			boolean selected = i == item;
			tab.setSelected(selected);
			if (selected)
				requestChildFocus(tab, tab);
		}
	}

	/** Shows text in the badge of the tab at index; "0" or empty text hides the badge. */
	public void setTabBadge(int index, String text)
	{
		if (index >= 0 && index < tabLayout.getChildCount())
			((TabView) tabLayout.getChildAt(index)).setBadgeText(text);
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels)
	{
		if (listener != null)
			listener.onPageScrolled(position, positionOffset, positionOffsetPixels);
	}

	@Override
	public void onPageSelected(int position)
	{
		selectTab(position);
		if (listener != null)
			listener.onPageSelected(position);
	}

	@Override
	public void onPageScrollStateChanged(int state)
	{
		if (listener != null)
			listener.onPageScrollStateChanged(state);
	}
}
