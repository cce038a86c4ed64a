package org.brironor.ui;

/**
 * Receives the selected page number and the page's unread count. Attached to a page through
 * BaseFragment.setPageListener.
 */
public interface PageSelectListener {
	void onPageSelected(int page);

	void onUnreadCountChanged(int count);
}
