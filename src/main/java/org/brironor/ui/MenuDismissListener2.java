/*
 * Puts add_icon back on the row icon, which ItemMenuListener switched to sub_icon before showing
 * its menu.
 */
package org.brironor.ui;

import android.widget.ImageView;

import com.songbai.online.R;


final class MenuDismissListener2 implements b.a.a.g {

	final ItemMenuListener owner;
	final ImageView icon;
	
	MenuDismissListener2(ItemMenuListener _owner, ImageView _icon) {
		owner = _owner;
		icon = _icon;
	}
	
	@Override
	public final void a() {
		icon.setImageResource(R.drawable.add_icon);
	}
	
}
