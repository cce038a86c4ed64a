/*
 * Final step of the overlay fade started by HideOverlayRunnable. When the alpha animation ends, it
 * makes the gauge bar's overlay invisible, so the overlay stays hidden after the animation's
 * effect is dropped.
 */
package org.brironor.widget;

import android.view.View;
import android.view.animation.Animation;

final class HideOverlayAnimationListener implements Animation.AnimationListener
{
    final HideOverlayRunnable host;
    HideOverlayAnimationListener( HideOverlayRunnable host )
    {
        this.host = host;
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
        this.host.gaugeBar.overlayView.setVisibility( View.INVISIBLE );
    }
}
