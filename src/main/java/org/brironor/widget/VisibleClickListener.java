/*
 * Click wrapper that forwards to the wrapped listener only while the UserSit's arrowDown view is
 * visible; any exception thrown during the check or the call is swallowed.
 */
package org.brironor.widget;

import android.view.View;

final class VisibleClickListener implements View.OnClickListener {

	final UserSit sit;
	final View.OnClickListener listener;
	
	VisibleClickListener(UserSit sit, View.OnClickListener listener) {
		this.sit = sit;
		this.listener = listener;
	}
	
	@Override
	public final void onClick(View v) {
		try {
			if (sit.arrowDown.getVisibility() == View.VISIBLE)
			 listener.onClick(v);
		} catch (Exception e) {}
	}
}
