package org.brironor.layout;

import org.brironor.listener.ConnectionListener;

final class InGameRelay implements ConnectionListener{
	final InGameLayout layout;

	InGameRelay(InGameLayout inGameLayout, InGameCallback gameHandler){
		layout = inGameLayout;

		handler = gameHandler;
	}
	
	private final InGameCallback handler;

	public final void onMoveStarted(){}

	/**
	 * Ends the game when the card move finishes. The handler must be non-null here.
	 */
	public final void onMoveFinished(){
		handler.onFinish();
	}
}
