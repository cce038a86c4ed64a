/*
 * Callback that MailClickListener invokes with the clicked view and that row's MessageData.
 */
package org.brironor.adapter;

import android.view.View;

import org.brironor.model.MessageData;

public interface MailActionListener {

	void onMailClick(View view, MessageData item);
}
