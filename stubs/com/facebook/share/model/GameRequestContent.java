// Plain stand-in for the social SDK's game-request content.
package com.facebook.share.model;

/**
 * Unlike the SDK's class, it holds only a message and a recipient, with no title or data.
 */
public final class GameRequestContent {
	private final String message;
	private final String to;

	GameRequestContent(Builder builder) {
		this.message = builder.message;
		this.to = builder.to;
	}

	public String getMessage() {
		return message;
	}

	public String getTo() {
		return to;
	}

	public static final class Builder {
		String message;
		String to;

		public Builder setMessage(String message) {
			this.message = message;
			return this;
		}

		public Builder setTo(String to) {
			this.to = to;
			return this;
		}

		public GameRequestContent build() {
			return new GameRequestContent(this);
		}
	}
}
