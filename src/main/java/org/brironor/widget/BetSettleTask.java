/*
 * Runnable that repositions the host's coins and then collects per-player sums from the six bet
 * areas into a Hashtable through addBetsToTotals. Each sum is shown as a positive money change on
 * that player's seat, with a 200 argument. Ids that have no seat slot are skipped. Here area
 * indexes run from top at 0 to leftCenter at 5, which differs from BalanceUpdateTask.
 */
package org.brironor.widget;

import java.util.Enumeration;
import java.util.Hashtable;

import org.brironor.base.GameScreen;

/// <summary>
/// Sums the amounts of all bet areas per player and moves them to each player's seat.
/// </summary>
final class BetSettleTask implements Runnable
{
    final XocDiaView host;

    BetSettleTask(XocDiaView host, String topId, String rightId, String rightCenterId, String bottomId, String leftId, String leftCenterId) {
        this.host = host;
        this.topId = topId;
        this.rightId = rightId;
        this.rightCenterId = rightCenterId;
        this.bottomId = bottomId;
        this.leftId = leftId;
        this.leftCenterId = leftCenterId;
    }

    final String topId;
    final String rightId;
    final String rightCenterId;
    final String bottomId;
    final String leftId;
    final String leftCenterId;

    @Override
    public void run()
    {
        host.repositionCoins();
        Hashtable<String, Integer> bets = new Hashtable<>();
        host.addBetsToTotals(0, topId, bets);
        host.addBetsToTotals(1, rightId, bets);
        host.addBetsToTotals(2, rightCenterId, bets);
        host.addBetsToTotals(3, bottomId, bets);
        host.addBetsToTotals(4, leftId, bets);
        host.addBetsToTotals(5, leftCenterId, bets);

        // Hashtable key enumeration has no fixed order, so seats are updated in no set sequence.
        Enumeration<String> e = bets.keys();
        while(e.hasMoreElements())
        {
            String kee = e.nextElement();
            int amount = bets.get(kee).intValue();
            SitGroup keeView = host.layout.seat.getSlotByKey(kee);
            if (keeView != null)
                GameScreen.current.topLayout.showMoneyChange(keeView, amount, 200, true);
        }
    }
}
