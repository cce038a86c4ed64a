/*
 * Fills a user id and a name from a Command's parameter map, each fetched through
 * AttrNames.getAttribute by an integer key; every parse call overwrites both fields.
 */
package org.brironor.model;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;

public final class ActionInfo {
    public String userId;
    public String name;

    private static String getText(Map<String, String> params, int key) {
        return AttrNames.getInstance().getAttribute(params, key);
    }

    public final void parse(Command command) {
        Map<String, String> params = command.getParams();
        this.userId = getText(params, 35);
        this.name = getText(params, 6);
    }
}
