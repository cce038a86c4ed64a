/*
 * Counts a progress bar down for up to 60 s, taking 250 ms from remaining on each tick and
 * refreshing it. Once remaining is below zero, every even tick sets visibility: visible when
 * tickCount is a multiple of 4, invisible otherwise. The bar therefore changes every 500 ms.
 */
package org.brironor.widget;

import android.os.CountDownTimer;
import android.view.View;

/// <summary>
/// Progress blink handler.
/// </summary>
final class ProgressBlinkTimer extends CountDownTimer
{
    final XocDiaProgressBar progressBar;

    ProgressBlinkTimer(XocDiaProgressBar progressBar)
    {
        super(60000, 250);
        this.progressBar = progressBar;
    }

    @Override
    public void onFinish() {
    }

    int tickCount = 0;

    @Override
    public void onTick(long millisLeft)
    {
        progressBar.remaining -= 250;
        progressBar.refresh();
        tickCount++;

        if (progressBar.remaining < 5000)
        {
            if (tickCount % 2 == 0)
            {
                if (progressBar.remaining < 0)
                    progressBar.setVisibility((tickCount % 4 == 0) ? View.VISIBLE : View.INVISIBLE);
            }
        }
    }
}
