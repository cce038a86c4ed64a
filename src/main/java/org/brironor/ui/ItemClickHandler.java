/*
 * Opens a news item by requesting it from the server when its row in the news list is clicked.
 */
package org.brironor.ui;

import android.view.View;
import android.widget.AdapterView;

import org.brironor.command.CommandSender;
import org.brironor.model.NewsItem;

final class ItemClickHandler implements AdapterView.OnItemClickListener {
    final EndlessListFragment owner;

    ItemClickHandler(EndlessListFragment adv) {
        this.owner = adv;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The position is used directly as an index into the owner's items, the list the adapter
        // displays.
        NewsItem item = owner.items.get(position);
        CommandSender.getInstance().requestNews(item.newsId);
    }
}
