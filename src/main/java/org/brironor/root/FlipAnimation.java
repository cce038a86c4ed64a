/*
 * Half-second card flip for one slot: the view turns about its vertical axis through a camera.
 * When the animation passes halfway, the slot switches to its won face and a flip sound plays. The
 * listener passed in receives the animation's end, where the rest of the reveal happens.
 */
package org.brironor.root;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import org.brironor.sound.SoundManager;

public final class FlipAnimation extends Animation {

	final LocScreen2 screen;
	private Camera camera;
	private float centerX;
	private float centerY;
	private boolean midpointReached;
	private LocItemView slot;
	private boolean forward = true;

	public FlipAnimation(LocScreen2 locScreen2, LocItemView slot,
			Animation.AnimationListener listener) {
		this.screen = locScreen2;
		this.slot = slot;
		this.setAnimationListener(listener);
		this.midpointReached = false;
		setDuration(500);
		setFillAfter(false);
		setInterpolator(new AccelerateDecelerateInterpolator());
	}

	@Override
	public final void initialize(int width, int height, int parentWidth,
			int parentHeight) {
		super.initialize(width, height, parentWidth, parentHeight);

		// Integer halves, so an odd width of 121 puts the pivot at 60.
		centerX = width / 2;
		centerY = height / 2;
		camera = new Camera();
	}

	@Override
	protected final void applyTransformation(float factor, Transformation view) {
		// Reduces to factor times 180, so the angle runs from 0 to 180 degrees over the animation.
		float angle = (float) (factor * 3.141592653589793D * 180.0D / 3.141592653589793D);
		// Past halfway the angle drops by 180, so at factor 0.5 it jumps from 90 to -90 while the
		// card is edge-on, hiding the face change. The flag makes the state change and the sound
		// happen once.
		if (factor >= 0.5F) {
			angle -= 180.0F;
			if (this.midpointReached != true) {
				this.slot.setState(LocScreen2.STATE_WON);
				this.midpointReached = true;

				SoundManager.playFlipCard();
			}
		}
		float direction = this.forward ? -angle : angle;
		Matrix matrix = view.getMatrix();
		this.camera.save();
		this.camera.rotateY(direction);
		this.camera.getMatrix(matrix);
		this.camera.restore();
		// Moving the pivot to the origin before the rotation and back after it turns the card
		// about its own center.
		matrix.preTranslate(-this.centerX, -this.centerY);
		matrix.postTranslate(this.centerX, this.centerY);
	}
}
