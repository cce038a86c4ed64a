/*
 * A view animation that swings the view in about its vertical axis, starting a quarter turn away
 * and pushed back in depth and easing to flat, using a Camera made in initialize to build each
 * frame's matrix.
 */
package org.brironor.anim;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.Transformation;

public final class FlipAnimation extends Animation {

    private float centerX;
    private float centerY;
    private Camera camera;

    public FlipAnimation() {
        setDuration(350);
        setFillAfter(false);
        setInterpolator(new AccelerateDecelerateInterpolator());
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation t) {
        // Angle in radians, from a quarter turn down to zero.
        final double angle = Math.PI * 0.5f * (1 - interpolatedTime);

        final Camera camera = this.camera;

        final Matrix matrix = t.getMatrix();

        camera.save();
        // Depth is 150·sin(angle), so it runs from 150 down to 0; at time 0.5 the angle is π/4,
        // giving a 45° turn and a depth of about 106.
        camera.translate(0, 0, (float) (150 * Math.sin(angle)));
        camera.rotateY((float) (180.0 * angle / Math.PI));
        camera.getMatrix(matrix);
        camera.restore();

        // Shifting to the origin before and back after makes the turn pivot on the view's centre,
        // not its top-left corner.
        matrix.preTranslate(-centerX, -centerY);
        matrix.postTranslate(centerX, centerY);
    }

    @Override
    public final void initialize(int width, int height, int parentWidth, int parentHeight) {
        super.initialize(width, height, parentWidth, parentHeight);
        centerX = width / 2;
        centerY = height / 2;
        camera = new Camera();
    }
}
