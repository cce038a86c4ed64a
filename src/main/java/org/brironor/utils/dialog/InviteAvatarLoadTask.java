/*
 * Posted to the invite dialog's avatar view when no cached bitmap exists; asks the image cache to
 * load the dialog's roomKey.
 */
package org.brironor.utils.dialog;

import org.brironor.utils.ImageCache;

final class InviteAvatarLoadTask implements Runnable {
    public InviteAvatarLoadTask(InviteDialog inviteDialog) {
        this.dialog = inviteDialog;
    }

    final InviteDialog dialog;

    @Override
    public void run() {
        ImageCache.getInstance().load(dialog.roomKey);
    }

}
