/*
 * Drives the gauge bar from its vertical seek bar. On each change it keeps the overlay visible at
 * the thumb, switches to an all-in look at the maximum, and forwards every event to the gauge
 * bar's seekBarListener if one is set. Releasing the thumb schedules the overlay fade.
 * lastProgress is written after each change so that the next change can tell it is leaving the
 * maximum.
 */
package org.brironor.widget;

import android.view.View;
import android.view.ViewGroup;

import com.songbai.online.R;

final class GaugeBarSeekListener implements SeekBarListener
{
    final GaugeBar gaugeBar;
    GaugeBarSeekListener( GaugeBar gaugeBar )
    {
        this.gaugeBar = gaugeBar;
    }

    @Override
    public final void onStopTrackingTouch( VerticalSeekBar seekBar )
    {
        if ( this.gaugeBar.seekBarListener != null )
        {
            this.gaugeBar.seekBarListener.onStopTrackingTouch( seekBar );
        }

        this.gaugeBar.scheduleOverlayHide();
    }

    @Override
    public final void onProgressChanged( VerticalSeekBar seekBar, int progress, boolean fromUser )
    {
        // Stops any fade started by HideOverlayRunnable before the overlay is forced visible
        // again.
        this.gaugeBar.overlayView.clearAnimation();
        this.gaugeBar.overlayView.setVisibility( View.VISIBLE );
        ViewGroup.MarginLayoutParams lp = ( ViewGroup.MarginLayoutParams ) this.gaugeBar.overlayView.getLayoutParams();
        lp.topMargin = seekBar.getThumbPosition();
        this.gaugeBar.overlayView.setLayoutParams( lp );

        // Progress 0 never counts as all-in, so a bar whose maximum is 0 keeps the normal look.
        boolean allin = progress == seekBar.getMaxProgress() && progress != 0;
        if ( allin )
        {
            this.gaugeBar.findViewById( R.id.seek_bg_root ).setBackgroundResource( R.drawable.seek_bg_full );
            this.gaugeBar.addButton.setBackgroundResource( R.drawable.btn_all_in );
            this.gaugeBar.allInView.setVisibility( View.VISIBLE );

            int[] loc = new int[ 2 ];
            int[] loc2 = new int[ 2 ];
            this.gaugeBar.getLocationOnScreen( loc );
            seekBar.getLocationOnScreen( loc2 );

            ViewGroup.MarginLayoutParams lp2 = ( ViewGroup.MarginLayoutParams ) this.gaugeBar.allInView.getLayoutParams();
            lp2.width = seekBar.getThumbSize();
            lp2.height = seekBar.getThumbSize();
            // Centres the all-in marker horizontally on the thumb. For example, a seek bar 40 wide
            // with a thumb of 24 gives 20 − 12 − 1 = 7.
            lp2.rightMargin = seekBar.getWidth() / 2 - lp2.width / 2 - 1;
            // Converts the thumb position into the gauge bar's coordinates by adding the seek
            // bar's on-screen offset below the gauge bar, then centres the marker vertically on
            // it.
            lp2.topMargin = loc2[ 1 ] - loc[ 1 ] + seekBar.getThumbPosition() - seekBar.getThumbOffset() - lp2.height / 2;

            this.gaugeBar.allInView.setLayoutParams( lp2 );
        }
        else
        {
            // Restores the normal background only when leaving the maximum; lastProgress still
            // holds the previous value at this point.
            if ( this.gaugeBar.lastProgress == seekBar.getMaxProgress() )
            {
                this.gaugeBar.findViewById( R.id.seek_bg_root ).setBackgroundResource( R.drawable.seek_bg );
            }

            this.gaugeBar.addButton.setBackgroundResource( R.drawable.btn_add );
            this.gaugeBar.allInView.setVisibility( View.INVISIBLE );
        }

        if ( this.gaugeBar.seekBarListener != null )
        {
            this.gaugeBar.seekBarListener.onProgressChanged( seekBar, progress, fromUser );
        }

        this.gaugeBar.lastProgress = progress;
        this.gaugeBar.updateState();

        String msg = "seekbar max: " + seekBar.getMaxProgress() + ",progress: " + progress;
        this.gaugeBar.allInLabel.setVisibility( allin && !this.gaugeBar.presetMode ? View.VISIBLE : View.GONE );
    }

    @Override
    public final void onStartTrackingTouch( VerticalSeekBar seekBar )
    {
        if ( this.gaugeBar.seekBarListener != null )
        {
            this.gaugeBar.seekBarListener.onStartTrackingTouch( seekBar );
        }

        this.gaugeBar.overlayView.clearAnimation();
        this.gaugeBar.overlayView.setVisibility( View.VISIBLE );
    }
}
