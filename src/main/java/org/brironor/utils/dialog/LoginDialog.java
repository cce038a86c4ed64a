/*
 * Full-screen login popup that collects a username and password and passes them to a
 * LoginActivity. The setters store preset values that bindViews copies into the fields, so they
 * must be called before the views are bound. Every clickable control routes through onClick.
 * Depending on the control, onClick validates the inputs and starts login, forwards the tap to the
 * activity, or closes the popup. Neither animation factory returns an animation object.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.model.NameValidator;
import org.brironor.root.LoginActivity;
import org.brironor.utils.GameUtils;
import org.brironor.widget.ClickAnimator;

public final class LoginDialog extends BasePopupWindow implements
		View.OnClickListener {

	private LoginActivity callback;
	private EditText usernameInput;
	private EditText passwordInput;
	/**
	 * Preset values, possibly null. They are written into the inputs only when bindViews runs, so
	 * a setter called later does not change the fields.
	 */
	private String username;
	private String password;
	private TextView hotlineView;
	private String hotline;

	public LoginDialog(DialogHost cont, LoginActivity callb) {
		super(cont);
		this.callback = callb;
	}

	@Override
	protected FrameLayout.LayoutParams createLayoutParams() {
		return new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.MATCH_PARENT,
				FrameLayout.LayoutParams.MATCH_PARENT);
	}

	@Override
	protected Animation createDismissAnimation(
			Animation.AnimationListener param0) {
		return null;
	}

	@Override
	protected Animation createShowAnimation(Animation.AnimationListener param0) {
		return null;
	}

	@Override
	public void bindViews(View root) {
		this.usernameInput = (EditText) root.findViewById(R.id.input_username);
		this.passwordInput = (EditText) root.findViewById(R.id.input_pwd);
		this.usernameInput.setText(this.username);
		this.passwordInput.setText(this.password);
		// This focus listener is attached before requestFocus at the end of the method, so that
		// initial focus already posts the keyboard request.
		this.usernameInput.setOnFocusChangeListener(new LoginFocusListener(
				this));
		ClickAnimator.bindTouchListener(
				root.findViewById(R.id.register_button), this);
		ClickAnimator
				.bindTouchListener(root.findViewById(R.id.call_hotline), this);
		ClickAnimator.bindTouchListener(root.findViewById(R.id.login_button),
				this);
		ClickAnimator.bindTouchListener(root.findViewById(R.id.back_button),
				this);
		ClickAnimator.bindTouchListener(root.findViewById(R.id.forgot_pwd),
				this);
		this.hotlineView = (TextView) root.findViewById(R.id.hotline);
		// With no hotline set, the label keeps its text from the layout. Otherwise it shows the
		// template formatted with the hotline as its only argument.
		if (this.hotline != null) {
			this.hotlineView.setText(GameUtils
					.formatTemplate("Hotline: {0}", new String[] { this.hotline }));
		}

		EditText pwdInput = this.passwordInput;
		if (pwdInput != null) {
			pwdInput.setOnFocusChangeListener(new SelectAllFocusListener(this, pwdInput));
		}

		// Focusing the username field triggers LoginFocusListener, which posts a
		// ShowKeyboardRunnable.
		this.usernameInput.requestFocus();
	}

	@Override
	public final int getLayoutId() {
		return R.layout.login_box;
	}

	@Override
	public final void onClick(View button) {
		// Becomes true only when both fields pass validation, and it gates the startLogin call
		// below.
		boolean light = false;

		switch (button.getId()) {
		// The register button forwards the tap and then closes the popup. The forgot-password and
		// hotline buttons forward it and leave the popup open.
		case R.id.register_button:
			if (this.callback != null) {
				this.callback.onWidgetClickListener(button);
			}

			this.dismiss();
			break;
		case R.id.login_button:
			String username = this.usernameInput.getText().toString();
			// A username of exactly "#config" skips all validation and calls reportTracking
			// instead of logging in.
			if (username.equals("#config")) {
				this.callback.reportTracking();
			} else if (TextUtils.isEmpty(username)) {
				this.showToast(this.getString2(R.string.input_account_name));
			} else if (TextUtils.isEmpty(this.passwordInput.getText()
					.toString())) {
				this.showToast(this.getString2(R.string.input_password));
			} else {
				// Both fields go through NameValidator.validateName, and only a result of 0 counts
				// as valid. Any other result for either field shows the same single error toast.
				boolean userRight = NameValidator.validateName(this.usernameInput.getText().toString()) == 0;
				boolean passRight = NameValidator.validateName(this.passwordInput.getText().toString()) == 0;
				if (userRight && passRight) {
					light = true;
				} else {
					this.showToast(this.getString2(R.string.msg_account_validate));
				}
			}

			// Without a callback, a valid entry does nothing.
			if (light && this.callback != null) {
				this.callback.startLogin(this.usernameInput.getText()
						.toString(), this.passwordInput.getText().toString());
				// Once login starts, the keyboard is hidden using the tapped button's window
				// token. The popup itself stays open.
				InputMethodManager imm = (InputMethodManager) button
						.getContext().getSystemService("input_method");
				imm.hideSoftInputFromWindow(button.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
			break;
		case R.id.forgot_pwd:
		case R.id.call_hotline:
			if (this.callback != null) {
				this.callback.onWidgetClickListener(button);
			}
			break;
		case R.id.back_button:
			this.dismiss();
			break;
		}
	}

	public final void setPassword(String s) {
		this.password = s;
	}

	public final void setUsername(String s) {
		this.username = s;
	}

	public final void setHotline(String s) {
		this.hotline = s;
	}
}
