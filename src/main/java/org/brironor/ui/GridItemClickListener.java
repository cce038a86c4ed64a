package org.brironor.ui;

import android.view.View;
import android.widget.AdapterView;

import org.brironor.model.CardItem;

final class GridItemClickListener implements AdapterView.OnItemClickListener {
	
	final ListBoardPage owner;
	
	GridItemClickListener(ListBoardPage _owner) {
		owner = _owner;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> adapterView, 
			View view, int position,
			long id) {
		
		final CardItem item = (CardItem)adapterView
				.getItemAtPosition(position);
		// Only the pin (the table id) comes from the tapped card. Type, row, column (the page offset) and rules
		// come from the owning page.
		if (owner.listener8 != null) {
			// notify the parent
			owner.listener8
					.onItemChosen(owner.categoryId,
							owner.rowIndex,
							owner.offset,
							item.getId(),
							owner.rules);
		}
		
	}
	
	
}
