// Plain stand-in for the social SDK's link-share content.
package com.facebook.share.model;

import android.net.Uri;

/**
 * Unlike the SDK's class, it extends no ShareContent and holds only the link.
 */
public final class ShareLinkContent {
	private final Uri contentUrl;

	ShareLinkContent(Builder builder) {
		this.contentUrl = builder.contentUrl;
	}

	public Uri getContentUrl() {
		return contentUrl;
	}

	public static final class Builder {
		Uri contentUrl;

		public Builder setContentUrl(Uri contentUrl) {
			this.contentUrl = contentUrl;
			return this;
		}

		public ShareLinkContent build() {
			return new ShareLinkContent(this);
		}
	}
}
