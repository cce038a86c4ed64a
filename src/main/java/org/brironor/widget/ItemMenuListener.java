/*
 * Callbacks telling a listener when an ItemMenu opens and when it closes.
 */
package org.brironor.widget;

public interface ItemMenuListener
{
    void onMenuOpened( ItemMenu itemMenu );

    void onMenuClosed( ItemMenu itemMenu );
}
