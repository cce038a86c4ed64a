/*
 * Each click lowers the gauge bar's progress by its step, truncating the result to int before
 * setProgress.
 */
package org.brironor.widget;

import android.view.View;

final class DecrementClickListener implements View.OnClickListener
{
    final GaugeBar gaugeBar;
    DecrementClickListener( GaugeBar gaugeBar )
    {
        this.gaugeBar = gaugeBar;
    }

    @Override
    public final void onClick( View v )
    {
        this.gaugeBar.setProgress( ( int ) ( this.gaugeBar.getProgress() - this.gaugeBar.step ) );
    }
}
