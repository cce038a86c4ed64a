/*
 * Base popup that shows a scrollable vertical layout, either centered or next to an anchor view.
 * When shown next to the anchor, an up or down arrow points at it. onAnchorShow measures the
 * content, picks x so the popup fits the longer screen side, and places it on whichever side of
 * the anchor has more room. It shrinks the scroller when the content is too tall, then calls
 * host.showDialog. bindViews must run before show or onAnchorShow, because both use the arrow and
 * scroller views.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ScrollView;

import com.songbai.online.R;

public class VerticalPopupBase extends BasePopupWindow {
	protected ViewGroup tracks;
	/**
	 * Field initializers run after the superclass constructor, so this reads the context already
	 * set by BasePopupWindow.
	 */
	protected LayoutInflater inflater = (LayoutInflater) context
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	private ImageView arrowDown;
	private ImageView arrowUp;
	private ScrollView scroller;

	public VerticalPopupBase(DialogHost host) {
		super(host);
	}

	/**
	 * This empty override replaces the base background setup for every subclass.
	 */
	@Override
	protected final void setupBackground() {

	}

	private void hideArrows() {
		arrowDown.setVisibility(View.INVISIBLE);
		arrowUp.setVisibility(View.INVISIBLE);
	}

	@Override
	protected final int getPopupAnimationStyle() {
		// -1 is the animation style this popup returns to the base class instead of a style
		// resource.
		return -1;
	}

	@Override
	public final int getLayoutId() {
		return R.layout.popup_vertical;
	}

	/**
	 * The width is measured once, on the first anchored show, and reused afterwards. Rows added
	 * later do not change it.
	 */
	private int cachedWidth = 0;

	@Override
	public final void bindViews(View v) {
		tracks = (ViewGroup) v.findViewById(R.id.tracks);
		arrowDown = (ImageView) v.findViewById(R.id.arrow_down);
		arrowUp = (ImageView) v.findViewById(R.id.arrow_up);
		scroller = (ScrollView) v.findViewById(R.id.scroller);
	}

	@Override
	public void show() {
		super.show();
		// A plain show is not tied to an anchor, so both arrows are hidden.
		hideArrows();
	}

	// Shows the popup centered, or next to the anchor with an arrow pointing at it.
	@Override
	public void onAnchorShow(View anchor, boolean center) {
		// A detached anchor has no window token. In that case the popup is not shown and the host
		// is not told.
		if (anchor.getWindowToken() == null) {
			return;
		}
		if (center) {
			hideArrows();
			showAtLocation(anchor, Gravity.CENTER, 0, 0);
			if (host != null) {
				host.showDialog(this);
			}
		}
		else {
			setupWindow();
			final int[] location = new int[2];
			anchor.getLocationOnScreen(location);
			final Rect anchorRect = new Rect(location[0], location[1], location[0] + anchor.getWidth(),
					location[1] + anchor.getHeight());
			rootView.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
			int rootHeight = rootView.getMeasuredHeight();
			if (cachedWidth == 0) {
				cachedWidth = rootView.getMeasuredWidth();
			}
			int x;
			int y;
			int arrowPos;
			// The longer screen side is treated as the width and the shorter as the height,
			// whatever the current orientation.
			int displayWidth = Math.max(windowManager.getDefaultDisplay().getWidth(), windowManager.getDefaultDisplay()
					.getHeight());
			final int displayHeight = Math.min(windowManager.getDefaultDisplay().getWidth(), windowManager
					.getDefaultDisplay()
					.getHeight());

			// If the popup would overflow on the right, its right edge is lined up with the
			// anchor's right edge, clamped at 0. With display 1280, width 300, anchor left 1100
			// and anchor width 100, x = 1100 - 200 = 900.
			if (anchorRect.left + cachedWidth > displayWidth) {
				x = anchorRect.left - (cachedWidth - anchor.getWidth());
				x = x < 0 ? 0 : x;
			}
			else {
				// An anchor wider than the popup gets the popup centered under it. Otherwise the
				// left edges line up.
				if (anchor.getWidth() > cachedWidth) {
					x = anchorRect.centerX() - (cachedWidth / 2);
				}
				else {
					x = anchorRect.left;
				}
			}

			// The arrow's position is the anchor's centre measured from the popup's left edge. In
			// the example above it is 1150 - 900 = 250.
			arrowPos = anchorRect.centerX() - x;

			int dyTop = anchorRect.top;
			int dyBottom = displayHeight - anchorRect.bottom;

			// The popup goes above only when there is strictly more room above than below. A tie
			// places it below.
			boolean centerOnTop = dyTop <= dyBottom ? false : true;

			if (centerOnTop) {
				// When the content is taller than the space above, y is fixed at 15 and the
				// scroller height is cut to the space above minus the anchor's height.
				if (rootHeight > dyTop) {
					y = 15;
					scroller.getLayoutParams().height = dyTop - anchor.getHeight();
				}
				else {
					y = anchorRect.top - rootHeight;
				}
			}
			else {
				y = anchorRect.bottom;

				// Below the anchor, the scroller is limited to the space left under the anchor, so
				// the popup does not run off the screen.
				if (rootHeight > dyBottom) {
					scroller.getLayoutParams().height = dyBottom;
				}
			}

			// Above the anchor the arrow points down, and below it the arrow points up.
			int showArrow = (centerOnTop ? R.id.arrow_down : R.id.arrow_up);
			final View showArrowView = (showArrow == R.id.arrow_up ? arrowUp : arrowDown);
			final View hideArrowView = (showArrow == R.id.arrow_up ? arrowDown : arrowUp);
			int arrowWidth = arrowUp.getMeasuredWidth();
			showArrowView.setVisibility(View.VISIBLE);
			ViewGroup.MarginLayoutParams param = (ViewGroup.MarginLayoutParams) showArrowView.getLayoutParams();
			// Subtracting half the arrow width centres the arrow on arrowPos. The width of the up
			// arrow is used for both arrows.
			param.leftMargin = arrowPos - arrowWidth / 2;
			hideArrowView.setVisibility(View.INVISIBLE);
			// With NO_GRAVITY, x and y are taken as screen offsets matching the
			// getLocationOnScreen values used above.
			showAtLocation(anchor, Gravity.NO_GRAVITY, x, y);
			if (host != null) {
				host.showDialog(this);
			}
		}
	}
}
