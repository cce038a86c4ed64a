package org.brironor.command;

import java.util.Map;

/**
 * Adds a request's own attributes to the map CommandSender.sendWithFiller has started with the
 * command name.
 */
public interface ParamFiller {
    void fillParams(Map<String, String> map);
}
