package org.brironor.model;

import android.text.TextUtils;

import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.handler.card.Command;
import org.brironor.utils.Base64Util;
import org.brironor.utils.GameUtils;

/**
 * Holds a user's profile, filled by parse from a Command's parameter map through AttrNames keys;
 * address, display name and status arrive Base64-encoded and are decoded, and empty values fall
 * back to fixed defaults.
 */
public final class UserProfile {
    public String bankAccount;
    public String avatarUrl;
    public String email;
    public String phone = "";
    public String identity;
    public String city;
    public int points = 0;
    public int gender;
    public String address = "";
    public String username;
    public String displayName = "";
    public int age = 0;
    public String status = "";
    public String userId = "";
    public String birthday = "01-01-1970";
    public boolean verified;

    private static String getText(Map<String, String> params, int key) {
        return AttrNames.getInstance().getAttribute(params, key);
    }

    public final void parse(Command command) {
        Map<String, String> params = command.getParams();
        
        this.userId = getText(params, 35);
        
        String text = getText(params, 110);
        // An empty or missing address becomes ""; otherwise the Base64 text is decoded into a
        // String with the platform default charset.
        this.address = !TextUtils.isEmpty(text) ? new String(Base64Util.decode(text))
                : "";
        this.birthday = getText(params, 113);
        // An empty birthday falls back to "01-01-1970", the field's initial value.
        this.birthday = TextUtils.isEmpty(this.birthday) ? "01-01-1970" : this.birthday;
        
        text = getText(params, 111);
        this.displayName = !TextUtils.isEmpty(text) ? new String(Base64Util.decode(text)) : "";
        
        this.gender = GameUtils.parseIntOrDefault(getText(params, 109), 0);
        // Only 0, 1 and 2 are kept; a parsed 5 or -1 becomes 0.
        this.gender = (this.gender < 0) || (this.gender > 2) ? 0 : this.gender;
        
        // These fields are stored as fetched, without decoding or defaults.
        this.city = getText(params, 28);
        this.identity = getText(params, 130);
        this.email = getText(params, 90);
        this.bankAccount = getText(params, 131);
        this.username = getText(params, 6);
        this.phone = getText(params, 112);
        this.phone = TextUtils.isEmpty(this.phone) ? "" : this.phone;
        
        text = getText(params, 14);
        this.status = !TextUtils.isEmpty(text) ? new String(Base64Util.decode(text)) : "";
        
        text = getText(params, 173);
        // Empty text keeps the previous points instead of resetting them; otherwise 0 is the parse
        // fallback.
        this.points = (TextUtils.isEmpty(text) ? this.points : GameUtils.parseIntOrDefault(text, 0));
        this.avatarUrl = getText(params, 174);
        // Verified only when parseIntOrMin returns exactly 1.
        this.verified = GameUtils.parseIntOrMin(getText(params, 164)) == 1;
        this.age = GameUtils.parseIntOrDefault(getText(params, 96), 0);
        
        String info = "address: " + this.address + ",phone: " + this.phone;
    }

    @Override
    public final String toString() {
        // Lists only the name, phone, birthday, gender, address, user id and status; the other
        // fields are left out.
        StringBuffer buffer = new StringBuffer();
        buffer.append("uname: " + this.displayName + ",phone: " + this.phone
                + ",birthday: " + this.birthday + ",gender: " + this.gender + ",address: "
                + this.address + ",user: " + this.userId + ",status: " + this.status);
        return buffer.toString();
    }
}
