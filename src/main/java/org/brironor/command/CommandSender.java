package org.brironor.command;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.brironor.base.ActivityHost;
import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.registry.GameState;
import org.brironor.utils.Base64Util;
import org.brironor.utils.dialog.WaitingDialogManager;

/**
 * The game connection and the requests the screens send over it. Every request is one type-0
 * packet holding <cmd name="..." attr="..." /> with the command name (ExtNames) under attribute 22
 * and the other values under their AttrNames; the packet is encrypted once the server's key is set.
 * The comment on each builder gives the request as "ext N {attribute ids}".
 */
public final class CommandSender extends SocketConnection {
    private static CommandSender instance;

    /** Logged in: the heartbeat may reconnect. */
    public boolean online = false;
    /** A reconnect is running. */
    public boolean sending = false;

    public static CommandSender getInstance() {
        if (instance == null) {
            instance = new CommandSender();
        }
        return instance;
    }

    public final void register(ActivityHost activity) {
        setOwner(activity);
    }

    public final void close() {
        disconnect();
    }

    /**
     * The heartbeat went unanswered: the connection is dropped, and the read thread then reports
     * the loss to the owner.
     */
    public final void handleDeadConnection() {
        disconnect();
    }

    // ---- generic senders ----

    private static String attr(int id) {
        return AttrNames.getInstance().getName(id);
    }

    private static Map<String, String> command(int extId) {
        Map<String, String> params = new HashMap<String, String>();
        params.put(attr(22), ExtNames.getInstance().getName(extId));
        return params;
    }

    static String toXml(Map<String, String> params) {
        StringBuilder sb = new StringBuilder("<cmd");
        for (Iterator<Map.Entry<String, String>> it = params.entrySet().iterator(); it.hasNext();) {
            Map.Entry<String, String> e = it.next();
            if (e.getKey() != null && e.getValue() != null) {
                sb.append(' ').append(e.getKey()).append("=\"").append(escape(e.getValue())).append('"');
            }
        }
        return sb.append(" />").toString();
    }

