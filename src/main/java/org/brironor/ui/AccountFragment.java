/*
 * Builds the login screen's buttons and labels. Taps on the login and register buttons are
 * forwarded to the LoginActivity given through setListener. The Facebook button is shown only
 * while FacebookHelper reports it enabled, and FacebookClickListener handles its taps instead.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.songbai.online.R;

import com.altevel.social.FacebookHelper;
import org.brironor.root.LoginActivity;
import org.brironor.widget.ClickAnimator;
import org.brironor.handler.card.CommandMessage;

public final class AccountFragment extends BaseFragment
	implements View.OnClickListener {
	/**
	 * Package-private so that FacebookClickListener can read it. It is set through
	 * setListener(LoginActivity), which is a separate field from BaseFragment's DialogHost
	 * listener.
	 */
	LoginActivity loginActivity;
	private TextView supportText;
	private TextView moreText;
	private Button loginButton;
	private Button registerButton;
	private Button facebookButton;

	@Override
	public int getLayoutId() {
		return R.layout.account_fragment;
	}
	
	@Override
	public final void initViews(View rootView) {
		this.loginButton = (Button) rootView.findViewById(R.id.login_button);
		this.registerButton = (Button) rootView.findViewById(R.id.register_button);
		
		this.supportText = (TextView) rootView.findViewById(R.id.next_text_left);
		this.moreText = (TextView) rootView.findViewById(R.id.next_text_right);
		
		ClickAnimator.bindTouchListener(loginButton, this);
		ClickAnimator.bindTouchListener(registerButton, this);
		
		facebookButton = (Button) rootView.findViewById(R.id.facebook_button);
		// INVISIBLE rather than GONE keeps the button's space in the layout when Facebook is off.
		facebookButton.setVisibility(FacebookHelper.getInstance().isEnabled() ? View.VISIBLE : View.INVISIBLE);
		facebookButton.setOnClickListener(new FacebookClickListener(this));
	}

	@Override
	public final void onMessage(CommandMessage msg) {
	}

	public final void setListener(LoginActivity listener) {
		this.loginActivity = listener;
	}
	
	@Override
	public final void applyLabels() {
		super.applyLabels();
		// The null checks cover calls made before initViews has looked up the views.
		if (this.loginButton != null) {
			this.loginButton.setText(R.string.login_btn);
		}
		if (this.registerButton != null) {
			this.registerButton.setText(R.string.register_btn);
		}
		
		if (this.supportText != null) {
			this.supportText.setText(R.string.support);
		}
		if (this.moreText != null) {
			this.moreText.setText(R.string.view_more);
		}
	}

	@Override
	public final void onClick(View view) {
		// Taps that arrive before setListener has been called are dropped.
		if (this.loginActivity != null) {
			this.loginActivity.onWidgetClickListener(view);
		}
	}
}
