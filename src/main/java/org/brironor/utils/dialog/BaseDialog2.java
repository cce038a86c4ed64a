/*
 * Abstract full-screen AlertDialog that reports itself to a DialogHost when it is shown and when
 * it is dismissed. Subclasses supply getLayoutId and initView. onCreate sizes the window, inflates
 * that layout and then calls initView, so views exist before initView looks them up. show()
 * registers the dialog with the host and then plays an entrance animation on the content view. A
 * subclass can return null from createShowAnimation to skip that animation.
 */
package org.brironor.utils.dialog;

import android.app.AlertDialog;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Toast;

public abstract class BaseDialog2 extends AlertDialog implements PopupControl {
	protected DialogHost controller;

	public BaseDialog2(DialogHost parent) {
		super(parent.getContext());
		this.controller = parent;
	}

	/**
	 * Builds a 200 ms entrance: the content scales from 40% to full size around its centre while
	 * its alpha rises from 0 to 1.
	 */
	protected Animation createShowAnimation() {
		AnimationSet set = new AnimationSet(true);
		Animation scale = new ScaleAnimation(0.4F, 1.0F, 0.4F, 1.0F,
				Animation.RELATIVE_TO_SELF, 0.5F, Animation.RELATIVE_TO_SELF,
				0.5F);
		scale.setDuration(200L);
		set.addAnimation(scale);

		Animation alpha = new AlphaAnimation(0.0F, 1.0F);
		alpha.setInterpolator(new DecelerateInterpolator());
		alpha.setDuration(200L);
		set.addAnimation(alpha);
		return set;
	}

	protected final String getString3(int resId) {
		return this.getContext().getString(resId);
	}

	protected final void showToast(CharSequence text) {
		Toast.makeText(controller.getContext(), text, Toast.LENGTH_SHORT)
				.show();
	}

	public final void closePopup() {
		this.dismiss();
	}

	public abstract void initView();

	public abstract int getLayoutId();

	/**
	 * Final, so every subclass passes through here. The host is told first, and any exception it
	 * throws is swallowed so super.dismiss() still runs.
	 */
	@Override
	public final void dismiss() {
		try {
			if (controller != null) {
				controller.hideDialog(this);
			}
		} catch (Exception e) {
		}

		super.dismiss();
	}

	@Override
	protected void onCreate(Bundle savedState) {
		super.onCreate(savedState);

		// Fills the screen and clears the flags that would stop the window taking focus or raising
		// the soft keyboard for inputs in the layout.
		getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		getWindow().clearFlags(
				WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);

		// The content must be set before initView runs, because initView looks up views in this
		// layout.
		setContentView(getLayoutId());
		this.initView();
	}

	@Override
	public void show() {
		super.show();
		if (controller != null) {
			try {
				controller.showDialog(this);
			} catch (Exception ex) {
			}
		}

		// The content view exists only after super.show(), so the animation is started last.
		View view = getWindow().getDecorView().findViewById(
				android.R.id.content);
		Animation animation = this.createShowAnimation();
		if (animation != null) {
			view.startAnimation(animation);
		}
	}
}
