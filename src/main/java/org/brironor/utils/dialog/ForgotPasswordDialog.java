/*
 * Popup where the user enters an account name to recover a password, or asks for the hotline. Each
 * button gets a listener object that reads the dialog's listener field at click time. The send and
 * OK buttons share the submit path, the close button dismisses, and the hotline button has its own
 * handler.
 */
package org.brironor.utils.dialog;

import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;

public final class ForgotPasswordDialog extends BasePopupWindow {

	/**
	 * Package-private so the click listeners can read it when a click happens. That means
	 * setListener may be called after bindViews.
	 */
	ForgotPasswordListener listener;

	public ForgotPasswordDialog(DialogHost host) {
		super(host);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.setting_password_dl;
	}

	@Override
	public final void bindViews(View v) {
		final TextView popupHeader = (TextView) v.findViewById(R.id.popup_header);

		// The header text is set from code, so the shared setting_password_dl layout serves as the
		// forgot-password form.
		popupHeader.setText(getString2(R.string.forgot_pwd_title));

		final EditText pwdInput = (EditText) v.findViewById(R.id.txt_password);
		pwdInput.requestFocus();
		// The field with id txt_password is used here for the account name, with a matching hint.
		pwdInput.setHint(R.string.input_account_name);
		// Plain text input shows what is typed unmasked, as suits an account name.
		pwdInput.setInputType(InputType.TYPE_CLASS_TEXT);

		final Button sendBtn = (Button) v.findViewById(R.id.send_account);
		final Button hotlineBtn = (Button) v.findViewById(R.id.call_hotline);

		ClickAnimator.bindTouchListener(sendBtn, new SendAccountClickListener(this, pwdInput));
		// The OK button gets its own SendAccountClickListener on the same input field, so it
		// behaves the same as the send button.
		ClickAnimator.bindTouchListener(v.findViewById(R.id.btn_ok), new SendAccountClickListener(this, pwdInput));
		ClickAnimator.bindTouchListener(v.findViewById(R.id.btn_close), new CloseClickListener(this));
		ClickAnimator.bindTouchListener(hotlineBtn, new CallHotlineClickListener(this));
	}

	public final void setListener(ForgotPasswordListener listener) {
		this.listener = listener;
	}
}
