/*
 * A horizontal popup row of card views, one per added item, each sized to the game screen's card
 * dimensions. Each card is tagged with a Version built from its item id. Clicks on the row go to
 * ItemMenuClickListener, which passes getItem to the selected listener and then dismisses the
 * popup.
 */
package org.brironor.widget;

import android.view.Gravity;
import android.widget.LinearLayout;

import com.songbai.online.R;

import org.brironor.model.ItemInfo;
import org.brironor.model.Version;
import org.brironor.base.GameScreen;
import org.brironor.utils.dialog.BasePopupWindow;

public final class ItemMenu2 extends LinearLayout
{
    private GameScreen host;
    BasePopupWindow popup;
    ItemSelectedListener listener;
    private int cardWidth = 54;
    private int cardHeight = 72;

    public ItemMenu2( GameScreen gmScreen, BasePopupWindow window )
    {
        super( gmScreen.getHostContext() );
        this.host = gmScreen;
        this.popup = window;
        this.cardWidth = gmScreen.getCardWidth();
        this.cardHeight = gmScreen.getCardHeight();
        this.setBackgroundResource( R.drawable.popup_content_bg );
        this.setOrientation( HORIZONTAL );
        setGravity( Gravity.CENTER );
    }

    public final ItemInfo getItem()
    {
        // Reads the row's own tag, not a card's, so that tag must be null or an ItemInfo.
        return ( ItemInfo ) super.getTag();
    }

    public final void addItem( int count, int itemId, int leftMargin, int withMargin )
    {
        LayoutParams lp = new LayoutParams( this.cardWidth, this.cardHeight );

        if ( withMargin != 0 )
        {
            lp.leftMargin = leftMargin;
        }

        final CardView cv = new CardView( this.host );

        final Version item = new Version( itemId );
        item.setStable();
        item.setBeta();
        cv.setTag( item );

        cv.setCard( count, itemId );
        cv.setLayoutParams( lp );
        addView( cv );

        // The listener is set on the row, not on the card, and a new one replaces it on every
        // addItem call.
        this.setOnClickListener( new ItemMenuClickListener( this ) );
    }

    public final void setListener( ItemSelectedListener listener )
    {
        this.listener = listener;
    }
}
