/*
 * Dialog that shows a titled row of CardView choices, one for each Version passed to setChoices.
 * Clicking a card goes through ChoiceCardClickListener to the ChoiceListener and then dismisses
 * the dialog. initView must have bound the container and title before setChoices is called.
 */
package org.brironor.utils.dialog;

import android.widget.LinearLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.model.Version;
import org.brironor.base.GameScreen;
import org.brironor.widget.CardView;

public final class ChoiceCardDialog extends BaseDialog2 {
	private GameScreen game;
	private int seatIndex = 0;
	private LinearLayout container;
	private TextView titleView;

	/**
	 * Package-private so ChoiceCardClickListener can read it when a click happens. It can
	 * therefore be set after the cards are built.
	 */
	ChoiceListener listener;

	public ChoiceCardDialog(GameScreen game, DialogHost host, int seat) {
		super(host);
		this.seatIndex = seat;
		this.game = game;
		// The dialog is made non-cancelable, so picking a card is the way it closes.
		setCancelable(false);
	}

	public final void setListener(ChoiceListener listener) {
		this.listener = listener;
	}

	public final void setChoices(Version[] list, String title) {
		// Each call replaces the cards shown before. An empty array leaves the title and no cards.
		container.removeAllViews();

		titleView.setText(title);

		// The layx5 dimension is converted to whole pixels. It is the gap placed between
		// neighbouring cards.
		int margin = (int) controller.getContext().getResources().getDimension(R.dimen.layx5);
		int pos = 0;
		for (final Version v : list) {
			final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(game.getCardWidth(), game
					.getCardHeight());
			// Only the first card gets no left margin. With three cards the margins are 0, margin,
			// margin, so the gaps appear only between cards.
			lp.leftMargin = (pos++ == 0) ? 0 : margin;
			final CardView cardView = new CardView(game);
			cardView.setTag(v);
			cardView.setCard(seatIndex, v.getMajor());
			cardView.setLayoutParams(lp);
			container.addView(cardView);
			cardView.setOnClickListener(new ChoiceCardClickListener(this, v));
		}
	}

	@Override
	public final void initView() {
		container = (LinearLayout) findViewById(R.id.container);
		titleView = (TextView) findViewById(R.id.choice_title);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.holdem_choice_card;
	}
}
