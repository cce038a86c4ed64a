// Plain stand-in for the social SDK's share result type.
package com.facebook.share;

public interface Sharer {
	final class Result {
		private final String postId;

		public Result(String postId) {
			this.postId = postId;
		}

		public String getPostId() {
			return postId;
		}
	}
}
