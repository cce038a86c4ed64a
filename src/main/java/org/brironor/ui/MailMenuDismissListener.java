/*
 * Puts add_icon back on the mail row's icon, which MailItemMenuListener switched to sub_icon
 * before showing its menu.
 */
package org.brironor.ui;

import android.widget.ImageView;

import com.songbai.online.R;


final class MailMenuDismissListener implements b.a.a.g {

	final MailItemMenuListener owner;
	final ImageView icon;
	
	MailMenuDismissListener(MailItemMenuListener _owner, ImageView _icon) {
		owner = _owner;
		icon = _icon;
	}
	
	@Override
	public final void a() {
		icon.setImageResource(R.drawable.add_icon);
	}
	
}
