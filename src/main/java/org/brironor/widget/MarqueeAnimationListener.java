/*
 * Wraps each marquee scroll. At the start it prepares the content view, if present, for scrolling.
 * At the end it resets the scroll and then calls the finish listener if one is set.
 */
package org.brironor.widget;

import android.view.animation.Animation;

final class MarqueeAnimationListener implements Animation.AnimationListener
{
    final MarqueeTextView view;
    MarqueeAnimationListener( MarqueeTextView view )
    {
        this.view = view;
    }

    @Override
    public final void onAnimationEnd( Animation animation )
    {
        this.view.resetScroll();

        if ( this.view.finishListener != null )
        {
            this.view.finishListener.onFinish();
        }
    }

    @Override
    public final void onAnimationRepeat( Animation animation )
    {
    }

    @Override
    public final void onAnimationStart( Animation animation )
    {
        if ( this.view.contentView != null )
        {
            this.view.prepareScroll( this.view.contentView );
        }
    }
}
