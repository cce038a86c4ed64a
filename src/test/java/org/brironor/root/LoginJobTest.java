/*
 * Drives the login screen's jobs under Robolectric against a local test game server: each test
 * launches LoginActivity through Jobs, fills and taps the real popup forms, then waits on the main
 * looper for a toast, an alert or the next started activity. startServer runs before each test,
 * starting a new server with one account on a free port. stopServer clears the system property the
 * Facebook test sets, then stops the server and the client's threads. toast() is the wait
 * condition shared by the tests whose outcome is a toast from the server.
 */
package org.brironor.root;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.facebook.login.LoginManager;
import com.songbai.online.R;

import java.time.Duration;
import java.util.concurrent.Callable;

import org.brironor.command.CommandSender;
import org.brironor.registry.GameState;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

import stub.server.Server;

/** Account and login jobs: the login screen and its forms against the stand-in game server. */
@RunWith(RobolectricTestRunner.class)
public class LoginJobTest {
	/**
	 * A new server per test, so accounts registered or passwords reset in one test never reach the
	 * next.
	 */
	private Server server;

	@Before
	public void startServer() throws Exception {
		server = Jobs.startServer();
		server.addAccount("annalee", "secret1");
	}

	@After
	public void stopServer() throws Exception {
		// Cleared after every test, so a later test's launch does not log in through Facebook.
		System.clearProperty(LoginManager.USER_SETTING);
		Jobs.stop(server);
	}

