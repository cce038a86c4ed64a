/*
 * WeakReferenceHandler created by MissionDialog with the dialog as its referent; its dispatch
 * method does nothing with any message.
 */
package org.brironor.utils.dialog;

import android.os.Message;

import org.brironor.handler.WeakReferenceHandler;

final class MissionHandler extends WeakReferenceHandler {
	
	final MissionDialog dialog;

	MissionHandler(MissionDialog dialog2, MissionDialog mission) {
		super(mission);
		dialog = dialog2;
	}

	@Override
	protected final void dispatch(Object handler, Message msg) {
	}
}
