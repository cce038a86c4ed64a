/*
 * AlertDialog that asks for a password, with a close button and an OK button.
 * PasswordSubmitListener reads the callback at click time, so setCallback can be called before or
 * after the dialog is shown.
 */
package org.brironor.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.songbai.online.R;

public final class PasswordDialog extends AlertDialog {
	PasswordCallback callback;

	public PasswordDialog(Context context) {
		super(context);
	}

	// AlertDialog lays out its own content in onCreate, so this content is set after it.
	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);
		this.setContentView(R.layout.setting_password_dl);
		// Clearing both flags lets the password field take focus and raise the soft keyboard
		// inside this dialog.
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
						| WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		EditText passwordInput = (EditText) this.findViewById(R.id.txt_password);

		((ImageView) findViewById(R.id.btn_close)).setOnClickListener(
				new DismissClickListener(this));

		((Button) findViewById(R.id.btn_ok))
				.setOnClickListener(new PasswordSubmitListener(
						this, passwordInput));
	}

	public final void setCallback(PasswordCallback callback) {
		this.callback = callback;
	}
}
