/*
 * Keeps a two-way mapping between names and integer ids, with the names read from an encrypted XML
 * asset. `load` reads a 16-byte XTEA key and decrypts the rest of the asset. Each `c` tag's `n`
 * attribute gets the next id from 0 in document order. After a successful parse, a fixed set of
 * names at ids 122 to 145 is registered in both directions. `getId` and `getName` read the two
 * maps that `load` fills.
 */
package org.brironor.data;

import android.content.Context;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.brironor.utils.StreamUtil;
import org.brironor.utils.crypto.XteaCipher;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class ExtNames {
    public static ExtNames instance;
    private SparseArray<String> names;
    /**
     * The reverse of `names`; both are written together so an id and its name resolve to each
     * other.
     */
    private Map<String, Integer> ids;

    public static ExtNames getInstance() {
        if (ExtNames.instance == null) {
            ExtNames.instance = new ExtNames();
        }
        return ExtNames.instance;
    }

    public ExtNames() {
        this.names = new SparseArray<String>();
        this.ids = new HashMap<String, Integer>();
    }

    private void register(final String key, final int id) {
        this.names.put(id, key);
        this.ids.put(key, id);
    }

    /**
     * An unknown name gives null from the map, and unboxing it to `int` throws
     * `NullPointerException`.
     */
    public final int getId(final String name) {
        return this.ids.get(name);
    }

    public final String getName(final int id) {
        return this.names.get(id);
    }

    public final void load(final Context context) {
        try {
            final InputStream is = context.getAssets().open("ext/ext.db");
            final byte[] key = new byte[16];
            final byte[] xbytes;
            try {
                is.read(key, 0, 16);
                xbytes = StreamUtil.readAll(is);
            } finally {
                is.close();
            }
            final XteaCipher cipher = new XteaCipher(key);
            final byte[] bbytes = cipher.decrypt(xbytes);
            final ByteArrayInputStream bais = new ByteArrayInputStream(bbytes);
            final DataInputStream dis = new DataInputStream(bais);
            final XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            final XmlPullParser parser = factory.newPullParser();
            int idx = 0;
            parser.setInput(dis, null);
            int eventType;
            // Event 1 is `END_DOCUMENT` and 2 is `START_TAG`; ids advance only on `c` tags.
            for (eventType = parser.getEventType(); eventType != 1; eventType = parser.getEventType()) {
                if (eventType == 2) {
                    final String name = parser.getName();
                    if (name.equalsIgnoreCase("c")) {
                        final String cname = parser.getAttributeValue(null, "n");
                        this.ids.put(cname, idx);
                        this.names.put(idx, cname);
                        ++idx;
                    }
                }
                parser.next();
            }
            dis.close();
            // These run after parsing and inside the same try, so any earlier failure skips them
            // all. They override parsed entries: if the asset gave id 122 another name, `names`
            // now returns `MISSIONLIST` for 122, while `ids` still maps that other name to 122.
            this.register("MISSIONLIST", 122);
            this.register("MISSIONDONE", 123);
            this.register("MISSION", 124);
            this.register("BUDS-LISTING", 125);
            this.register("BUDS-ITEM", 126);
            this.register("BUDS-PICK", 127);
            this.register("BUDS-ISSUE", 128);
            this.register("BUDS-LOGS", 129);
            this.register("SPIN", 131);
            this.register("SPIN-INFO", 130);
            this.register("SPIN-BUY", 132);
            this.register("SPIN-INVITE", 133);
            this.register("BETTING", 134);
            this.register("DOUBLE", 135);
            this.register("RESET", 136);
            this.register("CANCEL", 137);
            this.register("NOTODD", 138);
            this.register("NOTEVEN", 139);
            this.register("GETALL", 140);
            this.register("OPEN", 141);
            this.register("REGBOSS", 142);
            this.register("WAITBET", 143);
            this.register("DAILYGIFT", 144);
            this.register("REGGIFT", 145);
        } catch (Exception ex) {}
    }
}
