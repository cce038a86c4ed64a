/*
 * Keeps the chat row icon that ChatItemMenuListener switched to sub_icon; a() sets add_icon back.
 */
package org.brironor.ui;

import android.widget.ImageView;

import com.songbai.online.R;

final class MenuDismissListener implements
		b.a.a.g {
	final ChatItemMenuListener owner;
	final ImageView icon;
	 
	MenuDismissListener(ChatItemMenuListener instance,
			ImageView imgView) {
		this.owner = instance;
		this.icon = imgView;
	}

	@Override
	public void a() {
		this.icon.setImageResource(R.drawable.add_icon);
	}
	
}
