package org.brironor.widget;

import org.brironor.listener.WidgetStateListener;

/**
 * Callbacks for item selection, an enabled query, size changes and reset.
 */
public interface ItemSelectionListener
{
    void onItemSelected( WidgetStateListener value );

    boolean isEnabled();

    void onSizeChanged2( int width, int height );

    void onReset();
}
