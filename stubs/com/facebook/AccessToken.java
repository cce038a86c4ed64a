// Plain stand-in for the social SDK's access token (the sign-in service is not rebuilt): the token
// the stand-in LoginManager issued to the user its setting names, null until then.
package com.facebook;

public final class AccessToken {
	private static AccessToken current;
	private final String token;
	private final String userName;

	public AccessToken(String token, String userName) {
		this.token = token;
		this.userName = userName;
	}

	public static AccessToken getCurrentAccessToken() {
		return current;
	}

	public static void setCurrentAccessToken(AccessToken token) {
		current = token;
	}

	public String getToken() {
		return token;
	}

	/** The signed-in user's name, which the stand-in graph answers with. */
	public String getUserName() {
		return userName;
	}
}
