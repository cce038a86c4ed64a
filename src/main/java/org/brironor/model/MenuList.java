/*
 * Builds a MenuItem list from dash-separated text and returns it either in insertion order or
 * sorted by order.
 */
package org.brironor.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class MenuList {

    private List<MenuItem> items = null;

    public MenuList() {
        items = new ArrayList<MenuItem>();
    }

    public final List<MenuItem> getItems() {
        return getSortedItems(false);
    }

    public final List<MenuItem> getSortedItems(boolean byOrder) {
        if (byOrder) {
            // Sorts the shared list in place, so later getItems calls also see the sorted order.
            Collections.sort(items);
        }
        return items;
    }

    public final void parseItems(String data) {
        String[] itemStrings = data.split("-");
        int count = itemStrings.length;
        for (int i = 0; i < count; i++) {
            try {
                String[] parts = itemStrings[i].split(":");
                // A chunk is order:name:url with an optional extra; bad chunks throw and are
                // skipped, so "2:Home:h-x" adds one item.
                MenuItem item = new MenuItem(this, Integer.parseInt(parts[0]), parts[1], parts[2]);
                if (parts.length > 3) {
                    item.setExtra(parts[3]);
                }
                items.add(item);
            } catch (Exception ex) {
            }
        }
    }
}
