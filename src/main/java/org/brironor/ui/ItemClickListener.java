/*
 * Selection callback that asks the server to remove the friend named by the stored purchase
 * detail's label. The popup argument is ignored.
 */
package org.brironor.ui;

import org.brironor.command.CommandSender;
import org.brironor.model.PurchaseDetail;
import org.brironor.utils.dialog.PopupControl;
import org.brironor.utils.dialog.SelectionCallback;

final class ItemClickListener implements SelectionCallback {
    final FriendListFragment owner;
    final PurchaseDetail item;

    ItemClickListener(FriendListFragment adv, PurchaseDetail detail) {
        this.owner = adv;
        this.item = detail;
    }

    @Override
    public void onSelected(PopupControl popup) {
        CommandSender sender = CommandSender.getInstance();
        sender.removeFriend(item.label);
    }
}
