/*
 * A single tab of the page indicator. It inflates the tab layout into itself, shows an upper-cased
 * title, and shows a badge count in one of two spots. The selected state chooses the spot, bottom
 * when selected and top otherwise, so setSelected and setBadgeText both refresh badge visibility.
 * During measuring, its width is clamped to the indicator's minimum and maximum.
 */
package org.brironor.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.songbai.online.R;

final class TabView extends LinearLayout
{
    public TextView titleView;
    public TextView topBadge;
    public TextView bottomBadge;
    public int index;
    private View background;
    public boolean hasBadge = false;
    final MyTabPageIndicator indicator;

    public TabView( MyTabPageIndicator indicator, Context context )
    {
        super( context );
        this.indicator = indicator;
        LayoutInflater inflater = ( LayoutInflater ) context.getSystemService( Context.LAYOUT_INFLATER_SERVICE );
        inflater.inflate( R.layout.tabview, this );
        titleView = ( TextView ) findViewById( R.id.tab_title );
        topBadge = ( TextView ) findViewById( R.id.notify_number_top );
        bottomBadge = ( TextView ) findViewById( R.id.notify_number_bottom );
        background = findViewById( R.id.tabview_layout );
        background.setBackgroundResource( indicator.tabBackground );
    }

    private void updateBadgeVisibility()
    {
        // At most one badge is visible at a time, and only while hasBadge is true.
        if ( isSelected() )
        {
            topBadge.setVisibility( View.GONE );
            bottomBadge.setVisibility( hasBadge ? View.VISIBLE : View.GONE );
        }
        else
        {
            bottomBadge.setVisibility( View.GONE );
            topBadge.setVisibility( hasBadge ? View.VISIBLE : View.GONE );
        }
    }

    public final int getIndex()
    {
        return index;
    }

    public final void setTitleColor( int color )
    {
        titleView.setTextColor( color );
    }

    public final void setTitle( CharSequence title )
    {
        if ( title != null )
        {
            // Upper-casing uses the default locale; a null title is passed through unchanged.
            title = title.toString().toUpperCase();
        }

        titleView.setText( title );
    }

    public final void setBadgeText( String text )
    {
        // A count of "0" counts as no badge, so both badges are cleared and hidden.
        if ( "0".equals( text ) )
        {
            text = "";
        }

        topBadge.setText( text );
        bottomBadge.setText( text );
        this.hasBadge = !"".equals( text );
        updateBadgeVisibility();
    }

    public final void setTitleIcon( int resId )
    {
        // Places the drawable to the left of the title; passing 0 removes it.
        titleView.setCompoundDrawablesWithIntrinsicBounds( resId, 0, 0, 0 );
    }

    @Override
    public final void onMeasure( int widthMeasureSpec, int heightMeasureSpec )
    {
        super.onMeasure( widthMeasureSpec, heightMeasureSpec );
        int measuredWidth = getMeasuredWidth();

        // Measures once at natural size, then measures again at an exact width if the result is
        // out of range. For example, with a maximum of 200, a natural width of 260 becomes 200. A
        // maxTabWidth of 0 or less turns off the upper limit, while the minimum always applies.
        if ( indicator.maxTabWidth > 0 && measuredWidth > indicator.maxTabWidth )
        {
            super.onMeasure( MeasureSpec.makeMeasureSpec( indicator.maxTabWidth, MeasureSpec.EXACTLY ), heightMeasureSpec );
        }
        else if ( measuredWidth < indicator.minTabWidth )
        {
            super.onMeasure( MeasureSpec.makeMeasureSpec( indicator.minTabWidth, MeasureSpec.EXACTLY ), heightMeasureSpec );
        }
    }

    @Override
    public final void setSelected( boolean selected )
    {
        super.setSelected( selected );
        updateBadgeVisibility();
    }
}
