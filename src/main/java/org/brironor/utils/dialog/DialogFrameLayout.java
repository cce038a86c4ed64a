/*
 * Root container for a BasePopupWindow that turns outside touches and the back key into dismiss
 * calls. It reads the popup's outsideTouchable, touchInterceptor and rootView fields on each
 * event, so those must be set before events arrive.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.FrameLayout;

public final class DialogFrameLayout extends FrameLayout {
	final BasePopupWindow dialog;

	public DialogFrameLayout(BasePopupWindow dialog, Context context) {
		super(context);
		this.dialog = dialog;
	}

	@Override
	public final boolean dispatchKeyEvent(final KeyEvent event) {
		boolean handled = true;
		// Back dismisses only when outsideTouchable is set; otherwise keys pass through unchanged.
		if (!dialog.outsideTouchable) {
			handled = super.dispatchKeyEvent(event);
		} else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (getKeyDispatcherState() == null) {
				handled = super.dispatchKeyEvent(event);
			} else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getRepeatCount() == 0) {
				final KeyEvent.DispatcherState keyDispatcherState = getKeyDispatcherState();
				if (keyDispatcherState != null) {
					keyDispatcherState.startTracking(event, this);
				}
			} else {
				if (event.getAction() == KeyEvent.ACTION_UP) {
					final KeyEvent.DispatcherState keyDispatcherState2 = getKeyDispatcherState();
					if (keyDispatcherState2 != null && keyDispatcherState2.isTracking(event) && !event.isCanceled()) {
						dialog.dismiss();
						return handled;
					}
				}
				handled = super.dispatchKeyEvent(event);
			}
		} else {
			handled = super.dispatchKeyEvent(event);
		}
		return handled;
	}

	@Override
	public final boolean dispatchTouchEvent(final MotionEvent motionEvent) {
		// An interceptor that returns true consumes the touch before any child sees it.
		if (dialog.touchInterceptor != null && dialog.touchInterceptor.onTouch(this, motionEvent)) {
			return true;
		}
		return super.dispatchTouchEvent(motionEvent);
	}

	@Override
	public final boolean onTouchEvent(final MotionEvent event) {
		boolean handled = true;
		final int x = (int) event.getX();
		final int y = (int) event.getY();
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			// Coordinates are in this layout's space and are compared with rootView's bounds; a
			// down outside them dismisses. Example: if rootView spans 100 to 300 horizontally, a
			// down at x 50 dismisses.
			if (dialog.rootView != null) {
				if (x >= dialog.rootView.getLeft() && x < dialog.rootView.getRight() && y >= dialog.rootView.getTop()
						&& y < dialog.rootView.getBottom()) {
					handled = super.onTouchEvent(event);
				} else {
					dialog.dismiss();
				}
			} else if (x >= 0 && x < getWidth() && y >= 0 && y < getHeight()) {
				handled = super.onTouchEvent(event);
			} else {
				dialog.dismiss();
			}
		} else if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
			dialog.dismiss();
		} else {
			handled = super.onTouchEvent(event);
		}
		return handled;
	}

	@Override
	public final void sendAccessibilityEvent(final int n) {
		new StringBuilder("sendAccessibilityEvent,layout not null?: ").append(dialog.rootView != null).toString();
		// Accessibility events go to the content view when it is present.
		if (dialog.rootView != null) {
			dialog.rootView.sendAccessibilityEvent(n);
		} else {
			super.sendAccessibilityEvent(n);
		}
	}
}
