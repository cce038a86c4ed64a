package org.brironor.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.songbai.online.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.brironor.base.Application;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.Server;

/**
 * The start, as the README runs it: the stand-in game server on this machine, then the launcher
 * activity under the real Application, through the splash and the resource load to the login
 * screen. A first-time player has no saved account, so the login screen offers register: that
 * connects, takes the key and registers with the stand-in, and the login form comes back filled
 * in. Each screen is printed as it shows.
 */
@RunWith(RobolectricTestRunner.class)
public class StartTest {
	private Server server;

	/**
	 * A free port, so a stand-in already running on 19890 does not clash; the client's saved
	 * server address (the setting checkServerConnection tries first) points at it.
	 */
	@Before
	public void startServer() throws Exception {
		server = Jobs.startServer();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void launchLoadsToLoginScreenAndRegistersWithStandIn() throws Exception {
		final LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertTrue(RuntimeEnvironment.getApplication() instanceof Application);

		// Splash and resource load: the splash goes once LoadResourcesTask is done.
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return login.splashView.getVisibility() != View.VISIBLE;
			}
		});
		System.out.println(screen(login));
		assertTrue(login.findViewById(R.id.login_button).isShown());

		// Register, as the register form does once its fields pass: connect, key exchange, ext 35.
		login.startRegister("player1", "secret1");
		waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowToast.getTextOfLatestToast() != null;
			}
		});
		System.out.println(screen(login));
		PopupWindow form = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertNotNull(form);
		assertTrue(form.isShowing());
		EditText user = (EditText) form.getContentView().findViewById(R.id.input_username);
		assertEquals("player1", user.getText().toString());
	}

	/** Runs the main looper (and lets the network and queue threads work) until done holds. */
	private static void waitUntil(Callable<Boolean> done) throws Exception {
		for (int i = 0; i < 600 && !done.call(); i++) {
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
			Thread.sleep(20);
		}
		assertTrue("timed out", done.call());
	}

	/** The screen now showing: the activity, the texts it shows, an open form and the last toast. */
	static String screen(Activity activity) {
		StringBuilder out = new StringBuilder("== screen: ").append(activity.getClass().getSimpleName()).append('\n');
		texts(activity.getWindow().getDecorView(), out);
		PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		if (popup != null && popup.isShowing()) {
			out.append("  -- form --\n");
			texts(popup.getContentView(), out);
		}
		if (ShadowToast.getTextOfLatestToast() != null)
			out.append("  toast: ").append(ShadowToast.getTextOfLatestToast()).append('\n');
		return out.toString();
	}

	private static void texts(View view, StringBuilder out) {
		if (view.getVisibility() != View.VISIBLE)
			return;
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			boolean secret = ((TextView) view).getTransformationMethod() instanceof PasswordTransformationMethod;
			if (text.length() > 0)
				out.append(view instanceof EditText ? "  [" : "  ").append(secret ? "****" : text)
						.append(view instanceof EditText ? "]\n" : "\n");
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++)
				texts(group.getChildAt(i), out);
		}
	}
}
