/*
 * Password change popup. bindViews looks up the old, new and confirm fields and hands them to
 * ChangePasswordSubmitListener on the OK button, while the close button uses CloseClickListener.
 * Both buttons get ClickAnimator touch handling.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.EditText;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;

public final class ChangePasswordDialog extends BasePopupWindow {
	public ChangePasswordDialog(final DialogHost dialogHost) {
		super(dialogHost);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.change_password_dialog_layout;
	}

	@Override
	public final void bindViews(final View view) {
		final EditText oldPasswordInput = (EditText) view.findViewById(R.id.edit_old_password);
		final EditText newPasswordInput = (EditText) view.findViewById(R.id.edit_new_password);
		final EditText confirmPasswordInput = (EditText) view.findViewById(R.id.edit_confirm_password);
		// Validation and sending happen in the listener; this class keeps no field state.
		ClickAnimator.bindTouchListener(view.findViewById(R.id.btn_close), new CloseClickListener(this));
		ClickAnimator.bindTouchListener(view.findViewById(R.id.btn_ok),
				new ChangePasswordSubmitListener(this, oldPasswordInput, newPasswordInput, confirmPasswordInput));
	}
}
