/*
 * Process-wide holder for at most one waiting dialog at a time, tied to the current ActivityHost.
 * show inflates the waiting layout and tries to show it directly, posting a retry to the activity
 * handler if that throws. dismiss closes the dialog at once, and dismissAsync closes it on the
 * handler. setActivity must be called before show.
 */
package org.brironor.utils.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.songbai.online.R;

import org.brironor.base.ActivityHost;

public final class  WaitingDialogManager{


    private ActivityHost activity;
    Dialog dialog;
    /**
     * Created lazily by getInstance; the public constructor still allows separate instances.
     */
    private static WaitingDialogManager instance = null;

    public final static WaitingDialogManager getInstance()
    {
        if (instance == null)
        {
            instance = new WaitingDialogManager();
        }
        return instance;
    }

    public WaitingDialogManager()
    {
    }

    /**
     * Returns without doing anything while a dialog is already showing, so repeated calls do not
     * stack dialogs; each new dialog replaces the dialog reference.
     */
    final void  showView(View view, boolean cancelable)
    {
        if (isShowing())
        {
            return;
        }
        try
        {
            Context context = activity.getActivity();
            dialog = new WaitingDialog(this, context, cancelable,view);
            dialog.show();
        } catch (RuntimeException e)
        {
            throw e;
        }
    }

    final boolean  isShowing()
    {
        return (dialog != null) && (dialog.isShowing());
    }

    /**
     * A different host, including the first one set, triggers dismiss, so a dialog shown for the
     * old host is closed.
     */
    public final void  setActivity(ActivityHost activityHost)
    {
        if (activity != activityHost)
        {
            dismiss();
        }
        activity = activityHost;
    }

    public final void  show(boolean cancelable)
    {
        // This line runs outside the try, so show throws when no activity has been set.
        LayoutInflater inflater = (LayoutInflater)activity.getActivity().getBaseContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.waiting_dialog, null);
        try
        {
            showView(view,cancelable);
        } catch (RuntimeException e)
        {
            // Retries once on the activity's handler, for example when the direct show failed
            // because the calling thread cannot show a dialog.
            activity.getHandler().post(new ShowWaitingRunnable(this, view, cancelable));
        } catch (Throwable e)
        {
        }
    }

    public final void  dismiss()
    {
        if (isShowing())
        {
            try
            {
                dialog.dismiss();
            } catch (Throwable e)
            {
            }
        }
    }

    /**
     * Does nothing when no activity is set.
     */
    public final void  dismissAsync()
    {
        if (activity != null)
        {
            activity.getHandler().post(new DismissWaitingRunnable(this));
        }
    }



}
