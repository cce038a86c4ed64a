/*
 * Fades the gauge bar's overlay from opaque to transparent over 2000 ms and hands the end to
 * HideOverlayAnimationListener.
 */
package org.brironor.widget;

import android.view.View;
import android.view.animation.AlphaAnimation;

final class HideOverlayRunnable implements Runnable
{
    final GaugeBar gaugeBar;
    HideOverlayRunnable( GaugeBar gaugeBar )
    {
        this.gaugeBar = gaugeBar;
    }

    @Override
    public final void run()
    {
        // Does nothing if the overlay is already invisible or gone, so a hidden overlay is never
        // faded again.
        if ( this.gaugeBar.overlayView.getVisibility() == View.VISIBLE )
        {
            AlphaAnimation aa = new AlphaAnimation( 1f, 0 );
            aa.setAnimationListener( new HideOverlayAnimationListener( this ) );
            aa.setDuration( 2000 );

            this.gaugeBar.overlayView.startAnimation( aa );
        }
    }
}
