/*
 * Process-wide singleton that owns a stack of game sessions and the CommandQueue whose worker
 * thread feeds MainHandler. Its static helpers reach both through the instance set in the
 * constructor, so they need the application constructed and, for queue calls, onCreate run first.
 */
package org.brironor.base;

import android.os.Handler;

import java.util.List;
import java.util.Stack;

import org.brironor.command.Packet;
import org.brironor.handler.card.Command;
import org.brironor.listener.GameSession;

public class Application extends android.app.Application {
    static Application instance = null;

    private Stack<GameSession> activityStack = new Stack<>();
    private CommandQueue commandQueue = null;
    private Handler handler = new MainHandler(this);
    private boolean running = true;

    public Application() {
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    public static void dispatchCommands(List<Command> commands) {
        while (!commands.isEmpty()) {
            // Taking from the tail and pushing to the front keeps the list's order at the head:
            // [a, b, c] ends up as a, b, c ahead of older items. The caller's list is emptied.
            instance.commandQueue.enqueueFirst(commands.remove(commands.size() - 1));
        }
    }

    public static void pushActivity(GameSession activity, boolean resume) {
        instance.activityStack.push(activity);
        if (resume) {
            instance.resume();
        }
    }

    public static void enqueueMessage(Packet packet) {
        instance.commandQueue.enqueue(packet);
    }

    public static void clearActivityStack() {
        instance.activityStack.clear();
    }

    public static void clearQueue() {
        instance.commandQueue.clearItems();
    }

    final GameSession peekActivity() {
        return this.activityStack.isEmpty() ? null : this.activityStack.peek();
    }

    public final void popActivity(String userId) {
        GameSession top = peekActivity();

        String msg = "pop activity: " + userId + ",top: " + top;

        // Pops only when the top session's screen name matches; otherwise, including on an empty
        // stack, the stack is left as is.
        if (top != null && top.getScreenName().equals(userId)) {
            instance.activityStack.pop();
        }
    }

    public final void pause() {
        this.running = false;
        instance.commandQueue.suspend();
    }

    public final void resume() {
        this.running = true;
        instance.commandQueue.resume();
    }

    public final boolean isPaused() {
        return !running;
    }

    public final boolean isRunning() {
        return running;
    }

    @Override
	public void onCreate() {
		super.onCreate();
		
		// An earlier queue is stopped, ending its worker loop, before a new one on the same
		// handler replaces it.
		if (commandQueue != null) {
			commandQueue.stop();
		}
		commandQueue = new CommandQueue(handler);
		commandQueue.start();
	}

}
