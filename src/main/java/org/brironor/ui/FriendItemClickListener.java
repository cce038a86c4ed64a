/*
 * Routes a tap on a friend row by the friend's amount field: 2 asks whether to cancel the sent
 * invite, 0 asks whether to accept or reject the request, and any other value is handed to the
 * fragment's itemListener. Dialog buttons are wired to AbortInviteCallback, AcceptFriendCallback
 * and RejectFriendCallback, which send the matching request through CommandSender, and dialogs are
 * shown through the fragment's dialogManager.
 */
package org.brironor.ui;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import com.songbai.online.R;

import org.brironor.model.PurchaseDetail;
import org.brironor.utils.dialog.DialogFactory;

final class FriendItemClickListener implements AdapterView.OnItemClickListener {

	final FriendListFragment fragment;
	
	FriendItemClickListener( FriendListFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		try {
			// position indexes friends directly. Any exception, such as an out-of-range position,
			// is logged and the tap does nothing.
			PurchaseDetail friend = fragment.friends.get(position);
			if (friend.amount == 2) {
				// Only the first button gets a callback; the second is passed null, so no request
				// is tied to it.
				DialogFactory.showTwoButtonDialog(fragment.getString(R.string.notify_label), 
						String.format( fragment.getResources().getString(R.string.qst_abort_invite), friend.label), 
						new AbortInviteCallback(this, friend), 	null,
						fragment.getString(R.string.cancel_send_friend),
						fragment.getString(R.string.dimiss),
						fragment.dialogManager);
			} else if ( friend.amount == 0 ) {
				// Here both buttons carry a callback: the first accepts, the second rejects.
				DialogFactory.showTwoButtonDialog(fragment.getString(R.string.notify_label), 
						String.format( fragment.getResources().getString(R.string.qst_accept_friend), friend.label), 
						new AcceptFriendCallback( this, friend ), new RejectFriendCallback( this, friend ),
						fragment.getString(R.string.str_ok),
						fragment.getString(R.string.abort_friend),
						fragment.dialogManager );
						
			} else if (fragment.itemListener != null) {
				// Amount 1 and any other value reach here; with no itemListener the tap has no
				// effect.
				fragment.itemListener.addItem(friend);
			}
		} catch (Exception e) {
			Log.e("FriendItemClickListener", "Friend tap failed at position " + position, e);
		}
	
	}

}
