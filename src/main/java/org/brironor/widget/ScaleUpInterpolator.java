/*
 * Linear: returns progress unchanged, so the up leg scales at constant speed.
 */
package org.brironor.widget;

import android.view.animation.Interpolator;

final class ScaleUpInterpolator implements Interpolator {
    public float getInterpolation(float progress) {
        return progress;
    }
}
