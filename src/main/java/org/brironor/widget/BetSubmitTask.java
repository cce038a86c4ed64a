/*
 * Sends the bet amounts that XocDiaView has collected per bet area since the last send, as one
 * server message for each area with a positive total. run clears sendScheduled first, so a tap
 * made during or after the run can schedule a new send.
 */
package org.brironor.widget;

import java.util.HashMap;
import java.util.Map;

import org.brironor.command.CommandSender;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;

/**
 * Send bets to server
 */
final class BetSubmitTask implements Runnable {

    private final XocDiaView xocDiaView;

    BetSubmitTask(XocDiaView xocDiaView) {
        this.xocDiaView = xocDiaView;
    }

    @Override
    public final void run() {
        xocDiaView.sendScheduled = false;
        for (int i = 0; i < 6; ++i) {
            long total = xocDiaView.betAreas[i].lastTotal;
            if (total > 0) {
                CommandSender sender = CommandSender.getInstance();
                Map bet = new HashMap<>();
                bet.put(AttrNames.getInstance().getName(22), ExtNames.getInstance().getName(134));
                bet.put(AttrNames.getInstance().getName(90), "" + total);
                bet.put(AttrNames.getInstance().getName(212), "" + i);
                sender.send(bet, false);
                // Zeroing the total stops the same amount from being sent twice and removes it
                // from the balance check in XocDiaView.onClick.
                xocDiaView.betAreas[i].lastTotal = 0;
            }
        }
    }
}
