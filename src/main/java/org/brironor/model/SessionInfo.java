/*
 * Holds connection and login values for one session and derives an MD5 signature from them.
 * getInstance hands out a lazily created shared instance, refreshTimestamp stamps the time, and
 * buildSignature picks which fields to hash by status; reset clears the secrets and the status, so
 * no signature is produced until the status is set again.
 */
package org.brironor.model;

import org.brironor.utils.Md5Util;

public final class SessionInfo {
    private static SessionInfo instance = null;
    public int type;
    public int status;
    public String providerId;
    public String token;
    public String timestamp;
    public String connectionId;
    public String platform = "Android";
    public String heartbeat;
    public String secretA;
    public String secretB;
    public String gameTypeId;
    public String secretC;
    public String countryCode;

    /**
     * Defaults: status and type are -1, country "vn", game type "1" and provider "12"; platform is
     * "Android" from its field.
     */
    public SessionInfo() {
        this.status = -1;
        this.countryCode = "vn";
        this.type = -1;
        this.gameTypeId = "1";
        this.providerId = "12";
    }

    /**
     * Created on the first call and reused afterwards; the public constructor still allows
     * separate instances.
     */
    public static SessionInfo getInstance() {
        if (instance == null) {
            instance = new SessionInfo();
        }
        return instance;
    }

    public final void reset() {
        this.secretA = null;
        this.secretB = null;
        this.secretC = null;
        this.status = -1;
    }

    /**
     * Example: 1000000000000 ms becomes 1000000000 s, plus 25200, and is stored as the text
     * "1000025200".
     */
    public final String refreshTimestamp() {
        // seconds since the epoch, shifted by +7 hours
        this.timestamp = ""
                + (System.currentTimeMillis() / 1000L + 25200L);
        return this.timestamp;
    }

    /**
     * Uses whatever timestamp was last stored, so call refreshTimestamp first; a null field is
     * appended as the text "null".
     */
    public final String buildSignature() {
        String signature = "";
        try {
            String part;
            // Only statuses 0, 2 and 3 produce a hash; any other value, such as -1 after reset,
            // returns "".
            if (this.status == 0) {
                part = "type: " + this.type + ",dtid: " + gameTypeId
                        + ",spid: " + providerId + ",platform: "
                        + platform + ",idconnection: " + connectionId
                        + ",timestamp: " + timestamp + ",hearbeat: "
                        + heartbeat;
                StringBuffer debug_buf = new StringBuffer();
                // Example with type 1, connection c, timestamp t and heartbeat h: the hashed text
                // is "1|1|12|Android|c|t|h".
                debug_buf.append(this.type).append("|").append(gameTypeId).append("|")
                        .append(providerId)
                        .append("|")
                        .append(platform)
                        .append("|")
                        .append(connectionId)
                        .append("|")
                        .append(timestamp)
                        .append("|").append(heartbeat);
                String debug_str = "md5: " + debug_buf.toString();
                signature = Md5Util.md5(debug_buf.toString());
            } else if (this.status == 2) {
                StringBuffer buffer = new StringBuffer();
                // Status 2 puts the token and the three secrets ahead of the shared fields.
                buffer.append(this.token).append("|").append(secretA).append("|").append(secretB)
                        .append("|").append(secretC)
                        .append("|").append(gameTypeId)
                        .append("|").append(providerId)
                        .append("|").append(connectionId)
                        .append("|").append(timestamp)
                        .append("|").append(heartbeat);
                signature = Md5Util.md5(buffer.toString());
            } else if (this.status == 3) {
                StringBuffer buffer = new StringBuffer();
                buffer.append(token).append("|").append(gameTypeId).append("|").append(providerId)
                        .append("|")
                        .append(connectionId)
                        .append("|")
                        .append(timestamp)
                        .append("|").append(heartbeat);
                signature = Md5Util.md5(buffer.toString());
            }
        } catch (Exception ex) {
        }
        return signature;
    }
}
