/*
 * Flips from one view to another around the vertical axis over 500 ms with a decelerating curve,
 * swapping which view is visible halfway through. initialize records the centre and creates the
 * Camera, so it must run before applyTransformation. reverse swaps the two views.
 */
package org.brironor.widget;

import android.graphics.Camera;
import android.graphics.Matrix;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.Transformation;

final class FlipAnimation extends Animation
{
    private View fromView;
    private View toView;
    private Camera camera;
    private float degrees = 180;
    private float centerX;
    private float centerY;
    private boolean isReversed = true;

    public FlipAnimation( View fromView, View toView )
    {
        this.fromView = fromView;
        this.toView = toView;

        degrees = 180;
        setDuration( 500 );
        setFillAfter( false );
        setInterpolator( new DecelerateInterpolator( 1.0f ) );
    }

    public final void reverse()
    {
        isReversed = false;
        View switchView = toView;
        toView = fromView;
        fromView = switchView;
    }

    @Override
    protected final void applyTransformation( float interpolatedTime, Transformation t )
    {
        // The angle equals degrees times interpolatedTime. At 0.25 it is 45; at 0.75 it becomes
        // 135 − 180 = −45. The second half therefore turns from −90 back towards 0, and the
        // incoming view is not shown mirrored.
        double radian = Math.PI * interpolatedTime;
        float angle = ( float )( ( degrees * radian ) / Math.PI );
        if ( interpolatedTime >= 0.5f )
        {
            // Switch views at the middle of the animation
            angle -= degrees;
            fromView.setVisibility( View.INVISIBLE );
            toView.setVisibility( View.VISIBLE );
        }

        if ( isReversed )
        {
            angle = -angle;
        }

        Matrix matrix = t.getMatrix();

        camera.save();
        // Pushes the view back along z by sin(radian) × 150: zero at both ends and 150 at the
        // midpoint, so the flip recedes and then returns.
        camera.translate( 0.0f, 0.0f, ( float )( Math.sin( radian ) * 150 ) );
        camera.rotateY( angle );
        camera.getMatrix( matrix );
        camera.restore();

        matrix.preTranslate( -centerX, -centerY );
        matrix.postTranslate( centerX, centerY );
    }

    @Override
    public final void initialize( int width, int height, int parentWidth, int parentHeight )
    {
        super.initialize( width, height, parentWidth, parentHeight );
        centerX = width / 2;
        centerY = height / 2;
        camera = new Camera();
    }
}
