/*
 * A frame holding an inflated hand graphic and a hidden circle anchor, placed by margins inside a
 * RelativeLayout. showAnimated moves it to a location and slides it in from its previous spot.
 * AnchorShowListener then pulses the circle and AnchorHideListener hides it. hide(true) puts it
 * back at the offset given to setAnchorOffset.
 */
package org.brironor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.songbai.online.R;

import org.brironor.anim.PageCallback;

public final class HandAnchorView extends FrameLayout
{
    private View handView;
    View circleAnchor;
    private int lastX;
    private int lastY;

    protected LayoutInflater layoutInflater = LayoutInflater.from( getContext() );

    public HandAnchorView( Context context )
    {
        super( context );
        handView = layoutInflater.inflate( R.layout.hand_anchor, null );
        circleAnchor = handView.findViewById( R.id.circle_anchor );
        circleAnchor.setVisibility( View.GONE );
        addView( handView );
    }

    private void placeAt(int[] location)
    {
        // The parent must be a RelativeLayout, because the layout params are cast to
        // RelativeLayout's type.
        RelativeLayout.LayoutParams lp = ( RelativeLayout.LayoutParams ) getLayoutParams();
        lp.leftMargin = location[0];
        lp.topMargin = location[1];
        lp.bottomMargin = -250;
        lp.rightMargin = -250;
        setLayoutParams( lp );
    }

    public final void setAnchorOffset( int lastX, int lastY )
    {
        this.lastX = lastX;
        this.lastY = lastY;
    }

    public final void hide( boolean reset )
    {
        clearAnimation();
        circleAnchor.setVisibility( View.GONE );
        setVisibility( View.GONE );

        if ( reset )
        {
            placeAt( new int[]{ lastX, lastY } );
        }
    }

    public final void showAnimated( int[] location, final PageCallback callback )
    {
        setVisibility( View.VISIBLE );

        RelativeLayout.LayoutParams lp = ( RelativeLayout.LayoutParams ) getLayoutParams();
        int fromX = lp.leftMargin;
        int fromY = lp.topMargin;
        placeAt( location );
        // The slide starts at the old position measured from the new one and ends at zero offset.
        // For example, moving from (100, 300) to (40, 200) starts at (60, 100) and slides into
        // place over 500 ms.
        TranslateAnimation aa = new TranslateAnimation( fromX - location[ 0 ], 0, fromY - location[ 1 ], 0 );
       
        aa.setDuration( 500 );
        aa.setAnimationListener( new AnchorShowListener(this, callback) );

        startAnimation( aa );
    }
}
