/*
 * Shows a tutorial bubble next to an anchor view, holding the tutorial's text and next and cancel
 * buttons. onAnchorShow runs window setup, which binds the views the first time. It then measures
 * the bubble and picks one of four corner placements and arrow backgrounds from the anchor's
 * centre and the display sides the base class recorded. The same choice sets the pivot of the
 * fade-and-grow entry animation. Button clicks go through separate handlers that dismiss the popup
 * and report to the listener given to setListener.
 */
package org.brironor.utils.dialog;

import android.graphics.Rect;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.songbai.online.R;

import org.brironor.model.ViewItem;
import org.brironor.widget.AnchorInterpolator;
import org.brironor.widget.ClickAnimator;

public final class AnchorTutorialPopup extends BasePopupWindow {

	private LinearLayout rootLayout;
	private TextView contentText;
	private View nextButton;
	private View cancelButton;
	private int backgroundRes;
	/**
	 * Package-private so the button handlers can read it; they read it at click time, so a
	 * listener set after showing still takes effect.
	 */
	AnchorActionListener listener;

	public ViewItem tutorial;
	// arrow offset
	private int arrowOffset = 25;

	/**
	 * Measured on the first show and reused afterwards; zero means not yet measured.
	 */
	int popupWidth = 0;

	public AnchorTutorialPopup(DialogHost host, ViewItem tutorial) {
		super(host);
		this.tutorial = tutorial;

		// Replaces the default offset with a dimension resource, truncated to whole pixels.
		this.arrowOffset = getDimensionPixel(R.dimen.detal_anchor_tutorial_x);
	}

	@Override
	public final int getLayoutId() {
		return R.layout.anchor_top_left;
	}

	@Override
	public final void bindViews(View contentView) {

		rootLayout = (LinearLayout) contentView.findViewById(R.id.v_rootview);
		contentText = (TextView) contentView.findViewById(R.id.v_content);
		nextButton = contentView.findViewById(R.id.next_view);
		cancelButton = contentView.findViewById(R.id.cancel_view);

		ClickAnimator.bindTouchListener(nextButton, new AnchorNextListener(this));
		ClickAnimator.bindTouchListener(cancelButton, new AnchorCancelListener(this));

		contentText.setText(tutorial.tag);
		if (listener != null) {
			AnchorActionListener current = listener;
		}
	}

	/**
	 * called when dialog shows on a view anchor
	 */
	@Override
	public final void onAnchorShow(View anchor, boolean safe) {
		// A view with no window token is not attached to a window, so the popup cannot be shown
		// against it and nothing happens.
		if (anchor.getWindowToken() == null) {
			return;
		}
		// Must run before the measure below: on the first call it builds the container and calls
		// bindViews, and that is where rootLayout is set.
		setupWindow();
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// get the anchor location, and size
		Rect anchorRect = new Rect(location[0], location[1], location[0]
				+ anchor.getWidth(), location[1] + anchor.getHeight());
		rootLayout.measure(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		int rootHeight = rootLayout.getMeasuredHeight();
		int x = 0;
		int y = 0;

		float f = 0;
		float g = 0;

		if (popupWidth == 0) {
			popupWidth = rootLayout.getMeasuredWidth();
		}
		// The right edge is tested against the longer display side and the bottom edge against the
		// shorter one. Example with offset 25, anchor centre (1800, 600), bubble 300 by 200, sides
		// 1920 and 1080: 2100 exceeds 1920 and 800 is under 1080, so the bubble sits at (1525,
		// 575) with a top-right arrow and grows from its top-right corner.
		if (anchorRect.centerX() + popupWidth > this.maxSize) {
			if (anchorRect.centerY() + rootHeight < minSize) {
				x = anchorRect.centerX() - popupWidth + arrowOffset;
				y = anchorRect.centerY() - arrowOffset;
				backgroundRes = R.drawable.anchor_top_right;
				f = 1f;
				g = 0f;
			} else {
				x = anchorRect.centerX() - popupWidth + arrowOffset;
				y = anchorRect.centerY() - rootHeight + arrowOffset;
				backgroundRes = R.drawable.anchor_bottom_right;
				f = 1f;
				g = 1f;
			}
		} else {
			if (anchorRect.centerY() + rootHeight < minSize) {
				x = anchorRect.centerX() - arrowOffset;
				y = anchorRect.centerY() - arrowOffset;
				backgroundRes = R.drawable.anchor_top_left;
				f = 0F;
				g = 0F;
			} else {
				x = anchorRect.centerX() - arrowOffset;
				y = anchorRect.centerY() - rootHeight + arrowOffset;
				backgroundRes = R.drawable.anchor_bottom_left;
				f = 0F;
				g = 1F;
			}
		}
		rootLayout.setBackgroundResource(backgroundRes);
		showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
		if (host != null) {
			host.showDialog(this);
		}

		AnimationSet set = new AnimationSet(true);
		set.setInterpolator(new AnchorInterpolator((byte) 0));
		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setDuration(500);
		set.addAnimation(alphaAnimation);
		ScaleAnimation scaleAnimation = new ScaleAnimation(0.3f, 1f, 0.3f, 1f, ScaleAnimation.RELATIVE_TO_SELF, f, ScaleAnimation.RELATIVE_TO_SELF, g);
		scaleAnimation.setDuration(500);
		set.addAnimation(scaleAnimation);
		rootLayout.startAnimation(set);
	}

	public final void setListener(AnchorActionListener listener) {
		this.listener = listener;
	}

	@Override
	protected final void setupWindowSize() {
		setHeight(LayoutParams.WRAP_CONTENT);
		setWidth(LayoutParams.WRAP_CONTENT);
	}

	@Override
	protected final void setupWindow() {
		super.setupWindow();
		setTouchable(true);
		setFocusable(false);
		setOutsideTouchable(false);
	}

	@Override
	protected final void setupBackground() {
	}

	public final void showTutorial() {
		this.onAnchorShow(tutorial.view, false);
	}
}
