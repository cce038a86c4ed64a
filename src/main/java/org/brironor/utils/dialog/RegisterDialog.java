/*
 * Registration popup built on the base window. bindViews wires the username, password and confirm
 * fields and the register, login, back and hotline buttons. onClick validates the input before
 * passing it to the login activity's startRegister. Both animations are turned off, so the base
 * class shows and dismisses the window without animating.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.altevel.social.FacebookHelper;
import com.songbai.online.R;

import org.brironor.model.NameValidator;
import org.brironor.root.LoginActivity;
import org.brironor.utils.GameUtils;
import org.brironor.widget.ClickAnimator;

/**
 * Register dialog.
 */
public final class RegisterDialog extends BasePopupWindow implements View.OnClickListener {

	private EditText usernameInput;
	private EditText passwordInput;
	private EditText confirmInput;
	private String hotline;
	private TextView hotlineText;
	public RegisterDialog(DialogHost host, LoginActivity listener) {
		super(host);

		// Assigned after super returns. The base constructor only inflates the layout and binds no
		// views, so the listener is in place before bindViews runs.
		this.listener = listener;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.register_box;
	}

	@Override
	protected final Animation createShowAnimation(
			Animation.AnimationListener listener) {
		return null;
	}

	@Override
	public final void bindViews(View contentView) {
		this.usernameInput = (EditText) contentView.findViewById(R.id.input_username);
		this.passwordInput = (EditText) contentView.findViewById(R.id.input_pwd);
		this.confirmInput = (EditText) contentView.findViewById(R.id.input_confirm_pwd);


		// Attached before the requestFocus at the end of this method, so that first focus already
		// triggers the listener's posted task.
		usernameInput.setOnFocusChangeListener(new UsernameFocusListener(this));

		ClickAnimator.bindTouchListener(contentView.findViewById(R.id.register_button), this);
		ClickAnimator.bindTouchListener(contentView.findViewById(R.id.login_button), this);
		ClickAnimator.bindTouchListener(contentView.findViewById(R.id.back_button), this);
		ClickAnimator.bindTouchListener(contentView.findViewById(R.id.call_hotline), this);
		
		this.hotlineText = (TextView)contentView.findViewById(R.id.hotline);
		
		// setHotline must be called before the first setup for the number to appear; later calls
		// only store it.
		if(this.hotline != null){
			this.hotlineText.setText(GameUtils.formatTemplate("Hotline: {0}", new String[]{this.hotline}));
		}
		

		Button btnFacebook = (Button)contentView.findViewById(R.id.facebook_button);
		// INVISIBLE rather than GONE, so the button keeps its space in the layout.
		btnFacebook.setVisibility(FacebookHelper.getInstance().isEnabled()? View.VISIBLE : View.INVISIBLE);
		btnFacebook.setOnClickListener(new PopupOkListener(this));

		// request focus
		usernameInput.requestFocus();
	}
	
	public final void setHotline(String hotline){
		this.hotline = hotline;
	}

	@Override
	protected final Animation createDismissAnimation(
			Animation.AnimationListener listener) {
		return null;
	}

	@Override
	protected final FrameLayout.LayoutParams createLayoutParams() {
		// Fills the whole container, unlike the base's wrap-content layout.
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
	}

	LoginActivity listener;

	@Override
	public final void onClick(View v) {
		boolean passwordValidation = false;
		// Only the register button validates input. Login and back close the popup, and a hotline
		// click is forwarded while the popup stays open.
		switch (v.getId()) {
		case R.id.register_button:
			// validate username and password
			if (NameValidator.validateName(usernameInput.getText().toString()) == 0
					&& NameValidator.validateName(passwordInput.getText().toString()) == 0) {
				// validate password is same or not
				if(confirmInput.getText().toString().compareTo(passwordInput.getText().toString()) != 0){
					// Reached when the confirm text differs from the password in any way, case
					// included, since compareTo returns zero only for equal strings.
					showToast(getString2(R.string.try_input_password));									
				}else{
					passwordValidation = true;
				}
			} else{
				showToast(getString2(R.string.msg_account_validate));				
			}
			
			// The keyboard is hidden and registration starts only when both checks passed; the
			// popup stays open in every case.
			if (passwordValidation && listener != null) {
				Context ctx = v.getContext();
				InputMethodManager inputMgr = (InputMethodManager) ctx
					.getSystemService(Context.INPUT_METHOD_SERVICE);
				inputMgr.hideSoftInputFromWindow(v.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
				listener.startRegister(usernameInput.getText().toString(),
						passwordInput.getText().toString());
			}
			break;
		case R.id.login_button:
			if (listener != null) {
				listener.onWidgetClickListener(v);
			}
			dismiss();

			break;
		case R.id.back_button:
			dismiss();
			break;
		case R.id.call_hotline:
			if (listener != null) {
				listener.onWidgetClickListener(v);
			}
			break;
		}
	}

}
