/*
 * Holds the views of one item cell for LocScreen2: logo, open, close, focus and money views found
 * under the given root, plus the item's index, state, amount and label. setState gives the cell
 * its closed look, showAmount fills the money text, and startAnimation runs a FlipAnimation on the
 * root.
 */
package org.brironor.root;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.utils.GameUtils;

final class LocItemView {
	final LocScreen2 owner;
	ViewGroup root;
	public ImageView logoView, openView, closeView, focusView;
	public TextView moneyView;
	int amount;
	String label;
	public int index;
	public int state;
	/**
	 * Centre point given by the creator; LocSendDialog passes (0, 0) for its preview cell.
	 */
	Point origin;
	private FlipAnimation animation;

	public LocItemView(LocScreen2 owner, View root, int index, Point center) {
		this.owner = owner;
		this.root = (ViewGroup) root;
		this.origin = center;
		logoView = (ImageView) root.findViewById(R.id.logo);
		openView = (ImageView) root.findViewById(R.id.open);
		closeView = (ImageView) root.findViewById(R.id.close);
		focusView = (ImageView) root.findViewById(R.id.focus);
		moneyView = (TextView) root.findViewById(R.id.money);
		this.index = index;
	}

	final void setState(int state) {
		// Whatever the state value, the cell is drawn closed: fixed logo, open image hidden, close
		// image and money shown. The value is only stored.
		logoView.setImageResource(R.drawable._phatloc_phongbao_ongtho);
		openView.setVisibility(View.INVISIBLE);
		closeView.setVisibility(View.VISIBLE);
		moneyView.setVisibility(View.VISIBLE);
		this.state = state;
	}

	final void startAnimation(final Animation.AnimationListener listener) {
		// A running flip is cancelled before a new one replaces it; a failure while cancelling is
		// only logged.
		try {
			if (animation != null) {
				animation.cancel();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		animation = new FlipAnimation(owner, this, listener);
		root.startAnimation(animation);
	}

	final void showAmount(String state, int amount) {
		// The state parameter is only stored as label; just the amount reaches the view.
		this.moneyView.setText(GameUtils.formatNumber(amount, "."));
		this.amount = amount;
		this.label = state;
	}
}
