package org.brironor.ui;

import android.widget.ImageView;

import com.songbai.online.R;

import popup.menu.action.OnDismissListener;

/**
 * Puts the add icon back on the row's ImageView when the mail menu closes.
 */
final class MailMenuDismissListener implements OnDismissListener {

	final MailItemMenuListener owner;
	final ImageView icon;
	
	MailMenuDismissListener(MailItemMenuListener _owner, ImageView _icon) {
		owner = _owner;
		icon = _icon;
	}
	
	@Override
	public final void onDismiss() {
		icon.setImageResource(R.drawable.add_icon);
	}
	
}
