/*
 * Dismisses the manager's waiting dialog when run. WaitingDialogManager.dismissAsync posts it onto
 * the activity handler, and it does nothing if no dialog is showing by then.
 */
package org.brironor.utils.dialog;

final class  DismissWaitingRunnable implements Runnable{

    final WaitingDialogManager manager;

    DismissWaitingRunnable(WaitingDialogManager  manager) {
        this.manager = manager;
    }

    @Override
    public final void run()
    {
        if (manager.isShowing())
        {
            // Errors from dismiss are ignored, so the posted task never throws on the handler
            // thread.
            try
            {
                manager.dialog.dismiss();
            } catch (Throwable e)
            {
            }
        }
    }



}
