/*
 * Asks the server for the next rows of the news tab when its list is scrolled to the end.
 */
package org.brironor.ui;

import android.widget.AbsListView;

import org.brironor.command.CommandSender;
import org.brironor.model.ActionInfo2;
import org.brironor.widget.ScrollListener;

final class EndlessScrollListener implements ScrollListener {
    final EndlessListFragment owner;

    EndlessScrollListener(EndlessListFragment adv) {
        this.owner = adv;
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }

    @Override
    public void onScrollFinished() {
        // The offset is the number of items already held. With 20 items loaded, rows are requested
        // from offset 20. Without tab data, nothing is requested.
        ActionInfo2 info = (ActionInfo2) owner.data;
        if (info != null) {
            CommandSender sender = CommandSender.getInstance();
            sender.requestCategoryRows(info.order, owner.items.size());
        }
    }
}
