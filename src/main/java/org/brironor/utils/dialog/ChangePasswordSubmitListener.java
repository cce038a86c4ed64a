/*
 * Validates the change-password form and sends the request. The checks run in a fixed order: old
 * empty, new empty, new rejected by NameValidator, confirmation mismatch. Each stops at the first
 * failure with a toast and leaves the dialog open.
 */
package org.brironor.utils.dialog;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.model.NameValidator;
import org.brironor.utils.Md5Util;

final class ChangePasswordSubmitListener implements View.OnClickListener {
	final ChangePasswordDialog dialog;
	final EditText oldPasswordInput;
	final EditText newPasswordInput;
	final EditText confirmPasswordInput;

	ChangePasswordSubmitListener(final ChangePasswordDialog dialog, final EditText oldPasswordInput,
			final EditText newPasswordInput, final EditText confirmPasswordInput) {
		this.dialog = dialog;
		this.oldPasswordInput = oldPasswordInput;
		this.newPasswordInput = newPasswordInput;
		this.confirmPasswordInput = confirmPasswordInput;
	}

	@Override
	public final void onClick(final View view) {
		final String oldPassword = this.oldPasswordInput.getText().toString();
		final String newPassword = this.newPasswordInput.getText().toString();
		final String confirmPassword = this.confirmPasswordInput.getText().toString();
		if (TextUtils.isEmpty(oldPassword)) {
			this.dialog.showToast(this.dialog.getString2(R.string.pls_input_old_password));
		} else if (TextUtils.isEmpty(newPassword)) {
			this.dialog.showToast(this.dialog.getString2(R.string.pls_input_new_password));
		} else if (NameValidator.validateName(newPassword) != 0) {
			this.dialog.showToast(this.dialog.getString2(R.string.msg_account_validate));
		} else if (!confirmPassword.equals(newPassword)) {
			this.dialog.showToast(this.dialog.getString2(R.string.try_input_password));
		} else {
			final CommandSender sender = CommandSender.getInstance();
			Map<String, String> map = new HashMap<>();
			map.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(75));
			// The old password goes through Md5Util.md5 while the new one is sent as entered, so
			// the server must expect this pairing.
			map.put(AttrNames.getInstance().getName(104), Md5Util.md5(oldPassword));
			map.put(AttrNames.getInstance().getName(105), newPassword);
			sender.send(map, false);
			// The dialog closes right after sending, without waiting for a reply.
			this.dialog.dismiss();
		}
	}
}