    private static String escape(String value) {
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            switch (c) {
            case '&': sb.append("&amp;"); break;
            case '<': sb.append("&lt;"); break;
            case '>': sb.append("&gt;"); break;
            case '"': sb.append("&quot;"); break;
            case '\n': sb.append("&#10;"); break;
            case '\r': sb.append("&#13;"); break;
            case '\t': sb.append("&#9;"); break;
            default: sb.append(c);
            }
        }
        return sb.toString();
    }

    private static byte[] utf8(String s) {
        try {
            return s.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            return s.getBytes();
        }
    }

    /**
     * Sends the map as one encrypted command. With wait, the waiting dialog is shown until a reply
     * dismisses it; cancelable is passed to it.
     */
    public final void sendWithFlags(Map<String, String> params, boolean wait, boolean encrypt, boolean cancelable) {
        sendPacket(new Packet((byte) 0, utf8(toXml(params)), encrypt));
        if (wait) {
            WaitingDialogManager.getInstance().show(cancelable);
        }
    }

    public final void sendWithOptions(Map<String, String> params, boolean wait, boolean encrypt, boolean cancelable) {
        sendWithFlags(params, wait, encrypt, cancelable);
    }

    public final void send(Map<String, String> params, boolean wait) {
        sendWithFlags(params, wait, true, true);
    }

    public final void sendParams(Map<String, String> params, boolean wait) {
        send(params, wait);
    }

    public final void sendQuiet(Map<String, String> params, boolean wait) {
        send(params, wait);
    }

    public final void sendWithFiller(int extId, ParamFiller filler, boolean wait) {
        Map<String, String> params = command(extId);
        if (filler != null) {
            filler.fillParams(params);
        }
        send(params, wait);
    }

    /** Bytes the server handed out earlier (button and mail payloads), sent back unchanged. */
    public final void sendRaw(byte[] data) {
        sendPacket(new Packet((byte) 0, data, true));
    }

    // ---- login and connection ----

    /**
     * ext 32 {35 user, 19 password, 119 device model, 148 device id, 178 push token, 118 platform,
     * 120/121 screen max/min, 83 app version, 117 dtid, 122 spid, 137 version code, 166 session
     * type (0 normal, 1 social), 123 language, 146 Base64 social profile, 179 extra, 177 package,
     * 170 "8"}; empty values are left out.
     */
    public final void sendLogin(String user, String password, String deviceModel, String deviceId, String pushToken,
            String platform, int screenMax, int screenMin, String versionApp, String dtid, String spid,
            String versionCode, int sessionType, String language, byte[] profile, String extra, String packageName) {
        Map<String, String> params = command(32);
        String[] values = {user, password, deviceModel, deviceId, pushToken, platform, String.valueOf(screenMax),
                String.valueOf(screenMin), versionApp, dtid, spid, versionCode, String.valueOf(sessionType), language,
                profile == null ? null : Base64Util.encode(profile), extra, packageName, String.valueOf(8)};
        int[] ids = {35, 19, 119, 148, 178, 118, 120, 121, 83, 117, 122, 137, 166, 123, 146, 179, 177, 170};
        for (int i = 0; i < ids.length; i++) {
            if (values[i] != null && values[i].length() > 0) {
                params.put(attr(ids[i]), values[i]);
            }
        }
        send(params, false);
    }

    /** An empty type-0 frame: tells a fresh connection the client is there; the server acks it. */
    public final void sendEmpty() {
        sendPacket(new Packet((byte) 0, new byte[0], true));
    }

    public final void sendHeartbeat() {
        sendEmpty();
    }

    /** ext 86 {}: badge counts (reply 86: 125 mail, 127 global). */
    public final void requestBadgeCounts() {
        send(command(86), false);
    }

    /** ext 56 {71 own user}: the own profile again, after an update (reply 62). */
    public final void requestOwnProfile() {
        requestProfile(GameState.session != null ? GameState.session.label : "");
    }

    /** ext 38 {94 0, 95 limit}: the friend list (reply 38). */
    public final void requestFriendList(int limit) {
        Map<String, String> params = command(38);
        params.put(attr(94), "0");
        params.put(attr(95), String.valueOf(limit));
        send(params, false);
    }

    /** ext 58 {}: the player's items (reply 58, player dialog tab 1). */
    public final void requestOwnedItems() {
        send(command(58), false);
    }

    // ---- lobby ----

    /** ext 36 {84 mode, 115 order, 95 count}: a category list (reply 36). */
    public final void requestCategoryList(int mode, int order, int count) {
        Map<String, String> params = command(36);
        params.put(attr(84), String.valueOf(mode));
        params.put(attr(115), String.valueOf(order));
        params.put(attr(95), String.valueOf(count));
        send(params, false);
    }

    /** ext 47 {115 order, 94 offset}: the next rows of a category tab (reply 47). */
    public final void requestCategoryRows(int order, int offset) {
        Map<String, String> params = command(47);
        params.put(attr(115), String.valueOf(order));
        params.put(attr(94), String.valueOf(offset));
        send(params, false);
    }

    /** ext 48 {81 news id}: a news item's content (reply 48, web dialog). */
    public final void requestNews(int newsId) {
        Map<String, String> params = command(48);
        params.put(attr(81), String.valueOf(newsId));
        send(params, false);
    }

    /** ext 9 {23 game, 12 district}: the room list (reply 9). */
    public final void requestRoomList(int gameId, int districtId) {
        Map<String, String> params = command(9);
        params.put(attr(23), String.valueOf(gameId));
        params.put(attr(12), String.valueOf(districtId));
        send(params, false);
    }

    /** ext 11 {23 game, 27 table}: quick play with table -1 (reply 11). */
    public final void quickPlay(int gameId, int tableId) {
        Map<String, String> params = command(11);
        params.put(attr(23), String.valueOf(gameId));
        params.put(attr(27), String.valueOf(tableId));
        send(params, false);
    }

    /**
     * ext 11 {23, 12, 24, 200, 27, 18, 34 seat, 19 password}: join a table (reply 11). The seat goes
     * out unless it is Integer.MIN_VALUE, the password unless null.
     */
    public final void sendTableRequest(int game, int district, int room, int stage, int table, int type, int seat,
            String password, boolean wait) {
        Map<String, String> params = command(11);
        int[] ids = {23, 12, 24, 200, 27, 18};
        int[] values = {game, district, room, stage, table, type};
        for (int i = 0; i < ids.length; i++) {
            params.put(attr(ids[i]), String.valueOf(values[i]));
        }
        if (seat != Integer.MIN_VALUE) {
            params.put(attr(34), String.valueOf(seat));
        }
        if (password != null) {
            params.put(attr(19), password);
        }
        send(params, wait);
    }

    public final void joinTable(int game, int district, int room, int stage, int table, int type, int seat,
            String password, boolean wait) {
        sendTableRequest(game, district, room, stage, table, type, seat, password, wait);
    }

    /** ext 120 {94 offset}: VIP ranking (reply 120). */
    public final void requestVipRanking(int offset) {
        Map<String, String> params = command(120);
        params.put(attr(94), String.valueOf(offset));
        send(params, false);
    }

    /** ext 67 {94 offset}: richest ranking (reply 67). */
    public final void requestRichRanking(int offset) {
        Map<String, String> params = command(67);
        params.put(attr(94), String.valueOf(offset));
        send(params, false);
    }

    /** ext 66 {94 offset, 23 game}: one game's ranking (reply 66). */
    public final void requestGameRanking(int offset, int gameId) {
        Map<String, String> params = command(66);
        params.put(attr(94), String.valueOf(offset));
        params.put(attr(23), String.valueOf(gameId));
        send(params, false);
    }

    /** ext 123 {81 mission id}: mission done (MISSIONDONE). */
    public final void reportMissionDone(String missionId) {
        Map<String, String> params = command(123);
        params.put(attr(81), missionId);
        send(params, false);
    }

    /** ext 76 {18 players}: the table's player count. */
    public final void setPlayerCount(int players) {
        Map<String, String> params = command(76);
        params.put(attr(18), String.valueOf(players));
        send(params, false);
    }

    // ---- profile, friends, mail, chat ----

    /** ext 56 {71 user}: a profile (reply 56). */
    public final void requestProfile(String user) {
        Map<String, String> params = command(56);
        params.put(attr(71), user);
        send(params, false);
    }

    /** ext 68 {71 user}: the user's achievements and recent games (reply 68). */
    public final void sendDetail(String user) {
        Map<String, String> params = command(68);
        params.put(attr(71), user);
        send(params, false);
    }

    public final void requestAchievements(String user) {
        sendDetail(user);
    }

    /** ext 29 {71 user}: add friend (reply 29). */
    public final void addFriend(String user) {
        Map<String, String> params = command(29);
        params.put(attr(71), user);
        send(params, false);
    }

    /** ext 51 {71 user}: accept a friend request (reply 51). */
    public final void acceptFriend(String user) {
        Map<String, String> params = command(51);
        params.put(attr(71), user);
        send(params, false);
    }

    /** ext 52 {71 user}: reject, cancel or remove a friend (reply 52). */
    public final void removeFriend(String user) {
        Map<String, String> params = command(52);
        params.put(attr(71), user);
        send(params, false);
    }

    /**
     * ext 62 {35 user, 109 gender, 110 address, 113 birthday, 14 status, 111 display name, 112
     * phone}: profile update (reply 62). Address, status and display name go Base64, as reply 56
     * carries them.
     */
    public final void updateProfile(String userId, int gender, String address, String birthday, String status,
            String displayName, String phone) {
        Map<String, String> params = command(62);
        params.put(attr(35), userId);
        params.put(attr(109), String.valueOf(gender));
        params.put(attr(110), Base64Util.encode(utf8(address)));
        params.put(attr(113), birthday);
        params.put(attr(14), Base64Util.encode(utf8(status)));
        params.put(attr(111), Base64Util.encode(utf8(displayName)));
        params.put(attr(112), phone);
        send(params, false);
    }

    /** ext 63 {81 item}: set the avatar / use an item (reply 63). */
    public final void setAvatar(String item) {
        Map<String, String> params = command(63);
        params.put(attr(81), item);
        send(params, false);
    }

    /** ext 55 {68 partner, 84 0 typing / 1 not}: typing indicator (reply 55). */
    public final void sendTyping(String to, boolean typing) {
        Map<String, String> params = command(55);
        params.put(attr(68), to);
        params.put(attr(84), typing ? "0" : "1");
        send(params, false);
    }

    /** ext 41 {84 list, 94 offset, 95 count}: a page of mail (reply 41). */
    public final void requestMailPage(int listId, int offset, int count) {
        Map<String, String> params = command(41);
        params.put(attr(84), String.valueOf(listId));
        params.put(attr(94), String.valueOf(offset));
        params.put(attr(95), String.valueOf(count));
        send(params, false);
    }

    /** ext 43 {81 mail id}: delete a mail (reply 43). */
    public final void deleteMail(int mailId) {
        Map<String, String> params = command(43);
        params.put(attr(81), String.valueOf(mailId));
        send(params, false);
    }

    public final void deleteOpenMail(int mailId) {
        deleteMail(mailId);
    }

    /** ext 44 {71 to, 84 type, 93 Base64 title, 30 Base64 body}: send a mail or feedback (reply 43). */
    public final void sendRequest(String to, int type, String title, String body) {
        Map<String, String> params = command(44);
        params.put(attr(71), to);
        params.put(attr(84), String.valueOf(type));
        params.put(attr(93), title);
        params.put(attr(30), body);
        send(params, false);
    }

    // ---- in-game actions: the request id (56) goes out when present ----

    private void sendAction(int extId, int attrId, String value, String rqid) {
        Map<String, String> params = command(extId);
        if (value != null) {
            params.put(attr(attrId), value);
        }
        if (rqid != null) {
            params.put(attr(56), rqid);
        }
        send(params, false);
    }

    /** ext 6 {41 cards, 56}: play (or take) cards. */
    public final void playCards(String cards, String rqid) {
        sendAction(6, 41, cards, rqid);
    }

    /** ext 24 {41 cards, 56}: lay down a meld. */
    public final void layDownMeld(String cards, String rqid) {
        sendAction(24, 41, cards, rqid);
    }

    /** ext 7 {56}: pass. */
    public final void passTurn(String rqid) {
        sendAction(7, 41, null, rqid);
    }

    /** ext 21 {56}: show the cards. */
    public final void revealCards(String rqid) {
        sendAction(21, 41, null, rqid);
    }

    /** ext 57 {90 amount, 56}: raise. */
    public final void raise(long amount, String rqid) {
        sendAction(57, 90, String.valueOf(amount), rqid);
    }
}
