/*
 * Deferred call to MailTabFragment.checkItemTag for one page and its list, posted on the list so
 * it runs after pending layout.
 */
package org.brironor.root;

import android.widget.ListView;

import org.brironor.ui.BaseFragment;

final class PostRunnable implements Runnable {
	final MailTabFragment owner;
	final BaseFragment item;
	final ListView list;
	
	PostRunnable(MailTabFragment activity, BaseFragment temp, ListView listview) {
		this.owner = activity;
		this.item = temp;
		this.list = listview;
	}
	
	public final void run() {
		owner.checkItemTag(item, list);
	}
}
