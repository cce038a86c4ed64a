/*
 * Handles taps on the detail view link: it reads the news item stored in the view's tag, asks the
 * command sender for news by that item's getOutId() unless the id is -1, and then dismisses the
 * center.
 */
package org.brironor.utils.dialog;

import android.view.View;
import android.view.View.OnClickListener;

import org.brironor.command.CommandSender;
import org.brironor.model.NewsItem;

final class NotifyCenterDetailClickListener implements OnClickListener {

	final NotifyCenterView owner;
	
	NotifyCenterDetailClickListener(NotifyCenterView owner) {
		this.owner = owner;
	}

	@Override
	public final void onClick(View v) {
		try
		{
			NewsItem item = (NewsItem) v.getTag();
			
			if (item != null && item.getOutId() != -1)
			{
				CommandSender.getInstance().requestNews(item.getOutId());
			}
			
			this.owner.dismiss();
		}
		catch (Exception e)
		{
			
		}
	}
}
