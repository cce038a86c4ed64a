/*
 * A card-touch handler for an in-game layout that lets a card be tapped away only when a confirm
 * callback allows it. A press asks the callback whether taps are confirmed, and dragging outside
 * the card cancels the tap. A release on an unlocked card hides and resets it, then reports back
 * through the callback. Cards laid out here take the host's horizontal card margin.
 */
package org.brironor.layout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import org.brironor.model.CardLayout;
import org.brironor.widget.CardView;

public class BaiCaoLayout extends InGameLayout {
	/**
	 * Set on each press, cleared once the pointer leaves the card, and read on release.
	 */
	private boolean canClick = true;

	@Override
	protected final void adjustLayout(CardLayout cardLayout, int index) {
		cardLayout.setMargin(host.getCardHMargin());
	}

	private ConfirmCallback notifyQueue;

	public BaiCaoLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	public BaiCaoLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaiCaoLayout(Context context) {
		super(context);
	}

	public final void setNotifyQueue(ConfirmCallback notifyQueue) {
		this.notifyQueue = notifyQueue;
	}

	@Override
	public final boolean onCardTouch(View view, MotionEvent event) {
		// Touches on a card that is animating, or on a view that is not a CardView, do nothing,
		// yet the method still returns true for them, as it does for every event.
		if (view.getAnimation() == null && view instanceof CardView) {
			CardView cardView = (CardView) view;
			switch (event.getAction()) {
			default:
				break;
			case MotionEvent.ACTION_MOVE:
				// Once x leaves 0..width or y leaves 0..height, the tap is dropped for the rest of
				// the gesture. Moving back inside does not restore it, because only ACTION_DOWN
				// can set canClick true.
				if ((event.getX() > view.getWidth())
						|| (event.getX() < 0.0F)
						|| (event.getY() > view.getHeight())
						|| (event.getY() < 0.0F))
					this.canClick = false;
				break;
			case MotionEvent.ACTION_DOWN:
				// With no callback set, a press never arms a tap.
				if (this.notifyQueue != null)
					this.canClick = this.notifyQueue.isConfirmed();
				else
					this.canClick = false;
				break;
			case MotionEvent.ACTION_UP:
				if ((!cardView.isLocked()) && (this.canClick)) {
					cardView.hide();
					cardView.resetCard();

					if (this.notifyQueue != null)
						this.notifyQueue.onConfirm();
				}
				break;
			}
		}
		return true;
	}

}
