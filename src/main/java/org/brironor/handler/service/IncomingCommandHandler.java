package org.brironor.handler.service;

import org.brironor.handler.card.Command;

/**
 * A live screen as NetworkService delivers to it: server commands go to handleCommand, the local
 * commands other screens send go to the callbacks named after them.
 */
public interface IncomingCommandHandler {
	void handleCommand(Command command);

	void onReceiveCommand(Command command);

	void clearTask();

	void setDarkView(boolean visible);

	void setTutorialEnabled(boolean flag, String name);

	void onMessage(String message);
}
