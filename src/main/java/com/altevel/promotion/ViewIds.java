/*
 * Copies the promotion screen's view resource ids (list, banner, frame, close button, item image,
 * title and content) into package-level constants.
 */
package com.altevel.promotion;

import com.songbai.online.R;

/**
 * View ids of the promo_activity and promo_item layouts.
 */
final class ViewIds {
	static final int promoList = R.id.promoList;
	static final int bannerImage = R.id.bannerImage;
	static final int bannerFrame = R.id.bannerFrame;
	static final int closeButton = R.id.closeButton;
	static final int itemImage = R.id.itemImage;
	static final int itemTitle = R.id.itemTitle;
	static final int itemContent = R.id.itemContent;
}
