/*
 * Plain data holder for an item's int values, name, description and count, with no behavior.
 */
package org.brironor.model;

public final class ItemInfo {
    public int[] values;
    public String name;
    public String description;
    public int count;
}
