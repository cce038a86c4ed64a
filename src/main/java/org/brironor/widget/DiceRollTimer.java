/*
 * A 1200 ms countdown ticking every 75 ms that cycles the bowl image through four frames, then
 * calls resetTable.
 */
package org.brironor.widget;

import android.os.CountDownTimer;

import com.songbai.online.R;

/// <summary>
/// Bowl roll animation handler.
/// </summary>
final class DiceRollTimer extends CountDownTimer
{
    final XocDiaView host;
    DiceRollTimer(XocDiaView host)
    {
        super(1200, 75);
        this.host = host;
    }

    @Override
    public void onFinish()
    {
        host.resetTable();
    }

    int frame = 0;
    int[] frames = {R.drawable._xocdia2, R.drawable._xocdia3, R.drawable._xocdia4, R.drawable._xocdia1};

    @Override
    public void onTick(long millisLeft)
    {
        frame++;
        // frame is incremented before use, so the first tick shows index 1. % 4 wraps it.
        host.bowlView.setImageResource(frames[frame % 4]);
    }
}
