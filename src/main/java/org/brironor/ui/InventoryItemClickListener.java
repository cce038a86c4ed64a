/*
 * Opens a dialog for the tapped grid item, starting from the centre of the tapped cell. In
 * dialogMode it opens an ItemInfoDialog marked expired; otherwise it opens an ItemBuyDialog. Both
 * get the fragment's dialogHost, title and bitmaps.
 */
package org.brironor.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import org.brironor.model.SeatInfo;
import org.brironor.utils.dialog.ItemBuyDialog;
import org.brironor.utils.dialog.ItemInfoDialog;

final class InventoryItemClickListener implements AdapterView.OnItemClickListener {
	final InventoryGridFragment fragment;

	InventoryItemClickListener(InventoryGridFragment instance) {
		this.fragment = instance;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view, int position, long id) {
		try {
			int[] pos = new int[2];
			// These are the window coordinates of the cell's top-left corner. Adding half the
			// width and half the height gives the centre; for example, an 80x60 cell at (100, 200)
			// gives (140, 230).
			view.getLocationInWindow(pos);
			String spos = "pX: " + (pos[0] + view.getWidth()/2) + ",pY: " + (pos[1] + view.getHeight()/2);
			SeatInfo item = fragment.items
					.get(position);
			if (fragment.dialogMode) {
				ItemInfoDialog itemInfoDialog = new ItemInfoDialog(
						fragment.dialogHost);
				itemInfoDialog.setStartPosition(
						(pos[0] + view.getWidth()/2), pos[1] + view.getHeight()/2);
				itemInfoDialog.markExpired();
				itemInfoDialog.setTitle(fragment.getTitle());
				itemInfoDialog.showItem(item, fragment.bitmaps);
			} else {
				ItemBuyDialog dialog = new ItemBuyDialog(
						fragment.dialogHost);
				dialog.setStartPosition(
						(pos[0] + view.getWidth()/2), pos[1] + view.getHeight()/2);
				dialog.setTitle(fragment.getTitle());
				dialog.showItem(item, fragment.bitmaps);
			}
		} catch (Exception e) {
			// Any failure, such as a position outside items, is logged with the position, and the
			// tap is ignored.
			Log.e("InventoryItemClick", "Could not show item dialog at position " + position, e);
		}
	}
	
}
