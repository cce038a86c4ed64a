/*
 * Builds the action menu for a friend row when its action icon is used. Entries are added in
 * order: join (id 2) only when hasLevel is true, view info (id 0) always, then by amount: 1 adds
 * remove (id 1), 0 adds accept (id 3) and reject (id 1), and any other value adds cancel invite
 * (id 1). These ids are the cases FriendListFragment.a switches on.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.ImageView;

import b.a.a.a_2;
import b.a.a.d;

import com.songbai.online.R;

import org.brironor.adapter.FriendActionListener;
import org.brironor.model.PurchaseDetail;

final class FriendItemMenuListener implements FriendActionListener {
	
	final FriendListFragment fragment;

	FriendItemMenuListener( FriendListFragment fragment ) {
		this.fragment = fragment;
	}

	@Override
	public final void onFriendAction( View view, PurchaseDetail friend) {
		d menuContext = new d(
				fragment.getActivity(), 2 );
		if( friend.hasLevel( ) ) {
			menuContext.a( new a_2( 2,
					fragment.getString( R.string.join_board ) ) );
		}
		menuContext.a( new a_2( 0,
				fragment.getString( R.string.view_info ) ) );
		if( friend.amount == 1 ) {
			menuContext.a( new a_2( 1,
					fragment.getString( R.string.denied_friend ) ) );
		} else if( friend.amount == 0 ) {
			menuContext.a( new a_2( 3,
					fragment.getString( R.string.accept_friend ) ) );
			menuContext.a( new a_2( 1,
					fragment.getString( R.string.abort_friend ) ) );
		} else {
			menuContext.a( new a_2( 1,
					fragment.getString( R.string.cancel_send_friend ) ) );
		}
		// The clicked view must be an ImageView or the cast throws ClassCastException; its image
		// is switched to sub_icon and it is handed to AddIconCallback with this listener.
		ImageView icon = (ImageView) view;
		icon.setImageResource( R.drawable.sub_icon );
		menuContext.a( new AddIconCallback( this, icon ) );
		menuContext.a( fragment );
		menuContext.a( friend );
		menuContext.b( view );
	}

}
