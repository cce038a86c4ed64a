/*
 * A full-screen layer holding a chip counter per seat and a token dealer, both keyed by seat
 * number. createViews inflates one layout and wraps each seat's text, base coin image and four
 * coin images into a CoinCounter for keys 0 through 11. It also stores dealer target points for
 * some seats, adds the tree to this layer and saves the dealer's position. The other methods look
 * up these maps by seat number to hand a counter to a seat or target, move the dealer, or clear a
 * seat's chips. Until createViews runs, every lookup finds nothing.
 */
package org.brironor.layout;

import android.content.Context;
import android.graphics.Point;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.widget.ChipTarget;
import org.brironor.widget.CoinCounter;
import org.brironor.widget.SitGroup;
import org.brironor.widget.TokenDealer;

public class ChipLayer extends BaseLayout {
	/**
	 * Null until createViews runs; hideDealer checks for that.
	 */
	private TokenDealer dealer;

	/**
	 * Keyed by the number from seatState.getSeat(). The constructors leave it empty, so get
	 * returns null for every seat until createViews fills it.
	 */
	private SparseArray<CoinCounter> chipViews;

	/**
	 * Filled only by createViews, for seats 0, 1 and 4 through 11. Seats 2 and 3 get no point, so
	 * the dealer never moves for them.
	 */
	private SparseArray<Point> chipPositions;

