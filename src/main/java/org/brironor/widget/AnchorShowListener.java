/*
 * Second stage of the hand-anchor sequence. Once the slide-in started by
 * HandAnchorView.showAnimated ends, it shows the circle anchor and runs a fade-and-grow pulse on
 * it, and AnchorHideListener handles the pulse's end. The anchor view and page callback are kept
 * here so the hide stage can reach them through its parent reference.
 */
package org.brironor.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;

import org.brironor.anim.PageCallback;

final class AnchorShowListener implements Animation.AnimationListener
{
    final HandAnchorView anchor;
    final PageCallback callback;
    boolean played;
    AnchorShowListener( HandAnchorView anchor, PageCallback callback )
    {
        this.anchor = anchor;
        this.callback = callback;
        this.played = false;
    }

    @Override
    public final void onAnimationStart( Animation animation )
    {
    }

    @Override
    public final void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public final void onAnimationEnd( Animation animation )
    {
        // played keeps the pulse from being started twice by the same listener.
        if ( !this.played )
        {
            this.played = true;
           
            AnimationSet animationSet = new AnimationSet( false );
            AlphaAnimation aa = new AlphaAnimation( 1, 0.000000000000000000f );
            aa.setDuration( 1000 );
            aa.setRepeatCount( 1 );
            aa.setRepeatMode( Animation.RESTART );
            animationSet.addAnimation( aa );

            // Grows from 20% to full size around the view's centre, using the same 1000 ms as the
            // fade. With one repeat in RESTART mode, each animation plays twice, about 2000 ms in
            // all.
            ScaleAnimation sa1 = new ScaleAnimation( 0.2f, 1f, 0.2f, 1f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f, ScaleAnimation.RELATIVE_TO_SELF, 0.5f );
            sa1.setDuration( 1000 );
            sa1.setRepeatCount( 1 );
            sa1.setRepeatMode( Animation.RESTART );
            animationSet.addAnimation( sa1 );

            animationSet.setAnimationListener( new AnchorHideListener( this ) );

            this.anchor.circleAnchor.setVisibility( View.VISIBLE );
            this.anchor.circleAnchor.startAnimation( animationSet );
        }
    }
}
