/*
 * Base class for popup windows. The constructor inflates the subclass layout and records the
 * display's longer and shorter sides. The first setupWindow call wraps that layout in a centred
 * container with a fading dim background and calls bindViews. show places the window at the centre
 * of the host's content view, registers it with the host and plays the enter animation; when that
 * view is not attached yet, it hands the show to a task posted on the view. dismiss starts a
 * shrink-and-fade animation with a listener instead of closing directly, while hide closes at once
 * and notifies the host.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.TransitionDrawable;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.songbai.online.R;

import org.brironor.data.AttrNames;

import java.util.Map;

public abstract class BasePopupWindow extends PopupWindow implements PopupControl {
	protected WindowManager windowManager;
	protected View rootView;
	protected Context context;
	public DialogHost host;
	boolean outsideTouchable = true;
	DialogFrameLayout container;
	/**
	 * Replaced in the constructor by a string resource value.
	 */
	protected String separator = ".";

	View.OnTouchListener touchInterceptor;

	protected final String getString2(int resId) {
		return this.context.getString(resId);
	}

	protected static String translate(Map<String, String> attrMap, int attrType) {
		return AttrNames.getInstance().getAttribute(attrMap, attrType);
	}

	protected final void showToast(CharSequence message) {
		Toast.makeText(this.context, message, Toast.LENGTH_SHORT).show();
	}

	protected final int getDimensionPixel(int resId) {
		return (int) this.context.getResources().getDimension(resId);
	}

	public abstract int getLayoutId();

	public abstract void bindViews(View contentView);

	protected int maxSize = 0;
	protected int minSize = 0;
	/**
	 * getLayoutId is called here, before the subclass constructor body runs, so it must not depend
	 * on fields the subclass sets in its own constructor.
	 */
	public BasePopupWindow(DialogHost host) {
		super(host.getContext());
		this.context = host.getContext();
		this.separator = this.context.getResources().getString(R.string.money_point);
		this.host = host;
		this.windowManager = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		this.rootView = LayoutInflater.from(this.context).inflate(
				getLayoutId(), null);
		WindowManager wm = (WindowManager) this.context
				.getSystemService(Context.WINDOW_SERVICE);
		Display display =wm.getDefaultDisplay();
		int w = display.getWidth();
		int h = display.getHeight();
		
		// Example: a 1280 by 720 display gives maxSize 1280 and minSize 720, whatever the
		// orientation.
		maxSize = w < h ? h : w;
		minSize = w > h ? h : w;
		
		TouchBlocker blocker = new TouchBlocker(this);
		setTouchInterceptor(blocker);
	}

	protected Animation createDismissAnimation(
			Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 0.4f, 1.0f,
				0.4f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		set.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
		alphaAnimation.setInterpolator(new AccelerateDecelerateInterpolator());
		alphaAnimation.setDuration(200);
		set.addAnimation(alphaAnimation);

		// Keeps the shrunken, transparent end state, so the view does not snap back to full size
		// once the animation ends.
		set.setFillAfter(true);
		set.setAnimationListener(listener);
		return set;
	}

	/**
	 * Called when dialog has been dimissed or hide
	 */
	public void onDismissed(boolean success) {

	}

	protected Animation createShowAnimation(
			Animation.AnimationListener listener) {
		AnimationSet set = new AnimationSet(true);

		ScaleAnimation scaleAnimation = new ScaleAnimation(0.4f, 1f, 0.4f, 1f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
				ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
		scaleAnimation.setDuration(200);
		set.addAnimation(scaleAnimation);

		AlphaAnimation alphaAnimation = new AlphaAnimation(0f, 1f);
		alphaAnimation.setInterpolator(new DecelerateInterpolator());
		alphaAnimation.setDuration(200);
		set.addAnimation(alphaAnimation);

		set.setAnimationListener(listener);
		return set;
	}

	protected int getPopupAnimationStyle() {
		return R.style.Animations_PopupWindow_GrowAndShrink;
	}

	protected FrameLayout.LayoutParams createLayoutParams() {
		return new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
				FrameLayout.LayoutParams.WRAP_CONTENT);
	}

	protected void setupWindowSize() {
		setHeight(FrameLayout.LayoutParams.MATCH_PARENT);
		setWidth(FrameLayout.LayoutParams.MATCH_PARENT);
	}

	protected void setupWindow() {
		try {
			setupWindowSize();

			setTouchable(true);
			setFocusable(true);
			setOutsideTouchable(true);
			setBackgroundDrawable(null);

			boolean hasContentView = getContentView() != null;
			// Only the first call finds no content view. Later calls reuse the container and skip
			// this block, so the dim transition runs once per instance.
			if (!hasContentView) {
				// No content view yet: wrap the inflated layout in a
				// container frame layout.
				container = new DialogFrameLayout(this, context);

				FrameLayout.LayoutParams params = createLayoutParams();
				params.gravity = Gravity.CENTER;

				setContentView(container);

				container.addView(rootView, params);

				setupBackground();
			}

			// Subclasses that report full screen get bindViews on every setup; all others get it
			// only on the first.
			if (isFullScreen() || !hasContentView)
				bindViews(rootView);

			update();

			int softMode = WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
					| WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE;
			setSoftInputMode(softMode);

			setAnimationStyle(getPopupAnimationStyle());
		} catch (Exception e) {
			// A failure anywhere in setup is logged here rather than passed to the caller.
			Log.w("BasePopupWindow", "setupWindow failed", e);
		}
	}

	@Override
	public void dismiss() {
		Animation.AnimationListener listener = new DismissAnimationListener(
				this);

		Animation animation = createDismissAnimation(listener);
		// Subclasses may return null, as the register dialog does. The listener's start and end
		// callbacks are then called straight away with a null animation, so whatever it does at
		// the end runs without delay.
		if (animation != null && rootView != null) {
			rootView.startAnimation(animation);
		} else {
			listener.onAnimationStart(null);
			listener.onAnimationEnd(null);
		}
	}

	protected void setupBackground() {
		if (container != null) {
			ColorDrawable[] color = { new ColorDrawable(Color.TRANSPARENT),
					new ColorDrawable(0x44000000) };
			TransitionDrawable trans = new TransitionDrawable(color);
			container.setBackgroundDrawable(trans);
			// Fades the container from transparent to translucent black over 600 ms.
			trans.startTransition(600);
		}
	}

	/**
	 * Fullscreen dialog
	 */
	protected boolean isFullScreen() {
		return false;
	}

	@Override
	public boolean isOutsideTouchable() {
		// Mirrors the last value passed to setOutsideTouchable, starting at true.
		return outsideTouchable;
	}

	@Override
	public boolean isShowing() {
		return super.isShowing();
	}

	@Override
	public void setOutsideTouchable(boolean touchable) {
		super.setOutsideTouchable(touchable);
		this.outsideTouchable = touchable;
	}

	@Override
	public void show() {
		try {
			// Without a host, nothing is shown.
			if (this.host != null) {
				setupWindow();

				View anchor = this.host.getContentView();
				// A detached view has no window token yet, so the show is handed to a task posted
				// on that view.
				if (anchor.getWindowToken() != null) {
					showAtLocation(anchor, Gravity.CENTER, 0, 0);

					host.showDialog(this);

					startEnterAnimation();
				} else {
					ShowPopupRunnable showPopupTask = new ShowPopupRunnable(
							this, anchor);
					anchor.post(showPopupTask);
				}
			}
		} catch (Exception e) {
			Log.w("BasePopupWindow", "show failed", e);
		}
	}

	/**
	 * Closes the window itself once the dismiss animation has run (PopupHandler).
	 */
	final void onDestroy() {
		// Calls PopupWindow's own dismiss, which skips the animated override in this class.
		super.dismiss();
	}

	@Override
	public final void hide() {
		// Closes at once with no exit animation, then unregisters from the host and calls
		// onDismissed with false.
		super.dismiss();
		try {
			if (host != null) {
				host.hideDialog(this);
			}

			onDismissed(false);
		} catch (Exception e) {
		}
	}

	protected final void startEnterAnimation() {
		Animation.AnimationListener listener = new NoOpAnimationListener(this);

		Animation animation = createShowAnimation(listener);
		// No enter animation plays when a subclass returns null.
		if (animation != null && rootView != null) {
			rootView.startAnimation(animation);
		}
	}

	org.brironor.handler.WeakReferenceHandler<BasePopupWindow> callbackHandler = new PopupHandler(
			this, this);

	/**
	 * Shows the popup next to the given anchor view; does nothing by default.
	 */
	public void onAnchorShow(View anchor, boolean safe) { }
}
