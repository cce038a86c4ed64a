/*
 * Filters and sorts BoardAdapter's full board list on Filter's worker thread, using keywords in
 * the constraint string, and publishes the result by replacing the adapter's items. "full" keeps
 * boards that are not matching, and "empty" keeps boards with a nonzero score. Both keywords
 * together require both conditions, while "asc" or "desc" sort with the shared comparators.
 */
package org.brironor.adapter;

import android.text.TextUtils;
import android.widget.Filter;

import org.brironor.model.CardItem;
import org.brironor.model.Comparators;

import java.util.ArrayList;
import java.util.Collections;

public final class BoardFilter extends Filter {
    public BoardFilter(BoardAdapter owner) {
        super();
        this.owner = owner;
    }

    @Override
    protected final Filter.FilterResults performFiltering(CharSequence constraint) {
        Filter.FilterResults results = new Filter.FilterResults();
        ArrayList filtered;
        if (TextUtils.isEmpty(constraint)) {
            synchronized (this.owner.filterLock) {
                // An empty constraint publishes allItems itself, not a copy, so items then points
                // at the same list as allItems.
                results.values = this.owner.allItems;
                results.count = this.owner.allItems.size();
            }
        } else {
            String queryString = constraint.toString();
            ArrayList allItems;
            synchronized (this.owner.filterLock) {
                // Copies under the lock so the loops below run without holding it.
                allItems = new ArrayList(this.owner.allItems);
            }
            int count = allItems.size();
            filtered = new ArrayList(count);
            // Keywords match as substrings, so one string such as "full asc" combines a filter
            // with a sort.
            boolean checkHalfEmpty = queryString.contains("full");
            boolean checkNotFull = queryString.contains("empty");
            boolean checkAsc = queryString.contains("asc");
            boolean checkDesc = queryString.contains("desc");
            if ((checkHalfEmpty) || (checkNotFull)) {
                for (int i = 0; i < count; ++i) {
                    CardItem cardItem = (CardItem) allItems.get(i);
                    int score = cardItem.getScore();
                    boolean matching = cardItem.isMatching();
                    if ((checkHalfEmpty) && (checkNotFull)) {
                        if ((matching) || (score == 0)) {
                            continue;
                        }
                        filtered.add(cardItem);
                    } else if ((checkHalfEmpty) && (!matching)) {
                        filtered.add(cardItem);
                    } else if ((checkNotFull) && (score != 0)) {
                        filtered.add(cardItem);
                    }
                }
            } else {
                filtered.addAll(allItems);
            }

            // asc wins when both sort keywords appear; with neither, the order of allItems is
            // kept.
            if (checkAsc) {
                Collections.sort(filtered, Comparators.ascending);
            } else if (checkDesc) {
                Collections.sort(filtered, Comparators.descending);
            }
            results.values = filtered;
            results.count = filtered.size();
        }

        return results;
    }

    @Override
    protected final void publishResults(CharSequence constraint, Filter.FilterResults results) {
        // clear empties ArrayAdapter's own list before items is pointed at the result. An empty
        // result invalidates the list instead of reporting a change.
        this.owner.clear();
        this.owner.items = ((ArrayList) results.values);
        if (results.count > 0) {
            this.owner.notifyDataSetChanged();
        } else {
            this.owner.notifyDataSetInvalidated();
        }
    }

    final BoardAdapter owner;
}
