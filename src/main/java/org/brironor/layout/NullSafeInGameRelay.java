package org.brironor.layout;

import org.brironor.listener.ConnectionListener;

final class NullSafeInGameRelay implements ConnectionListener{
	final InGameLayout layout;

	NullSafeInGameRelay(InGameLayout inGameLayout, InGameCallback gameHandler){
		layout = inGameLayout;

		handler = gameHandler;
	}

	private final InGameCallback handler;

	public final void onMoveStarted(){}

	/**
	 * Behaves like InGameRelay but tolerates a null handler; finishing then does nothing.
	 */
	public final void onMoveFinished(){
		if(handler != null){
			handler.onFinish();
		}
	}
}
