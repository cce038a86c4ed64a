package org.brironor.root;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.Transformation;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.songbai.online.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import org.brironor.command.CommandSender;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import stub.server.Server;

/**
 * Shared support for the job tests: wait on the app's threads, launch the login screen, tap a
 * widget as a finger does, and log in to home through the login form.
 */
public final class Jobs {
	private Jobs() {
	}

	/** The stand-in game server on a free port of this machine, as the last server the app connected to. */
	public static Server startServer() throws Exception {
		Server server = Server.start(0);
		RuntimeEnvironment.getApplication().getSharedPreferences("vn.gviet.apps.ionline", Context.MODE_PRIVATE)
				.edit().putString("IP_CONNECTED", server.getAddress()).commit();
		return server;
	}

	/** The client's service host (app.properties "host") pointed at a stand-in; null: the file's again. */
	public static void serviceHost(String host) throws Exception {
		java.lang.reflect.Field field = org.brironor.utils.GameUtils.class.getDeclaredField("serviceHost");
		field.setAccessible(true);
		field.set(null, host);
	}

	/** Runs the main looper (and lets the network and queue threads work) until done holds. */
	public static void waitUntil(Callable<Boolean> done) throws Exception {
		// Looper time runs at most about twice as fast as real time, so the client's own timeouts
		// (the 18 s reply timer) hold on a slow machine; up to a minute of real time.
		long end = System.currentTimeMillis() + 60000;
		while (!done.call() && System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(40));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	/** The launcher activity, through the splash and the resource load (and an auto-login's start). */
	public static LoginActivity launch() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.splashView.getVisibility() != View.VISIBLE || login.loginState != 0;
			}
		});
		return login;
	}

	/**
	 * A tap on a view bound by ClickAnimator: down, then up once the bounce has played (Robolectric
	 * draws no frames, so the bounce is cleared here). Plain click listeners get performClick.
	 */
	public static void tap(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 0, 0, 0));
		if (view.getTag(R.id.KEY_ANIMATION) == null) {
			view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_CANCEL, 0, 0, 0));
			view.performClick();
			return;
		}
		view.clearAnimation();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 0, 0, 0));
	}

	/** The popup form showing now, or null. */
	public static View form() {
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		return popup != null && popup.isShowing() ? popup.getContentView() : null;
	}

	/** Login page → login form → fields filled → its login button (the form's own checks run). */
	public static void submitLogin(final LoginActivity login, String user, String password) throws Exception {
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.findViewById(R.id.login_button) != null && login.findViewById(R.id.login_button).isShown();
			}
		});
		tap(login.findViewById(R.id.login_button));
		View form = form();
		assertNotNull("login form", form);
		((EditText) form.findViewById(R.id.input_username)).setText(user);
		((EditText) form.findViewById(R.id.input_pwd)).setText(password);
		tap(form.findViewById(R.id.login_button));
	}

	/** The activity the given one started last, built as the system would start it. */
	public static <T extends Activity> T next(final Activity from, Class<T> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				if (started[0] == null)
					started[0] = shadowOf(from).getNextStartedActivity();
				return started[0] != null;
			}
		});
		assertTrue(started[0].getComponent().getClassName(),
				started[0].getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/**
	 * For @After: closes the game connection, stops the server (dropping every connection, old
	 * ones too) and waits for the client's read/write threads to end, so none reaches the next test.
	 */
	public static void stop(Server server) throws InterruptedException {
		CommandSender.getInstance().close();
		server.stop();
		for (Thread t : Thread.getAllStackTraces().keySet())
			if (t.getClass().getName().startsWith("org.brironor.command."))
				t.join(2000);
	}

	/**
	 * Plays the view animations under root to their end, as drawn frames would (Robolectric draws
	 * none), so their end listeners run; an animation's listener may start the next one.
	 */
	public static void endAnimations(View root) {
		for (int pass = 0; pass < 10; pass++) {
			List<View> running = new ArrayList<View>();
			animated(root, running);
			for (View view : running) {
				Animation animation = view.getAnimation();
				View parent = (View) view.getParent();
				if (!animation.isInitialized())
					animation.initialize(view.getWidth(), view.getHeight(), parent.getWidth(), parent.getHeight());
				long now = AnimationUtils.currentAnimationTimeMillis();
				animation.getTransformation(now, new Transformation());
				animation.getTransformation(now + animation.computeDurationHint() + 1, new Transformation());
				if (view.getAnimation() == animation)
					view.clearAnimation();
			}
			if (running.isEmpty())
				return;
		}
	}

	private static void animated(View view, List<View> out) {
		Animation animation = view.getAnimation();
		if (animation != null && !animation.hasEnded() && animation.getRepeatCount() != Animation.INFINITE)
			out.add(view);
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				animated(((ViewGroup) view).getChildAt(i), out);
	}

	/** Launch, log in through the login form, and the home screen the login reply opens. */
	public static HomeActivity2 loginToHome(String user, String password) throws Exception {
		LoginActivity login = launch();
		submitLogin(login, user, password);
		return next(login, HomeActivity2.class);
	}
}
