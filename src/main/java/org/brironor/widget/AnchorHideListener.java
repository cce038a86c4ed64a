/*
 * Ends the hand-anchor pulse. When the pulse set built by AnchorShowListener finishes, it hides
 * the anchor without moving it back, then notifies the page callback if there is one.
 */
package org.brironor.widget;

import android.view.animation.Animation;

final class AnchorHideListener implements Animation.AnimationListener
{
    final AnchorShowListener parent;
    boolean played;
    AnchorHideListener( AnchorShowListener parent )
    {
        this.parent = parent;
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
        // The played flag makes the end handling run at most once per listener, even if the end
        // callback fires again.
        if ( !this.played )
        {
            this.played = true;
            this.parent.anchor.hide( false );
           
            if ( parent.callback != null )
            {
                parent.callback.onPageHidden();
            }
        }
    }
}
