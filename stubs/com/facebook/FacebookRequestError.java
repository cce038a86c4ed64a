// Plain stand-in for the social SDK's graph error.
package com.facebook;

public final class FacebookRequestError {
	private final String message;

	public FacebookRequestError(String message) {
		this.message = message;
	}

	public String getErrorMessage() {
		return message;
	}
}
