package org.brironor.ui;

/**
 * Receives the selected page number. Attached to a page through BaseFragment.setPageListener.
 */
public interface PageSelectListener {
	void onPageSelected(int page);
}
