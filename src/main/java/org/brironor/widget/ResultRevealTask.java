/*
 * Runs after a result arrives. It highlights the winning bet areas, then pulls the chips of every
 * other area toward the given position. Area indices arrive as strings and are parsed, so a
 * non-numeric entry throws NumberFormatException. An area counts as losing when its effect view is
 * still hidden after the first loop, which is why the highlight step must run first.
 */
package org.brironor.widget;

import android.graphics.Point;
import android.view.View;

import org.brironor.base.GameScreen;

final class ResultRevealTask implements Runnable {

    private final XocDiaView xocDiaView;
    private final String[] areaIndices;
    private final Point position;
    private final long dealerWin;

    private final SitGroup seat;

    ResultRevealTask(XocDiaView xocDiaView, String[] areaIndices, Point position, long dealerWin, SitGroup seatGroup) {
        this.xocDiaView = xocDiaView;
        this.areaIndices = areaIndices;
        this.position = position;
        this.dealerWin = dealerWin;
        seat = seatGroup;
    }

    @Override
    public final void run() {
        for (int i = 0; i < areaIndices.length; ++i) {
            xocDiaView.betAreas[Integer.parseInt(areaIndices[i])].setEffectVisible(true);
        }
        for (int i = 0; i < 6; ++i) { // Collect losing chips
            if (!(xocDiaView.betAreas[i].effectView.getVisibility() == View.VISIBLE)) {
                xocDiaView.betAreas[i].collectBets(position, null);
            }
        }
        // Add dealer win money
        if (dealerWin > 0) {
            // Only a positive dealer win is shown, and 200 is passed on to showMoneyChange.
            GameScreen.current.topLayout.showMoneyChange(seat, dealerWin, 200, true);
        }
    }
}
