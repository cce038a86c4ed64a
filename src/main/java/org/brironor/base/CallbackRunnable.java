/*
 * Runnable that carries a screen, group widget, form and parameters and, when run, has the screen
 * deal the group with a ContinueCallback, so queued commands resume once that page is hidden.
 */
package org.brironor.base;

import java.util.Map;

import org.brironor.model.SectionList;
import org.brironor.widget.SitGroup;

final class CallbackRunnable implements Runnable {

    final GameScreen owner;
    final SitGroup widget;
    final SectionList form;
    final Map params;

    CallbackRunnable(GameScreen owner, SitGroup widget, SectionList form, Map params) {
        this.owner = owner;
        this.widget = widget;
        this.form = form;
        this.params = params;
    }

    @Override
    public final void run() {
        owner.dealGroup(widget, form, params, new ContinueCallback(this));
    }
}