	private static Callable<Boolean> toast() {
		return new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// True once any toast has been shown; the test then reads the latest toast's text.
				return ShadowToast.getTextOfLatestToast() != null;
			}
		};
	}

	@Test
	public void loginWithUserAndPasswordOpensHome() throws Exception {
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		assertEquals("annalee", GameState.userName);
		// The level wheel's bar is drawn opaque.
		Canvas canvas = new Canvas();
		home.findViewById(R.id.cycel_progress).draw(canvas);
		ShadowCanvas drawn = shadowOf(canvas);
		assertEquals(0xFF, Color.alpha(drawn.getDrawnArc(drawn.getArcPaintHistoryCount() - 1).paint.getColor()));
	}

	@Test
	public void wrongPasswordShowsServerMessageAndStaysOnLoginScreen() throws Exception {
		LoginActivity login = Jobs.launch();
		Jobs.submitLogin(login, "annalee", "wrong12");
		Jobs.waitUntil(toast());
		assertEquals("Wrong user name or password", ShadowToast.getTextOfLatestToast());
		// loginState stays 0, its value at launch, so no login is in progress after the refusal.
		assertEquals(0, login.loginState);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void emptyPasswordIsRefusedByTheForm() throws Exception {
		LoginActivity login = Jobs.launch();
		Jobs.submitLogin(login, "annalee", "");
		// No wait is needed: the form checks the empty field before sending anything, so the toast
		// is already there.
		assertEquals(login.getString(R.string.input_password), ShadowToast.getTextOfLatestToast());
		assertEquals(0, login.loginState);
		// The form stays open after the refusal.
		assertNotNull(Jobs.form());
	}

	@Test
	public void unreachableServerShowsNetworkErrorAndStays() throws Exception {
		LoginActivity login = Jobs.launch();
		// The server is stopped after launch, so the launch still completes and only the login's
		// connection fails.
		server.stop();
		Jobs.submitLogin(login, "annalee", "secret1");
		Jobs.waitUntil(toast());
		assertEquals(login.getString(R.string.msg_error_network), ShadowToast.getTextOfLatestToast());
		assertEquals(0, login.loginState);
		assertNull(shadowOf(login).getNextStartedActivity());
	}

	@Test
	public void savedAccountLogsInAutomaticallyOnNextStart() throws Exception {
		Jobs.loginToHome("annalee", "secret1");
		// The first login saved the account; launch returns once loginState leaves 0, that is,
		// once the auto-login has started.
		LoginActivity again = Jobs.launch();
		// no login form (home's gift popups may still show)
		assertTrue(Jobs.form() == null || Jobs.form().findViewById(R.id.input_username) == null);
		assertNotNull(Jobs.next(again, HomeActivity2.class));
	}

	@Test
	public void registerThenLogInWithTheNewAccount() throws Exception {
		LoginActivity login = Jobs.launch();
		Jobs.tap(login.findViewById(R.id.register_button));
		View form = Jobs.form();
		((EditText) form.findViewById(R.id.input_username)).setText("newbie7");
		((EditText) form.findViewById(R.id.input_pwd)).setText("secret7");
		((EditText) form.findViewById(R.id.input_confirm_pwd)).setText("secret7");
		// The register button inside the popup, not the one on the login page tapped above.
		Jobs.tap(form.findViewById(R.id.register_button));
		Jobs.waitUntil(toast());
		assertEquals("Account newbie7 registered", ShadowToast.getTextOfLatestToast());
		// After registering, the popup shown is the login form, already filled with the new user
		// name.
		View loginForm = Jobs.form();
		assertEquals("newbie7", ((EditText) loginForm.findViewById(R.id.input_username)).getText().toString());
		Jobs.tap(loginForm.findViewById(R.id.login_button));
		assertNotNull(Jobs.next(login, HomeActivity2.class));
		assertEquals("newbie7", GameState.userName);
	}

	@Test
	public void forgotPasswordShowsTheServersAnswer() throws Exception {
		LoginActivity login = Jobs.launch();
		// Page 1 of the pager holds the forgot-password link and the language toggle.
		login.pager.setCurrentItem(1);
		Jobs.tap(login.fragments.get(1).getView().findViewById(R.id.forgot_pwd));
		View form = Jobs.form();
		((EditText) form.findViewById(R.id.txt_password)).setText("annalee");
		Jobs.tap(form.findViewById(R.id.send_account));
		Jobs.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// a lost-connection alert left over from an earlier test may show first
				return ShadowAlertDialog.getLatestAlertDialog() != null && String.valueOf(shadowOf(
						ShadowAlertDialog.getLatestAlertDialog()).getMessage()).startsWith("New password");
			}
		});
		String shown = shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
		assertTrue(shown, shown.startsWith("New password for annalee: "));
		// the new password logs in
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The new password is the text after the last space, e.g. "New password for x: abc123"
		// gives "abc123".
		Jobs.submitLogin(login, "annalee", shown.substring(shown.lastIndexOf(' ') + 1));
		assertNotNull(Jobs.next(login, HomeActivity2.class));
	}

	@Test
	public void facebookLoginGoesOnToTheGameServer() throws Exception {
		// Set before launch so that the Facebook login started by the button below reads it.
		System.setProperty(LoginManager.USER_SETTING, "Binh Tran");
		LoginActivity login = Jobs.launch();
		Jobs.tap(login.findViewById(R.id.facebook_button));
		assertNotNull(Jobs.next(login, HomeActivity2.class));
	}

	@Test
	public void hotlineDialsAndLanguageToggleChangesTexts() throws Exception {
		LoginActivity login = Jobs.launch();
		// The SIM is set to ready, so the hotline click goes on to start the dial intent.
		shadowOf((TelephonyManager) login.getSystemService(Context.TELEPHONY_SERVICE))
				.setSimState(TelephonyManager.SIM_STATE_READY);
		login.findViewById(R.id.call_hotline).performClick();
		Intent dial = shadowOf(login).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		assertEquals("tel:" + login.getString(R.string.hotline), dial.getDataString());

		// the code starts in "vi"; the toggle goes to "en" and back, relabelling both pages
		Button loginButton = (Button) login.findViewById(R.id.login_button);
		TextView language = (TextView) login.fragments.get(1).getView().findViewById(R.id.v_language);
		// at first start both pages show their labels in the current language
		assertEquals(login.getString(R.string.language_label), language.getText().toString());
		assertEquals(login.getString(R.string.login_btn), loginButton.getText().toString());
		Jobs.tap(language);
		// The label after one toggle, so that a second toggle can be seen to change it back to the
		// starting string.
		String english = loginButton.getText().toString();
		Jobs.tap(language);
		assertNotEquals(english, loginButton.getText().toString());
		assertEquals(login.getString(R.string.login_btn), loginButton.getText().toString());
	}

	@Test
	public void logoutFromHomeThenLogInAgainOnTheSameScreen() throws Exception {
		// The controller is kept so the same LoginActivity can later be paused, stopped, given the
		// logout intent and resumed.
		ActivityController<LoginActivity> screen = Robolectric.buildActivity(LoginActivity.class).setup();
		final LoginActivity login = screen.get();
		Jobs.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits only until the splash hides, not for loginState, because no saved account
				// exists yet to auto-login with.
				return login.splashView.getVisibility() != View.VISIBLE;
			}
		});
		Jobs.submitLogin(login, "annalee", "secret1");
		final HomeActivity2 home = Jobs.next(login, HomeActivity2.class);
		// Paused and stopped, as the system does when home covers the login screen.
		screen.pause().stop();
		// Back → Log out → OK, once home has shown a while (its promotion check runs after 2 s)
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		// A null event is passed; onKeyDown is expected to act on the key code alone.
		home.onKeyDown(KeyEvent.KEYCODE_BACK, null);
		// Runs the main looper so the logout confirmation popup shows before its OK is tapped.
		shadowOf(Looper.getMainLooper()).idle();
		Jobs.tap(Jobs.form().findViewById(R.id.ok_button));
		// the logout intent (CLEAR_TOP|SINGLE_TOP) brings back the login screen under home
		final Intent[] back = new Intent[1];
		Jobs.waitUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				if (back[0] == null)
					back[0] = shadowOf(home).getNextStartedActivity();
				return back[0] != null;
			}
		});
		assertEquals(LoginActivity.class.getName(), back[0].getComponent().getClassName());
		// The logout has cleared the session before the login screen returns.
		assertNull(GameState.session);
		// The intent is delivered to the same instance, then restart and resume, so login above is
		// still the screen the test submits to.
		screen.newIntent(back[0]).restart().resume();
		Jobs.submitLogin(login, "annalee", "secret1");
		assertNotNull(Jobs.next(login, HomeActivity2.class));
	}

	@Test
	public void lostConnectionOnHomeRestartsAtLoginScreen() throws Exception {
		HomeActivity2 home = Jobs.loginToHome("annalee", "secret1");
		server.stop();
		// Stopping the server drops the connection, and home then starts the login screen.
		assertNotNull(Jobs.next(home, LoginActivity.class));
		// The command sender reports itself disconnected after the drop.
		assertFalse(CommandSender.getInstance().connected);
	}
}
