/*
 * Relays MailListFragment's list scroll state to its scrollListener and requests the next mail
 * page from onScrollFinished.
 */
package org.brironor.ui;

import android.widget.AbsListView;

import org.brironor.command.CommandSender;
import org.brironor.model.IdNamePair;
import org.brironor.widget.ScrollListener;

final class ListScrollListener implements ScrollListener {
	
	final MailListFragment owner;
	
	ListScrollListener(MailListFragment _owner) {
		owner = _owner;
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		if (owner.scrollListener != null) {
			owner.scrollListener.onScrollStateChanged(view,
					scrollState);
		}
	}
	
	@Override
	public final void onScrollFinished() {
		final IdNamePair pair = (IdNamePair)owner.data;
		if (pair != null) {
			// The offset is the number of mails already loaded and the page size is 10: with 20
			// mails shown it requests (id, 20, 10), and a null owner.data sends nothing.
			CommandSender.getInstance().requestMailPage(
					pair.id, owner.items.size(), 10);
		}
	}
	
}
