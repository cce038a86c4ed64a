/*
 * Runnable that CategoryTabActivity posts to the indicator; when it runs, it sets the category's
 * link text as the badge on the tab at the given page index.
 */
package org.brironor.root;

import org.brironor.model.ActionInfo2;

final class ScrollToTabTask implements Runnable {
    final CategoryTabActivity activity;
    final int position;
    final ActionInfo2 category;

    ScrollToTabTask(CategoryTabActivity activity, int position, ActionInfo2 category) {
        this.activity = activity;
        this.position = position;
        this.category = category;
    }

    @Override
    public void run() {
        this.activity.indicator.setTabBadge(this.position, this.category.link);
    }
}
