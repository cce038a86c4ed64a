package org.brironor.widget;

import org.brironor.listener.WidgetStateListener;

/**
 * Callbacks for item selection, an enabled query, starting and stopping the countdown.
 */
public interface ItemSelectionListener
{
    void onItemSelected( WidgetStateListener value );

    boolean isEnabled();

    void startProgress( int position, int max );

    void stop();

    boolean isRunning();
}
