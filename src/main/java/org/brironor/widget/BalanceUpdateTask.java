/*
 * Runnable that moves coins on the host view and then settles the six bet areas through
 * settleArea. It adds up the amounts that settleArea returns and shows that sum, negated, as a
 * money change on topMenu. Every settleArea call gets leftCenterPos as its point, whatever the
 * area index or id.
 */
package org.brironor.widget;

import android.graphics.Point;

import org.brironor.base.GameScreen;

/// <summary>
/// Clears the bet areas and deducts their total from the given seat.
/// </summary>
final class BalanceUpdateTask implements Runnable
{
    final XocDiaView host;

    BalanceUpdateTask(XocDiaView host, long balance, String leftCenterId, Point leftCenterPos, String topId, String rightId, String rightCenterId, String bottomId, String leftId, SitGroup topMenu) {
        this.host = host;
        this.balance = balance;
        this.leftCenterId = leftCenterId;
        this.leftCenterPos = leftCenterPos;
        this.topId = topId;
        this.rightId = rightId;
        this.rightCenterId = rightCenterId;
        this.bottomId = bottomId;
        this.leftId = leftId;
        this.topMenu = topMenu;
    }

    final long balance;
    final String leftCenterId;
    final Point leftCenterPos;
    final String topId;
    final String rightId;
    final String rightCenterId;
    final String bottomId;
    final String leftId;
    final SitGroup topMenu;
    @Override
    public void run()
    {
        // Coins are repositioned before any area is settled.
        host.repositionCoins();
        long totalMove = 0;
        // When balance is zero or negative, area 0 is skipped and leftCenterId is never used.
        // Areas 1 to 5 are settled in every case.
        if (balance > 0)
            totalMove += host.settleArea(0, leftCenterId, leftCenterPos);
        totalMove += host.settleArea(1, topId, leftCenterPos);
        totalMove += host.settleArea(2, rightId, leftCenterPos);
        totalMove += host.settleArea(3, rightCenterId, leftCenterPos);
        totalMove += host.settleArea(4, bottomId, leftCenterPos);
        totalMove += host.settleArea(5, leftId, leftCenterPos);

        // The sum is negated. If the areas return 300 and 200, the seat shows a change of -500
        // with a 0 argument, where BetSettleTask passes 200.
        GameScreen.current.topLayout.showMoneyChange(topMenu, -totalMove, 0, true);
    }
}
