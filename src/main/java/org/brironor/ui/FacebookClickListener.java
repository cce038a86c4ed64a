/*
 * Handles AccountFragment's Facebook button by calling login() on the login activity's analytics.
 * It does nothing before setListener has supplied that activity.
 */
package org.brironor.ui;

import android.view.View;

final class FacebookClickListener implements View.OnClickListener {
	final AccountFragment fragment;

	FacebookClickListener(AccountFragment instance) {
		this.fragment = instance;
	}

	@Override
	public void onClick(View view) {
		if (fragment.loginActivity != null) {
			fragment.loginActivity.analytics.login();
		}
	}
	
}
