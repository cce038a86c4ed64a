/*
 * Notification-centre listener: showing or finishing the centre refreshes the activity's
 * notification count, and picking an item opens its action through openNoticeActionQuietly.
 */
package org.brironor.base;

import org.brironor.message.MessageItem;
import org.brironor.utils.dialog.NotifyCenterListener;

final class LayoutCallback implements NotifyCenterListener {

    final GameActivity activity;

    LayoutCallback(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onComplete() {
        activity.updateNotifyCount();
    }

    @Override
    public final void onItemSelected(MessageItem item) {
        activity.openNoticeActionQuietly(item);
    }

    @Override
    public final void onShown() {
        activity.updateNotifyCount();
    }
}
