/*
 * Calls onScroll directly with first visible row, visible count and total, and counts the
 * onScrollFinished calls that come back.
 */
package org.brironor.widget;

import static org.junit.Assert.assertEquals;

import android.widget.AbsListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** Reaching the last row asks for one more page, once, and only while more rows exist. */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class EndlessListviewTest {
	private int pagesAsked;

	@Test
	public void asksOncePerPageWhileMoreExist() {
		EndlessListview list = new EndlessListview(RuntimeEnvironment.getApplication());
		list.setEndlessScrollListener(new ScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
			}

			@Override
			public void onScrollFinished() {
				pagesAsked++;
			}
		});
		list.setHasMore(true);
		// 5+5 is 10 of 20, short of the end; 15+5 reaches 20 and asks; 16+4 reaches it again but
		// asks nothing more.
		list.onScroll(list, 5, 5, 20);
		list.onScroll(list, 15, 5, 20);
		list.onScroll(list, 16, 4, 20);
		assertEquals(1, pagesAsked);

		// onLoadCompleted rearms the request, yet with hasMore false row 40 asks nothing; switched
		// back to true, the same scroll asks.
		list.onLoadCompleted();
		list.setHasMore(false);
		list.onScroll(list, 35, 5, 40);
		assertEquals(1, pagesAsked);

		list.setHasMore(true);
		list.onScroll(list, 35, 5, 40);
		assertEquals(2, pagesAsked);
	}
}
