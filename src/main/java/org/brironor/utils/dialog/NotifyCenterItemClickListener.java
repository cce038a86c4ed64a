/*
 * Handles taps on the message list: it tells the center's listener which item was picked, removes
 * the item from the message center, refreshes the list without rebuilding the tab buttons, and
 * closes the center.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;

import org.brironor.message.MessageCenter;
import org.brironor.message.MessageItem;

final class NotifyCenterItemClickListener implements OnItemClickListener {

	
	final NotifyCenterView owner;
	
	NotifyCenterItemClickListener(NotifyCenterView owner) {
		this.owner = owner;
	}

	@Override
	public final void onItemClick(AdapterView<?> adapterview, View view,
			int index, long l) {
		try
		{
			
			MessageItem item = this.owner.adapter.getItem(index);
			
			if (this.owner.listener != null)
			{
				this.owner.listener.onItemSelected(item);
			}
			
			// The callback created here forwards the message center's onChanged to the listener's
			// onComplete.
			MessageCenter.getInstance().remove(item, true, new NotifyCenterSelectCallback(this));
			
			this.owner.refreshData(false);
			this.owner.dismiss();
		}
		catch (Exception e)
		{
			
		}
	}
}
