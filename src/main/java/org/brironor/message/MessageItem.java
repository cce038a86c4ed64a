/*
 * Holds one message's display fields, filled directly by MessageCenter.parseFrom or by parse from
 * a command's parameter map, where each field is looked up through AttrNames by index.
 */
package org.brironor.message;

import android.text.TextUtils;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;

public final class MessageItem {

    /**
     * For sticky messages, MessageCenter sets this to the size of the channel's stack.
     */
    public int count = 1;
    public boolean enabled;
    public String extra;
    public String encodedData;
    public String title;
    public String subtitle;
    public long timestamp = 0L;

    public String body;
    public String channel;
    public String imageUrl;
    public String actionUrl;
    public String buttonText;
    public String cancelText;
    public int level;
    public int type;
    
    private static String lookup(Map<String, String> params, int index) {
        return AttrNames.getInstance().getAttribute(params, index);
    }


    public final void parse(Command cmd) {
        Map<String, String> params = cmd.getParams();
        this.title = lookup(params, 35);
        this.body = lookup(params, 83);
        this.channel = lookup(params, 87);
        this.subtitle = lookup(params, 2);
        this.imageUrl = lookup(params, 92);
        this.buttonText = lookup(params, 65);
        this.cancelText = lookup(params, 66);
        this.actionUrl = lookup(params, 50);
        this.extra = lookup(params, 6);
        this.encodedData = lookup(params, 7);
        this.timestamp = GameUtils.parseIntOrDefault(lookup(params, 8), 0);
        // Enabled only when the value parses to exactly 1.
        this.enabled = GameUtils.parseIntOrMin(lookup(params, 9)) == 1;
        // Level and type default to -1 here, while parseFrom defaults them to 0.
        this.level = GameUtils.parseIntOrDefault(lookup(params, 84), -1);
        this.type = GameUtils.parseIntOrDefault(lookup(params, 36), -1);
    }

    /**
     * Returns the Base64-decoded payload, or null when there is none.
     */
    public final byte[] getDataBytes() {
        if (!TextUtils.isEmpty(this.encodedData)) {
            return Base64Util.decode(this.encodedData);
        }
        return null;
    }
}
