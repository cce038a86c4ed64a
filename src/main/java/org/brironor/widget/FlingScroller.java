/*
 * Works out scroll positions over time for two axes. startScroll records a start point, a delta
 * and a fixed 350 ms duration. Each later computeScrollOffset call reads the animation clock and
 * updates currX and currY, which the getters return, and callers poll it until it returns false.
 * Progress follows the given Interpolator, or the built-in viscous-fluid curve when that is null.
 * A mode 1 branch instead interpolates a precomputed spline table and clamps to bounds, and
 * abortAnimation jumps straight to the end.
 */
package org.brironor.widget;

import android.content.Context;
import android.os.Build;
import android.view.ViewConfiguration;
import android.view.animation.AnimationUtils;
import android.view.animation.Interpolator;

public final class FlingScroller {
    private static float decelerationRate;
    /**
     * Both tables hold 101 entries for alpha 0.00 to 1.00 in steps of 0.01.
     */
    private static final float[] splinePosition;
    private static final float[] splineTime;
    private static float viscousFluidScale;
    private static float viscousFluidNormalize;
    private int mode;
    private int startX;
    private int startY;
    private int finalX;
    private int finalY;
    private int minX;
    private int maxX;
    private int minY;
    private int maxY;
    private int currX;
    private int currY;
    private long startTime;
    private int duration;
    /**
     * Cached 1/duration so that mode 0 turns elapsed milliseconds into a fraction by multiplying;
     * it is set only in startScroll.
     */
    private float durationReciprocal;
    private float deltaX;
    private float deltaY;
    private float currVelocity;
    private int distance;
    private float flingFriction = ViewConfiguration.getScrollFriction();
    /**
     * Starts true, so computeScrollOffset returns false until startScroll has run.
     */
    private boolean finished = true;
    private Interpolator interpolator;
    /**
     * Display density times 160, which is pixels per inch on Android's density scale.
     */
    private final float ppi;
    private float physicalCoeff;
    private boolean flywheel;
    private float tuningDeceleration;

    // Precomputes the spline position and time tables by bisection.
    static {
        float timeMin = 0.0f;
        decelerationRate = (float) (Math.log(0.78) / Math.log(0.9));
        splinePosition = new float[101];
        splineTime = new float[101];
        // positionMin and timeMin are declared outside the loop because alpha only grows, so the
        // previous root stays a valid lower bound and each search starts in a narrower range.
        float positionMin = 0.0f;
        for (int i = 0; i < 100; i++) {
            float alpha = i / 100.0f;
            float positionMax = 1.0f;
            float mid;
            float coeff;
            while (true) {
                // Bisection over [positionMin, 1]: the cubic is evaluated at the midpoint and the
                // bound on alpha's side moves until the value is within 1e-5 of alpha.
                mid = (positionMax - positionMin) / 2.0f + positionMin;
                coeff = 3.0f * mid * (1.0f - mid);
                float value = ((1.0f - mid) * 0.175f + 0.35000002f * mid) * coeff + mid * mid * mid;
                if (Math.abs(value - alpha) < 1e-05) {
                    break;
                }
                if (value > alpha) {
                    positionMax = mid;
                    continue;
                }
                positionMin = mid;
            }
            // Stores the companion curve, with weights 0.5 and 1 instead of 0.175 and 0.35,
            // evaluated at the root just found.
            splinePosition[i] = mid * (mid * mid) + coeff * ((1.0f - mid) * 0.5f + mid);
            float timeMax = 1.0f;
            float timeMid;
            float timeCoeff;
            while (true) {
                timeMid = (timeMax - timeMin) / 2.0f + timeMin;
                timeCoeff = 3.0f * timeMid * (1.0f - timeMid);
                float value = ((1.0f - timeMid) * 0.5f + timeMid) * timeCoeff + timeMid * timeMid * timeMid;
                if (Math.abs(value - alpha) < 1e-05) {
                    break;
                }
                if (value > alpha) {
                    timeMax = timeMid;
                    continue;
                }
                timeMin = timeMid;
            }
            // Mirror of the position table: this search uses the 0.5/1 weights and the stored
            // value uses 0.175/0.35.
            splineTime[i] = timeMid * (timeMid * timeMid) + ((1.0f - timeMid) * 0.175f + 0.35000002f * timeMid) * timeCoeff;
        }
        // The loop fills only 0 to 99, so both tables are pinned to 1 at index 100, which keeps
        // index + 1 lookups in range.
        splineTime[100] = 1.0f;
        splinePosition[100] = 1.0f;
        viscousFluidScale = 8.0f;
        // The normalizer must be 1 before the next line, because viscousFluid multiplies by it.
        // With it at 1, viscousFluid(1) is about 0.99942, so the kept reciprocal is about 1.00058
        // and the curve ends at exactly 1.
        viscousFluidNormalize = 1.0f;
        viscousFluidNormalize = 1.0f / viscousFluid(1.0f);
    }

    public FlingScroller(Context context, Interpolator interpolator) {
        // flywheel is true when the app targets Honeycomb or later.
        this(context, interpolator, context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.HONEYCOMB);
    }

