/*
 * Retry task that WaitingDialogManager.show posts onto the activity handler when showing directly
 * threw; it calls showView again with the same inflated view.
 */
package org.brironor.utils.dialog;

import android.view.View;

final class  ShowWaitingRunnable implements Runnable{

    final WaitingDialogManager manager;
    final View view;
    final boolean cancelable;

    ShowWaitingRunnable(WaitingDialogManager  manager, View view, boolean cancelable) {
        this.manager = manager;
        this.view= view;
        this.cancelable=cancelable;
    }

    @Override
    public final void run()
    {
        // A second failure is ignored, and no waiting dialog appears.
        try
        {
            manager.showView(view,cancelable);
        } catch (Throwable e)
        {
        }
    }



}
