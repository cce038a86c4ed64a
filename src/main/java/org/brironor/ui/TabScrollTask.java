/*
 * Posted task that sets the badge of one tab to its info's link text.
 */
package org.brironor.ui;

import org.brironor.model.ActionInfo2;

final class TabScrollTask implements Runnable {
    final GlobalFragment owner;
    final int index;
    final ActionInfo2 pageInfo;

    TabScrollTask(GlobalFragment adv, int index, ActionInfo2 info) {
        this.owner = adv;
        this.index = index;
        this.pageInfo = info;
    }

    @Override
    public void run() {
        owner.indicator.setTabBadge(index, pageInfo.link);
    }
}