	public ChipLayer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.chipViews = new SparseArray<CoinCounter>(10);
		this.chipPositions = new SparseArray<Point>(10);
	}

	public ChipLayer(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.chipViews = new SparseArray<CoinCounter>(10);
		this.chipPositions = new SparseArray<Point>(10);
	}

	public ChipLayer(Context context) {
		super(context);
		this.chipViews = new SparseArray<CoinCounter>(10);
		this.chipPositions = new SparseArray<Point>(10);
	}

	public final void setChipTarget(ChipTarget target, boolean flag) {
		// true picks counter 3 and false picks counter 1; before createViews the target gets null.
		target.coinCounter = chipViews.get(flag ? 3 : 1);
	}

	public final void setChipsForPlayer(SitGroup seat) {
		// The seat's hud becomes null when its number has no counter, for example a seat number
		// above 11.
		seat.hud = chipViews.get(seat.seatState.getSeat());
	}

	public final void moveChipsToPosition(SitGroup seat) {
		Point point = chipPositions.get(seat.seatState.getSeat());
		// A missing point, including every point before createViews, leaves the dealer where it
		// is.
		if (point != null)
			dealer.moveTo(point);
	}

	@Override
	public final void createViews() {
		// Inflated without a parent; its size comes from the parameters given to addView.
		View view = inflater.inflate(R.layout.chip_layer, null);
		dealer = ((TokenDealer) view.findViewById(R.id.token_dealer));

		// Replaces the map built in the constructor, so a second call makes new counters. Seats
		// and targets that already took a counter keep the old one.
		chipViews = new SparseArray<CoinCounter>(10);

		// Only counter 0 is built with alignTop; counters 1 to 11 keep the default alignment.
		chipViews.put(0, new CoinCounter(
				(TextView) view.findViewById(R.id.poker_money0),
				(ImageView) view.findViewById(R.id.coin_layout_00),
				new ImageView[] {
						(ImageView) view.findViewById(R.id.coin_layout_01),
						(ImageView) view.findViewById(R.id.coin_layout_02),
						(ImageView) view.findViewById(R.id.coin_layout_03),
						(ImageView) view.findViewById(R.id.coin_layout_04) })
				.alignTop());

		chipViews.put(1, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money1), (ImageView) view
						.findViewById(R.id.coin_layout_10),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_11),
								(ImageView) view.findViewById(R.id.coin_layout_12),
								(ImageView) view.findViewById(R.id.coin_layout_13),
								(ImageView) view.findViewById(R.id.coin_layout_14) }));

		chipViews.put(2, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money2), (ImageView) view
						.findViewById(R.id.coin_layout_20),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_21),
								(ImageView) view.findViewById(R.id.coin_layout_22),
								(ImageView) view.findViewById(R.id.coin_layout_23),
								(ImageView) view.findViewById(R.id.coin_layout_24) }));

		chipViews.put(3, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money3), (ImageView) view
						.findViewById(R.id.coin_layout_30),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_31),
								(ImageView) view.findViewById(R.id.coin_layout_32),
								(ImageView) view.findViewById(R.id.coin_layout_33),
								(ImageView) view.findViewById(R.id.coin_layout_34) }));

		chipViews.put(4, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money4), (ImageView) view
						.findViewById(R.id.coin_layout_40),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_41),
								(ImageView) view.findViewById(R.id.coin_layout_42),
								(ImageView) view.findViewById(R.id.coin_layout_43),
								(ImageView) view.findViewById(R.id.coin_layout_44) }));

		chipViews.put(5, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money5), (ImageView) view
						.findViewById(R.id.coin_layout_50),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_51),
								(ImageView) view.findViewById(R.id.coin_layout_52),
								(ImageView) view.findViewById(R.id.coin_layout_53),
								(ImageView) view.findViewById(R.id.coin_layout_54) }));

		chipViews.put(6, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money6), (ImageView) view
						.findViewById(R.id.coin_layout_60),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_61),
								(ImageView) view.findViewById(R.id.coin_layout_62),
								(ImageView) view.findViewById(R.id.coin_layout_63),
								(ImageView) view.findViewById(R.id.coin_layout_64) }));

		chipViews.put(7, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money7), (ImageView) view
						.findViewById(R.id.coin_layout_70),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_71),
								(ImageView) view.findViewById(R.id.coin_layout_72),
								(ImageView) view.findViewById(R.id.coin_layout_73),
								(ImageView) view.findViewById(R.id.coin_layout_74) }));

		chipViews.put(8, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money8), (ImageView) view
						.findViewById(R.id.coin_layout_80),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_81),
								(ImageView) view.findViewById(R.id.coin_layout_82),
								(ImageView) view.findViewById(R.id.coin_layout_83),
								(ImageView) view.findViewById(R.id.coin_layout_84) }));

		chipViews.put(9, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money9), (ImageView) view
						.findViewById(R.id.coin_layout_90),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_91),
								(ImageView) view.findViewById(R.id.coin_layout_92),
								(ImageView) view.findViewById(R.id.coin_layout_93),
								(ImageView) view.findViewById(R.id.coin_layout_94) }));

		chipViews.put(10, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money10), (ImageView) view
						.findViewById(R.id.coin_layout_100),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_101),
								(ImageView) view.findViewById(R.id.coin_layout_102),
								(ImageView) view.findViewById(R.id.coin_layout_103),
								(ImageView) view.findViewById(R.id.coin_layout_104) }));

		chipViews.put(11, new CoinCounter( (TextView) view
				.findViewById(R.id.poker_money11), (ImageView) view
						.findViewById(R.id.coin_layout_110),
						new ImageView[] {
								(ImageView) view.findViewById(R.id.coin_layout_111),
								(ImageView) view.findViewById(R.id.coin_layout_112),
								(ImageView) view.findViewById(R.id.coin_layout_113),
								(ImageView) view.findViewById(R.id.coin_layout_114) }));

		// Each point is read from dimension resources and truncated to whole pixels; the order of
		// the puts has no effect on the map.
		chipPositions.put(0, new Point(getDimensionPixels(R.dimen.layx320),
				getDimensionPixels(R.dimen.layy350)));

		chipPositions.put(4, new Point(getDimensionPixels(R.dimen.layx665),
				getDimensionPixels(R.dimen.layy150)));

		chipPositions.put(5, new Point(getDimensionPixels(R.dimen.layx118),
				getDimensionPixels(R.dimen.layy282)));

		chipPositions.put(6, new Point(getDimensionPixels(R.dimen.layx118),
				getDimensionPixels(R.dimen.layy146)));

		chipPositions.put(7, new Point(getDimensionPixels(R.dimen.layx665),
				getDimensionPixels(R.dimen.layy285)));

		chipPositions.put(8, new Point(getDimensionPixels(R.dimen.layx180),
				getDimensionPixels(R.dimen.layy120)));

		chipPositions.put(9, new Point(getDimensionPixels(R.dimen.layx495),
				getDimensionPixels(R.dimen.layy105)));
		chipPositions.put(10, new Point(getDimensionPixels(R.dimen.layx252),
				getDimensionPixels(R.dimen.layy360)));

		chipPositions.put(11, new Point(getDimensionPixels(R.dimen.layx522),
				getDimensionPixels(R.dimen.layy360)));

		chipPositions.put(1, new Point(getDimensionPixels(R.dimen.layx348),
				getDimensionPixels(R.dimen.layy88)));

		// The inflated tree fills this layer in both directions.
		addView(view, new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		// Runs after the tree is attached, so it acts on the dealer as placed in this layer.
		dealer.savePosition();
	}

	public final void clearChips(SitGroup seat) {
		CoinCounter hudView = chipViews.get(seat.seatState.getSeat());
		// The chips are zeroed even when no counter exists for the seat; only the reset is
		// skipped.
		seat.setChips(0L);
		if (hudView != null)
			hudView.reset();
	}

	public final void showBetHints() {
		// Moves counter 1 down by layy40 and counter 2 left by layx60, with unrounded float
		// offsets. Before createViews both lookups return null and the first moveBy throws a
		// NullPointerException.
		CoinCounter hudView = chipViews.get(1);
		float offset = getContext().getResources().getDimension(R.dimen.layy40);

		hudView.moveBy(0.0F, offset);
		hudView = chipViews.get(2);
		offset = getContext().getResources().getDimension(R.dimen.layx60);
		hudView.moveBy(-offset, 0.0F);
	}

	public final void hideDealer() {
		if (dealer != null)
			dealer.setVisible(false);
	}

	@Override
	public void onClick(View view) {
	}
}
