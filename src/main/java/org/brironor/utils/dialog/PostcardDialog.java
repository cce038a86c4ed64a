/*
 * Popup listing rows of cards. showCards rebuilds the container with one row per item and squeezes
 * the cards together when a row would be wider than the width read in bindViews. Each row gets the
 * current selection listener.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

import com.songbai.online.R;

import org.brironor.model.ItemInfo;
import org.brironor.base.GameScreen;
import org.brironor.widget.ClickAnimator;
import org.brironor.widget.ItemMenu2;
import org.brironor.widget.ItemSelectedListener;

import java.util.List;

public final class PostcardDialog extends BasePopupWindow implements View.OnClickListener {

	private int playerIndex;
	private LinearLayout dialogContainer;
	private GameScreen game;
	private int maxWidth = 0;

	public PostcardDialog(GameScreen game, DialogHost host, int playerIndex) {
		super(host);
		this.playerIndex = playerIndex;
		this.game = game;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.postcard;
	}

	@Override
	public final void bindViews(View contentView) {
		View button = contentView.findViewById(R.id.close_button);
		ClickAnimator.bindTouchListener(button, this);

		dialogContainer = (LinearLayout) contentView.findViewById(R.id.dialog_container);

		Context ctx = contentView.getContext();
		// Stays zero until bindViews runs.
		maxWidth = (int) ctx.getResources().getDimension(R.dimen.layx374);
	}

	public final void showCards(List<ItemInfo> list) {
		// Requires bindViews to have run, since dialogContainer is set there.
		dialogContainer.removeAllViews();
		for (ItemInfo itemInfo : list) {
			ItemMenu2 menu = new ItemMenu2(game, this);
			int[] player = itemInfo.values;
			int len = player.length;
			int itemWidth = game.getCardWidth();

			int margin = 0;
			if (itemWidth * len > maxWidth) {
				// Overlap per card when the row overflows. Example: width 400 and 8 cards 60 wide
				// give 480 minus 400, which is 80, spread over 7 gaps; integer division leaves 11.
				margin = (itemWidth * len - maxWidth) / (len - 1);
			}
			String messages = "card margin: " + margin;

			int index = 0;
			for (int i : player) {
				menu.addItem(playerIndex, i, margin, index++);
			}
			menu.setTag(itemInfo);
			// Read on each call, so rows added before setSelectionListener keep the earlier
			// listener.
			menu.setListener(cardSelector);
			dialogContainer.addView(menu, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		}
	}

	public ItemSelectedListener cardSelector;

	public final void setSelectionListener(ItemSelectedListener listener) {
		this.cardSelector = listener;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == R.id.close_button) {
			dismiss();
		}
	}
}
