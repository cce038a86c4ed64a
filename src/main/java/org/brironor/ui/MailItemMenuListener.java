/*
 * Handles the action button of a MailListFragment row. Disabled mails get a delete confirmation,
 * while other mails get a three-option menu whose choice is handled by MailListFragment.a.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.ImageView;

import com.songbai.online.R;

import org.brironor.adapter.MailActionListener;
import org.brironor.model.MessageData;
import org.brironor.utils.dialog.DialogFactory;

import b.a.a.a_2;
import b.a.a.d;

final class MailItemMenuListener implements MailActionListener {
	
	final MailListFragment owner;
	
	MailItemMenuListener(MailListFragment _owner) {
		owner = _owner;
	}
	
	@Override
	public final void onMailClick(View view,
			MessageData mail) {
		
		// MailListFragment sets isEnabled only for mails loaded while the filter attribute was
		// absent, so mails from a filtered listing can only be deleted.
		if (mail.isEnabled == false) { // remove it directly
			DeleteMailCallback callback = new DeleteMailCallback(this,
					mail);
			final String msg = owner.getResources().getString(
					R.string.qst_remove_email);
			DialogFactory.showSimpleDialog(msg, callback, 
					owner.listener);
			return;
		}
			
		// there are some operations to show
		final ImageView iconPtr = (ImageView) view;
		iconPtr.setImageResource(R.drawable.sub_icon);
		final d listMenu = new d(owner.getActivity(), 2);
		listMenu.a(new MailMenuDismissListener(this, iconPtr));
		
		// Ids 2, 1 and 0 must match the cases in MailListFragment.a: view info, remove
		// and report spam.
		listMenu.a(new a_2(2, owner
				.getString(R.string.view_info)));
		
		listMenu.a(new a_2(1, owner
				.getString(R.string.email_remove)));
		
		listMenu.a(new a_2(0, owner
				.getString(R.string.email_report)));
		
		// notify
		listMenu.a(owner);
		// MailListFragment.a casts tag.c() to MessageData, so the object attached here must be the
		// mail.
		listMenu.a(mail);
		listMenu.b(view);
	}
	
}
