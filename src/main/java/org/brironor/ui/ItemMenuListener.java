package org.brironor.ui;

import android.view.View;
import android.widget.ImageView;

import com.songbai.online.R;

import org.brironor.adapter.ItemActionListener;
import org.brironor.model.PurchaseDetail;

import popup.menu.action.ActionItem;
import popup.menu.action.MenuTag;

final class ItemMenuListener implements
		ItemActionListener {
	
	final EndlessListPage owner;

	ItemMenuListener(EndlessListPage _owner) {
		owner = _owner;
	}

	@Override
	public final void onItemAction(final View view,
			final PurchaseDetail item) {
		final MenuTag listMenu = new MenuTag(owner.getActivity(), 2);
		// Only items with a level get the join option (id 2). View info (id 0) is always added.
		if (item.hasLevel()) {
			listMenu.addActionItem(new ActionItem(2, owner
					.getString(R.string.join_board)));
		}
		listMenu.addActionItem(new ActionItem(0, owner
				.getString(R.string.view_info)));
		
		// notify
		listMenu.setOnActionItemClickListener(owner);
		// The clicked view must be an ImageView. It shows the sub icon while the menu is open, and
		// the dismiss listener restores it.
		final ImageView iconPtr = (ImageView) view;
		iconPtr.setImageResource(R.drawable.sub_icon);

		listMenu.setOnDismissListener(new MenuDismissListener2(this, iconPtr));
		listMenu.setData(item);
		listMenu.show(view);
	}
	
	
}
