/*
 * Supplies CardLayoutManager with each card's tilt angle, the rotate animation for it and the
 * vertical card spacing.
 */
package org.brironor.widget;

import android.view.animation.RotateAnimation;

public interface RotationProvider
{
    RotateAnimation createRotateAnimation(float angle);

    float getCardAngle(SitGroup menu, int cardIndex);

    int getCardSpacing();
}
