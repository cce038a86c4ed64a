package org.brironor.widget;

import android.util.Log;
import android.view.View;

final class ItemMenuClickListener implements View.OnClickListener
{
    final ItemMenu2 itemMenu;
    ItemMenuClickListener( ItemMenu2 itemMenu )
    {
        this.itemMenu = itemMenu;
    }

    @Override
    public final void onClick( View view )
    {
        if ( this.itemMenu.listener != null )
        {
            // Any exception from the listener or from dismiss is logged; if the listener
            // throws, the popup stays open.
            try
            {
                this.itemMenu.listener.onItemSelected( this.itemMenu.getItem() );
                this.itemMenu.popup.dismiss();
            }
            catch ( Exception e )
            {
                Log.e( "ItemMenuClickListener", "Item selection failed", e );
            }
        }
    }
}
