/*
 * Wraps the integer that ExtNames.getId returns for a name; lookup gives null when getId returns
 * null.
 */
package org.brironor.registry;

import org.brironor.data.ExtNames;

public final class IdLookup {
    public int value;

    private IdLookup(int value) {
        this.value = value;
    }

    public static IdLookup lookup(String name) {
        Integer id = ExtNames.getInstance().getId(name);
        return id == null ? null : new IdLookup(id);
    }
}
