/*
 * Fills room details from a Command's parameter map, keyed through AttrNames: a game id, a room
 * name, a Base64-encoded description and notice, a session id, a code and a private flag.
 */
package org.brironor.model;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;

public final class MessageData {
    public String code;
    public String roomName;
    public String roomDescription;
    public String notice;
    public int gameId;
    public String sessionId;
    public boolean isPrivate;
    public boolean isEnabled = true;

    private static String getText(Map<String, String> params, int key) {
        return AttrNames.getInstance().getAttribute(params, key);
    }

    public final void readCommand(Command command) {
        Map<String, String> params = command.getParams();
        this.gameId = GameUtils.parseIntOrDefault(getText(params, 81), 0);
        this.roomName = getText(params, 92);
        this.roomName = this.roomName == null ? "" : this.roomName;
        this.roomDescription = getText(params, 93);
        // A missing description becomes ""; otherwise the Base64 text is decoded and turned into a
        // String with the platform default charset, as the notice is below.
        this.roomDescription = this.roomDescription == null ? ""
                : new String(Base64Util.decode(this.roomDescription));
        this.notice = getText(params, 30);
        this.notice = this.notice == null ? "" : new String(Base64Util.decode(this.notice));
        this.sessionId = getText(params, 124);
        this.code = getText(params, 6);
        // Private only when parseIntOrMin returns exactly 1.
        this.isPrivate = GameUtils.parseIntOrMin(getText(params, 85)) == 1;
    }
}
