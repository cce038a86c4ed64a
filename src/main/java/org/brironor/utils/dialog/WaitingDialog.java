/*
 * AlertDialog that shows a supplied view as its whole content on a transparent window, with its
 * cancelability fixed at construction.
 */
package org.brironor.utils.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;

final class  WaitingDialog extends AlertDialog{

    final boolean cancelable;
    final View content;
    final WaitingDialogManager manager;

    WaitingDialog(WaitingDialogManager  manager,Context context, boolean cancelable,View content) {
        super(context);

        this.manager = manager;
        this.cancelable = cancelable;
        this.content=content;
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // Any failure in this block is swallowed, leaving the dialog shown without the content.
        try{

            // When true, the back key cancels the dialog.
            setCancelable(cancelable);

            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // removeAllViews clears every child of that parent, not just content.
            ViewGroup vp = (ViewGroup)content.getParent();

            // detach the content from a previous parent before reusing it
            if (vp != null)vp.removeAllViews();

            setContentView(content);
        }
        catch (Exception e)
        {
        }

    }

}