    private FlingScroller(Context context, Interpolator interpolator, boolean flywheel) {
        this.interpolator = interpolator;
        this.ppi = context.getResources().getDisplayMetrics().density * 160.0f;
        this.physicalCoeff = computeDeceleration(ViewConfiguration.getScrollFriction());
        this.flywheel = flywheel;
        this.tuningDeceleration = computeDeceleration(0.84f);
    }

    private float computeDeceleration(float friction) {
        return 386.0878f * this.ppi * friction;
    }

    /**
     * Below scaled 1 (f < 1/8) the curve grows as scaled − (1 − e^−scaled), and above it rises
     * exponentially toward 1. Both branches give about 0.368 at scaled 1, before normalization.
     */
    private static float viscousFluid(float f) {
        float scaled = viscousFluidScale * f;
        return (scaled < 1.0f ? scaled - (1.0f - (float) Math.exp(-scaled))
                : (1.0f - (float) Math.exp(1.0f - scaled)) * 0.63212055f + 0.36787945f) * viscousFluidNormalize;
    }

    public final int getCurrX() {
        return this.currX;
    }

    /**
     * currX and currY are not reset here: they keep their old values until the next
     * computeScrollOffset call.
     */
    public final void startScroll(int startX, int startY, int dx, int dy) {
        this.mode = 0;
        this.finished = false;
        this.duration = 350;
        this.startTime = AnimationUtils.currentAnimationTimeMillis();
        this.startX = startX;
        this.startY = startY;
        this.finalX = startX + dx;
        this.finalY = startY + dy;
        this.deltaX = dx;
        this.deltaY = dy;
        this.durationReciprocal = 1.0f / this.duration;
    }

    public final int getCurrY() {
        return this.currY;
    }

    /**
     * Returns false only when already finished. Otherwise it updates currX/currY and returns true,
     * including on the call that reaches the end, so callers see one extra true after the final
     * position is set.
     */
    public final boolean computeScrollOffset() {
        boolean z;
        if (this.finished) {
            z = false;
        } else {
            // Elapsed time is cast to int. Once the duration is reached the position snaps to the
            // final point and finished is set.
            int elapsed = (int) (AnimationUtils.currentAnimationTimeMillis() - this.startTime);
            if (elapsed < this.duration) {
                switch (this.mode) {
                    case 0: {
                        // Example: after startScroll(0, 0, 100, 0), a poll at 175 ms gives f 0.5
                        // and scaled 4. That yields a raw value of about 0.9685, normalized to
                        // about 0.969, so currX is 97.
                        float f = elapsed * this.durationReciprocal;
                        float progress;
                        if (this.interpolator == null) {
                            progress = viscousFluid(f);
                        } else {
                            progress = this.interpolator.getInterpolation(f);
                        }
                        this.currX = this.startX + Math.round(this.deltaX * progress);
                        this.currY = Math.round(progress * this.deltaY) + this.startY;
                        break;
                    }
                    case 1: {
                        // Example for mode 1: elapsed 255 of 1000 gives t 0.255 and index 25, and
                        // the position is interpolated linearly between splinePosition[25] and
                        // splinePosition[26].
                        float t = (float) elapsed / this.duration;
                        int index = (int) (100.0f * t);
                        float distanceCoef = 1.0f;
                        float velocityCoef = 0.0f;
                        // The guard keeps index + 1 inside the 101-entry table; without it
                        // distanceCoef stays 1 and velocity 0.
                        if (index < 100) {
                            float tInf = index / 100.0f;
                            float tSup = (index + 1) / 100.0f;
                            float dInf = splinePosition[index];
                            float dSup = splinePosition[index + 1];
                            velocityCoef = (dSup - dInf) / (tSup - tInf);
                            distanceCoef = (t - tInf) * velocityCoef + dInf;
                        }
                        // velocityCoef is the table's slope per unit of t; scaling it by
                        // distance/duration and 1000 gives units per second.
                        this.currVelocity = velocityCoef * this.distance / this.duration * 1000.0f;
                        this.currX = this.startX + Math.round((this.finalX - this.startX) * distanceCoef);
                        // Each axis is clamped to its own min/max bounds, and reaching both final
                        // coordinates ends the scroll before the duration runs out.
                        this.currX = Math.min(this.currX, this.maxX);
                        this.currX = Math.max(this.currX, this.minX);
                        this.currY = this.startY + Math.round(distanceCoef * (this.finalY - this.startY));
                        this.currY = Math.min(this.currY, this.maxY);
                        this.currY = Math.max(this.currY, this.minY);
                        if (this.currX == this.finalX && this.currY == this.finalY) {
                            this.finished = true;
                        }
                        break;
                    }
                    default:
                        break;
                }
            } else {
                this.currX = this.finalX;
                this.currY = this.finalY;
                this.finished = true;
            }
            z = true;
        }
        return z;
    }

    /**
     * Jumps to the end, so the next computeScrollOffset returns false.
     */
    public final void abortAnimation() {
        this.currX = this.finalX;
        this.currY = this.finalY;
        this.finished = true;
    }
}
