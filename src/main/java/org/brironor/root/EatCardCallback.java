package org.brironor.root;

import org.brironor.layout.InGameCallback;
import org.brironor.sound.SoundManager;
import org.brironor.widget.SitGroup;

/**
 * Commands pause while the received card is arranged. The money sound variant plays only when isChot
 * is set and the owner is not local.
 */
final class EatCardCallback 
implements InGameCallback {

	final HolaRoom room;
	final SitGroup table;
	
	EatCardCallback(HolaRoom room,
         SitGroup table) {
		this.room = room;
		this.table = table;
	}

	@Override
	public final void onStart() {
		HolaRoom.pauseCommands();
		SoundManager
		.playMoney(
				   room.isChot 
				&& !table.seatState.isLocalPlayer());
	}

	@Override
	public final void onFinish() {
		HolaRoom.resumeCommands();
	}

}
