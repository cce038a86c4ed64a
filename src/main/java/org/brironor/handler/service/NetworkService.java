package org.brironor.handler.service;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.brironor.data.ExtNames;
import org.brironor.handler.card.Command;
import org.brironor.screens.ScreenNames;

/**
 * In-process bus between the live screens (not the server connection). Each screen binds one
 * service; send delivers a local command to every bound, started screen, the sender included.
 * CLEAR-TASK (ext 113) finishes screens: with cleartask "1" every screen but the sender (after a
 * login), otherwise every screen but the entry screen, which restartApp brings back. DARK-VIEW and
 * tutorial apply the setting (v, class_name) on every screen; anything else goes to
 * onReceiveCommand. sendDelayed hands a command on to the other screens later, e.g. a notice that
 * arrived on the entry screen.
 */
public final class NetworkService {
	private static final List<NetworkService> bound = new ArrayList<NetworkService>();
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	private final Activity activity;
	private IncomingCommandHandler handler;
	private boolean started;

	public NetworkService(Activity activity) {
		this.activity = activity;
	}

	public final void setHandler(IncomingCommandHandler handler) {
		this.handler = handler;
	}

	public final void bind() {
		synchronized (bound) {
			if (!bound.contains(this)) {
				bound.add(this);
			}
		}
	}

	public final void unbind() {
		synchronized (bound) {
			bound.remove(this);
		}
	}

	public final void start() {
		started = true;
	}

	public final void stop() {
		started = false;
	}

	private static List<NetworkService> receivers() {
		synchronized (bound) {
			return new ArrayList<NetworkService>(bound);
		}
	}

	public final void send(Command command) {
		for (NetworkService service : receivers()) {
			service.deliver(command, this);
		}
	}

	public final void sendDelayed(final Command command, long delayMillis) {
		mainHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				for (NetworkService service : receivers()) {
					if (service != NetworkService.this) {
						service.deliver(command, NetworkService.this);
					}
				}
			}
		}, delayMillis);
	}

	private void deliver(Command command, NetworkService sender) {
		if (!started || handler == null) {
			return;
		}
		// Attribute 22 is "name", as the screens write it.
		String name = command.getParams().get("name");
		if ("CLEAR-TASK".equals(name) || (name != null && name.equals(ExtNames.getInstance().getName(113)))) {
			boolean keepAlive = "1".equals(command.getParams().get("cleartask"));
			boolean entry = ScreenNames.SCREEN_NAMES[0].equals(activity.getLocalClassName());
			if (!(keepAlive && sender == this) && (keepAlive || !entry)) {
				handler.clearTask();
			}
		} else if ("DARK-VIEW".equals(name)) {
			handler.setDarkView(Boolean.parseBoolean(command.getParams().get("v")));
		} else if ("tutorial".equals(name)) {
			handler.setTutorialEnabled(Boolean.parseBoolean(command.getParams().get("v")),
					command.getParams().get("class_name"));
		} else {
			handler.onReceiveCommand(command);
		}
	}
}
