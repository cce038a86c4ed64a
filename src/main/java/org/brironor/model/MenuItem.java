/*
 * Menu entry with an order, name, url and optional extra; compareTo ranks entries by order so
 * MenuList can sort them.
 */
package org.brironor.model;

public final class MenuItem implements Comparable {

    final MenuList owner;
    private int order;
    private String url;
    private String name;
    private String extra;

    public MenuItem(MenuList owner, int order, String name, String url) {
        this.owner = owner;
        this.order = order;
        this.name = name;
        this.url = url;
    }

    public final int getOrder() {
        return order;
    }

    public final void setExtra(String extra) {
        this.extra = extra;
    }

    public final String getName() {
        return name;
    }

    public final String getUrl() {
        return url;
    }

    @Override
    public final int compareTo(Object item) {
        final MenuItem menu_item = (MenuItem) item;
        // Ascending by order: order 2 against order 5 gives -3, so the first sorts earlier; equal
        // orders give 0.
        return this.order - menu_item.order;
    }

    public final String getExtra() {
        return extra;
    }
}
