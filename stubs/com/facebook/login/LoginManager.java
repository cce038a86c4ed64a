// Plain stand-in for the social SDK's login (the sign-in service is not rebuilt). A login signs in
// the user that the setting names: the system property "stub.facebook.user" (a display name),
// giving that user a token; with no user named it answers as a user who cancelled. The answer comes
// on the main thread, as the real dialog's would.
package com.facebook.login;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.Collection;
import java.util.UUID;

public final class LoginManager {
	public static final String USER_SETTING = "stub.facebook.user";
	private static final LoginManager instance = new LoginManager();
	private FacebookCallback<LoginResult> callback;
	private DefaultAudience audience = DefaultAudience.FRIENDS;

	public static LoginManager getInstance() {
		return instance;
	}

	public void setDefaultAudience(DefaultAudience audience) {
		this.audience = audience;
	}

	public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
		this.callback = callback;
	}

	public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
		final String user = System.getProperty(USER_SETTING);
		final FacebookCallback<LoginResult> target = callback;
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (TextUtils.isEmpty(user)) {
					if (target != null) {
						target.onCancel();
					}
					return;
				}
				AccessToken token = new AccessToken(UUID.randomUUID().toString(), user);
				AccessToken.setCurrentAccessToken(token);
				if (target != null) {
					target.onSuccess(new LoginResult(token));
				}
			}
		});
	}

	public void logOut() {
		AccessToken.setCurrentAccessToken(null);
	}
}
