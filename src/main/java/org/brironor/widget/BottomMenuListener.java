/*
 * Passes the open and close events of an ItemMenu to the menuListener of the owning BottomMenu.
 * Opening a menu reads its item's name and asks the listener whether the menus need a refresh.
 * Closing a menu resets the other menus and, when the closed menu is not selected, starts a round.
 */
package org.brironor.widget;

import org.brironor.base.GameScreen;
import org.brironor.model.MenuItem;
import org.brironor.registry.IdLookup;

final class BottomMenuListener implements ItemMenuListener {
    final BottomMenu menu;

    BottomMenuListener(BottomMenu menu) {
        this.menu = menu;
    }

    public final void onMenuOpened(ItemMenu menu) {
        if (this.menu.menuListener != null) {
            if (GameScreen.xocDiaMode) {
                // In xocDiaMode the menu is pulsed with 0.95 before the listener is asked.
                XocDiaView.pulseView(menu, 0.95f);
            }
            try {
                MenuItem menuItem = menu.getMenuItem();
                if (menuItem != null) {
                    String name = menuItem.getName();
                    // The name is resolved through IdLookup; menus refresh only when onBetTouched
                    // returns true, and any throwable is reported.
                    if (name != null && this.menu.menuListener.onBetTouched(menu, IdLookup.lookup(name).value, menuItem.getName())) {
                        this.menu.refreshMenus();
                    }
                }
            } catch (Throwable th) {
                // Failures in the lookup or the listener are printed and go no further.
                th.printStackTrace();
            }
        }
    }

    public final void onMenuClosed(ItemMenu menu) {
        // resetOthers runs even when there is no listener, and any exception from it or from
        // onRoundStart is swallowed.
        try {
            this.menu.resetOthers(menu);
            if (!menu.isSelected() && this.menu.menuListener != null) {
                this.menu.menuListener.onRoundStart();
            }
        } catch (Exception e) {
        }
    }
}
