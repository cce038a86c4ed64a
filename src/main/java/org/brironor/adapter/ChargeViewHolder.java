/*
 * Holds the child views of one charge_item row, for both the charging frame and the top-up frame,
 * so ChargeAdapter can refill a recycled row without looking the views up again.
 */
package org.brironor.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class ChargeViewHolder {
    public View chargingFrame;
    public View topupFrame;
    public ImageView providerIcon;
    public ImageView goldIcon;
    public TextView topupPromote;
    public TextView typeOf;
    public TextView priceOld;
    public TextView priceNew;
    public TextView syntax;
    public TextView port;
    public TextView promote;

    public ChargeViewHolder() {
        super();
    }
}
