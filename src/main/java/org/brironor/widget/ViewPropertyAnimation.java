/*
 * Emulates view properties such as alpha, rotation, scale and translation with a zero-length,
 * fill-after Animation attached to the view, which reapplies the stored values on each draw. of
 * keeps one instance per view in a weak map and builds a new one if the view's current animation
 * is a different object. Setters store a value and invalidate the area involved so that the next
 * draw uses it. The view is held weakly, so once it is collected, setters only store values.
 */
package org.brironor.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.graphics.RectF;
import android.os.Build;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;

import java.lang.ref.WeakReference;
import java.util.WeakHashMap;

public final class ViewPropertyAnimation extends Animation {
    /**
     * True below platform level 11, parsed from the string SDK field.
     */
    public static final boolean isLegacyApi = Integer.valueOf(Build.VERSION.SDK) < 11;
    private static final WeakHashMap<View, ViewPropertyAnimation> animators
        = new WeakHashMap<View, ViewPropertyAnimation>();

    private final WeakReference<View> target;
    private final Camera camera = new Camera();
    private float alpha = 1;
    private final RectF bounds = new RectF();
    private final RectF tmpBounds = new RectF();
    private final Matrix matrix = new Matrix();
    private float rotationX;
    private float rotationY;
    private float rotationZ;

    private float translationX;
    private float translationY;

    private float scaleX = 1;
    private float scaleY = 1;

    private float pivotX;
    private float pivotY;
    private boolean pivotSet;

    private ViewPropertyAnimation(View view) {
        setDuration(0);
        setFillAfter(true);
        view.setAnimation(this);
        target = new WeakReference<View>(view);
    }

    public static ViewPropertyAnimation of(View view) {
        ViewPropertyAnimation animator = animators.get(view);
        // A new instance is needed when another animation has replaced this one on the view,
        // because the stored values would no longer be drawn.
        if (animator == null || animator != view.getAnimation()) {
            animator = new ViewPropertyAnimation(view);
            animators.put(view, animator);
        }
        return animator;
    }

    private void applyTransform(Matrix m, View view) {
        float w = view.getWidth();
        float h = view.getHeight();
        // Without an explicit pivot, rotation and scale pivot around the view's centre.
        float centerX = pivotSet ? this.pivotX : w / 2.0f;
        float centerY = pivotSet ? this.pivotY : h / 2.0f;

        float rotateX = this.rotationX;
        float rotateY = this.rotationY;
        float rotateZ = this.rotationZ;
        if (rotateX != 0 || rotateY != 0 || rotateZ != 0) {
            Camera camera = this.camera;
            camera.save();
            camera.rotateX(rotateX);
            camera.rotateY(rotateY);
            camera.rotateZ(-rotateZ);
            camera.getMatrix(m);
            camera.restore();

            // Moves the pivot to the origin before the camera rotation and back afterwards, so the
            // rotation happens about the pivot.
            m.preTranslate(-centerX, -centerY);
            m.postTranslate(centerX, centerY);
        }

        float scaleX = this.scaleX;
        float scaleY = this.scaleY;
        if (scaleX != 1.0f || scaleY != 1.0f) {
            m.postScale(scaleX, scaleY);
            // Scaling happens about the origin, so this shift keeps the pivot fixed. For example,
            // width 100, pivot 50 and scale 2 give −(50/100)·(200 − 100) = −50.
            m.postTranslate(-(centerX / w) * ((scaleX * w) - w),
                    -(centerY / h) * ((scaleY * h) - h));
        }

        m.postTranslate(this.translationX, this.translationY);
    }

    /**
     * Maps the view's rectangle through the current transform and offsets it into the parent's
     * coordinates.
     */
    private void computeBounds(RectF bounds, View view) {
        bounds.set(0, 0, view.getWidth(), view.getHeight());
        Matrix m = matrix;
        m.reset();
        applyTransform(m, view);
        m.mapRect(bounds);
        bounds.offset(view.getLeft(), view.getTop());

        // Put bounds in order.
        if (bounds.right < bounds.left) {
            float t = bounds.right;
            bounds.right = bounds.left;
            bounds.left = t;
        }
        if (bounds.bottom < bounds.top) {
            float t = bounds.top;
            bounds.top = bounds.bottom;
            bounds.bottom = t;
        }
    }

    public final void invalidateRotation() {
        // Always sets the Z rotation to 45 degrees, and returns at once if it is already 45.
        float rotationZ = 45;
        if (this.rotationZ == rotationZ) {
            return;
        }

        View view = target.get();
        if (view != null) {
            // The area before the change is saved here and joined with the area after it, so the
            // parent redraws both, rounded outward to whole pixels.
            computeBounds(bounds, view);
        }

        this.rotationZ = rotationZ;
        view = target.get();
        // The new rotation is stored even when the view is gone or detached; in that case nothing
        // is invalidated.
        if (view == null || view.getParent() == null) {
            return;
        }

        RectF bounds = tmpBounds;
        computeBounds(bounds, view);
        bounds.union(this.bounds);

        ((View) view.getParent()).invalidate(
                (int) Math.floor(bounds.left),
                (int) Math.floor(bounds.top),
                (int) Math.ceil(bounds.right),
                (int) Math.ceil(bounds.bottom));
    }

    public final void setAlpha(float alpha) {
        if (this.alpha != alpha) {
            this.alpha = alpha;
            View view = target.get();
            if (view != null) {
                view.invalidate();
            }
        }
    }

    @Override
    protected final void applyTransformation(float interpolatedTime, Transformation transformation) {
        View view = target.get();
        if (view != null) {
            // The stored alpha and transform are applied only while the view still exists;
            // otherwise the transformation is left as it was passed in.
            transformation.setAlpha(alpha);
            applyTransform(transformation.getMatrix(), view);
        }
    }
}
