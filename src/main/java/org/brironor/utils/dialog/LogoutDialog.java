/*
 * Logout confirmation popup with cancel and OK buttons and a save-account toggle, reporting
 * through a LogoutCallback. Its listeners read the callback field at tap time, so setCallback can
 * run after the views are bound.
 */
package org.brironor.utils.dialog;

import android.view.View;

import com.songbai.online.R;

import org.brironor.widget.ClickAnimator;
import org.brironor.widget.ItemMenu;

public final class LogoutDialog extends BasePopupWindow {
	LogoutCallback callback;
	/**
	 * Defaults to true. setSaveAccount changes the toggle's starting state only if it is called
	 * before bindViews.
	 */
	private boolean saveAccount = true;

	public LogoutDialog(DialogHost parent) {
		super(parent);
	}

	public final void setSaveAccount(boolean refreshAccount) {
		this.saveAccount = refreshAccount;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.logout_dialog;
	}

	@Override
	public final void bindViews(View root) {
		ClickAnimator.bindTouchListener(root.findViewById(R.id.cancel_button),
				new CancelClickListener(this));
		ClickAnimator.bindTouchListener(root.findViewById(R.id.ok_button),
				new OkClickListener(this));
		ItemMenu slideButton = (ItemMenu) root
				.findViewById(R.id.save_account);
		// The toggle starts from the stored flag. Later toggles are reported to the callback but
		// not written back to this field.
		slideButton.setChecked(this.saveAccount);
		slideButton.setMenuListener(new SaveAccountMenuListener(this));
	}

	public final void setCallback(LogoutCallback callback) {
		this.callback = callback;
	}
}
