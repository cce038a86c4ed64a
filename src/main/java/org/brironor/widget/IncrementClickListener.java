/*
 * Each click raises the gauge bar's progress by its step, truncating the sum to int before
 * setProgress.
 */
package org.brironor.widget;

import android.view.View;

final class IncrementClickListener implements View.OnClickListener
{
    final GaugeBar gaugeBar;
    IncrementClickListener( GaugeBar gaugeBar )
    {
        this.gaugeBar = gaugeBar;
    }

    @Override
    public final void onClick( View v )
    {
        this.gaugeBar.setProgress( ( int ) ( this.gaugeBar.getProgress() + this.gaugeBar.step ) );
    }
}
