/*
 * Handler that, for any message it dispatches, makes EndlessListPage's adapter redraw its rows if
 * that adapter exists.
 */
package org.brironor.ui;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;

final class RefreshHandler extends WeakReferenceHandler {

	final EndlessListPage owner;
	
	RefreshHandler(EndlessListPage _owner, EndlessListPage target) {
		super(target);
		owner = _owner;
	}

	@Override
	protected final void dispatch(Object ref, Message msg) {
		if (owner.adapter != null) {
			owner.adapter.notifyDataSetChanged();
		}
	}

}
