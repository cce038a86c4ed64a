/*
 * Touch listener that consumes every event by returning true, so the view it is attached to never
 * handles touches itself.
 */
package org.brironor.utils.dialog;

import android.view.MotionEvent;
import android.view.View;

final class  TouchBlocker implements View.OnTouchListener{

    final BasePopupWindow dialog;

    TouchBlocker(BasePopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        return true;
    }


}
