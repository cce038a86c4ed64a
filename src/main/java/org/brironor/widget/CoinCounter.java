/*
 * Manages one seat's coin display, made of an amount text, an icon and a row of coin images, all
 * placed by RelativeLayout margins. The constructor takes the icon's margins as the origin. reset
 * hides every view and sends the coins back to that origin. setLevel stacks the coins by spreading
 * out their top margins. setAmountAnimated shows the formatted amount, or resets on zero. flyTo
 * starts a FlyAnimation from the current icon position, and moveBy and alignTop keep the origin in
 * step when views shift.
 */
package org.brironor.widget;

import android.graphics.Point;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.anim.FlipCallback;
import org.brironor.utils.GameUtils;

public final class CoinCounter {
	public TextView amountText;
	public ImageView[] coins;
	public ImageView icon;
	private Point origin;

	private Handler handler;
	private int level;
	private long amount;
	private String separator;

	/**
	 * The float shift is truncated together with the margin, so a shift of 2.7 on a margin of 10
	 * gives 7.
	 */
	private static void shiftUp(View view, float shift) {
		MarginLayoutParams lp = (MarginLayoutParams) view.getLayoutParams();
		lp.topMargin = (int) (lp.topMargin - shift);
		view.setLayoutParams(lp);
	}

	/** 将金额和图标上移，使其不超出座位区域的上方 */
	public final CoinCounter alignTop() {
		MarginLayoutParams lpAmount = (MarginLayoutParams) amountText
				.getLayoutParams();
		int seat1top = (int) amountText.getContext().getResources()
				.getDimension(R.dimen.desk_sit_0_y);
		int seatHeight = (int) amountText.getContext().getResources()
				.getDimension(R.dimen.desk_sit_0_h);
		// With a seat top of 200, a seat height of 80 and a text size of 20, the limit is 200 - 20
		// - 20 = 160.
		int maxTop = seat1top - seatHeight / 4 - (int) amountText.getTextSize();
		if (lpAmount.topMargin > maxTop) {
			float shift = lpAmount.topMargin - maxTop;
			shiftUp(amountText, shift);
			shiftUp(icon, shift);
			// The origin is raised too, so a later reset stacks the coins at the raised spot. The
			// coins themselves are not shifted here.
			origin.y = ((int) (origin.y - shift));
		}
		return this;
	}

	public final void moveBy(float dx, float dy) {
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon
				.getLayoutParams();
		lp.leftMargin += (int) dx;
		lp.topMargin += (int) dy;
		// The origin follows the icon, so reset puts the coins back under the moved icon.
		origin.x = lp.leftMargin;
		origin.y = lp.topMargin;
		icon.setLayoutParams(lp);

		lp = (RelativeLayout.LayoutParams) amountText.getLayoutParams();
		lp.leftMargin += (int) dx;
		lp.topMargin += (int) dy;
		amountText.setLayoutParams(lp);

		for (ImageView coin : coins) {
			lp = (RelativeLayout.LayoutParams) coin.getLayoutParams();
			lp.leftMargin += (int) dx;
			lp.topMargin += (int) dy;
			coin.setLayoutParams(lp);
		}
	}

	public final void setAmount(long amount) {
		setAmountAnimated(amount, false);
	}

	public final void setAmountAnimated(long amount, boolean animated) {
		this.amount = amount;
		// Zero hides everything instead of showing "0".
		if (amount == 0) {
			reset();
		} else {
			// Only the animated path makes the icon and text visible. setAmount updates the text
			// alone.
			if (animated)
				showAll();
			if (amountText != null) {
				amountText.setText(GameUtils.formatNumber(amount, separator));
			}
		}
	}

	public final void flyTo(Point destination, Point helper, long delay,
			FlipCallback callback) {
		// Nothing happens without a callback. Its onFlipEnd runs before the animation is built.
		if (callback != null) {
			callback.onFlipEnd();
			MoveAnimation anim = new FlyAnimation(this, destination, getPosition(),
					helper, callback);
			if (delay == 0) {
				try {
					anim.start();
				} catch (Exception e) {
				}
			} else if (!handler.postDelayed(new DelayedStart(this, anim), delay)) {
				try {
					anim.start();
				} catch (Exception e) {
				}
			}
		}
	}

	public CoinCounter(TextView amountView, ImageView coinIcon,
			ImageView[] coinImages) {
		handler = new Handler();
		amount = 0;
		level = 0;
		origin = new Point();
		separator = amountView.getContext().getResources()
				.getString(R.string.money_point);

		amountText = amountView;
		icon = coinIcon;
		coins = coinImages;

		// reset runs last because it needs the origin and every view already set.
		RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) icon
				.getLayoutParams();
		origin.x = lp.leftMargin;
		origin.y = lp.topMargin;
		reset();
	}

	/** 按层数把金币堆叠起来或收回，层数范围 0 到 4 */
	public final void setLevel(boolean up) {
		// The level stays within 0 to 4. Dropping to 0 is refused while the amount is positive.
		if ((up && level >= 4) || (!up && level <= 0))
			return;
		if (!up && level == 1 && amount > 0)
			return;
		// Each step down uses the same h as the matching step up. Going up from 2 uses 1 and going
		// down from 3 uses 1, so stacking undoes exactly.
		int h = up ? (level >= 2 ? 1 : 2) : (level >= 3 ? 1 : 2);
		level = up ? level + 1 : level - 1;
		int i = 0;
		for (ImageView coin : coins) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coin
					.getLayoutParams();
			// Coin i moves by i*h, so the first coin stays put and the fourth rises 6 pixels when
			// h is 2.
			lp.topMargin = up ? lp.topMargin - i * h : lp.topMargin + i * h;
			i++;
			coin.setLayoutParams(lp);
			coin.setVisibility(View.VISIBLE);
		}
	}

	public final Point getPosition() {
		MarginLayoutParams lp = (MarginLayoutParams) icon.getLayoutParams();
		// A new Point is returned, so callers may change it without moving the icon.
		return new Point(lp.leftMargin, lp.topMargin);
	}

	public final void showAll() {
		icon.setVisibility(View.VISIBLE);
		amountText.setVisibility(View.VISIBLE);
	}

	public final void reset() {
		icon.setVisibility(View.INVISIBLE);
		amountText.setVisibility(View.INVISIBLE);
		for (ImageView coin : coins)
			coin.setVisibility(View.INVISIBLE);
		amountText.setText("0");
		level = 0;

		// Snapping every coin to the origin undoes any offsets from setLevel.
		for (ImageView coin : coins) {
			RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) coin
					.getLayoutParams();
			lp.leftMargin = origin.x;
			lp.topMargin = origin.y;
			coin.setLayoutParams(lp);
			coin.setVisibility(View.INVISIBLE);
		}
	}

	public final void cancelAnimations() {
		// Only the coins are cleared. The icon and text keep their visibility.
		if (coins != null)
			for (ImageView coin : coins) {
				coin.clearAnimation();
				coin.setVisibility(View.INVISIBLE);
			}
	}
}
