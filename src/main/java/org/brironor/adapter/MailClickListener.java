/*
 * Forwards a click on a mail row's control to the adapter's listener, passing the mail captured at
 * bind time. Nothing happens if no listener is set.
 */
package org.brironor.adapter;

import android.view.View;

import org.brironor.model.MessageData;

final class MailClickListener implements View.OnClickListener {

	final MailAdapter adapter;
	final MessageData mail;

	MailClickListener(MailAdapter adapter, MessageData mail) {
		this.adapter = adapter;
		this.mail = mail;
	}

	@Override
	public final void onClick(View view) {

		if (adapter.listener != null) {
			adapter.listener.onMailClick(view, mail);
		}
	}

}
