/*
 * Contract for the container that popups report to when shown or hidden, and that supplies their
 * Context and content view.
 */
package org.brironor.utils.dialog;

import android.content.Context;
import android.view.View;

public interface  DialogHost{



    public abstract void showDialog(PopupControl dialog);

    public abstract void  hideDialog(PopupControl dialog);

    public abstract Context getContext();

    public abstract View getContentView();

}
