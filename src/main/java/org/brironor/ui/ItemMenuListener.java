/*
 * Builds and shows the option menu for an EndlessListPage row and swaps the row's icon to
 * sub_icon. MenuDismissListener2 keeps the icon so it can set it back.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.ImageView;

import com.songbai.online.R;

import org.brironor.adapter.ItemActionListener;
import org.brironor.model.PurchaseDetail;

import b.a.a.a_2;
import b.a.a.d;

final class ItemMenuListener implements
		ItemActionListener {
	
	final EndlessListPage owner;

	ItemMenuListener(EndlessListPage _owner) {
		owner = _owner;
	}

	@Override
	public final void onItemAction(final View view,
			final PurchaseDetail item) {
		final d listMenu = new d(owner.getActivity(), 2);
		// Option 2 is offered only when item.hasLevel() is true, while option 0 is always added.
		if (item.hasLevel()) {
			listMenu.a(new a_2(2, owner
					.getString(R.string.join_board)));
		}
		listMenu.a(new a_2(0, owner
				.getString(R.string.view_info)));
		
		// notify
		listMenu.a(owner);
		// The tapped view must be an ImageView, or this cast throws.
		final ImageView iconPtr = (ImageView) view;
		iconPtr.setImageResource(R.drawable.sub_icon);

		listMenu.a(new MenuDismissListener2(this, iconPtr));
		listMenu.a(item);
		listMenu.b(view);
	}
	
	
}
