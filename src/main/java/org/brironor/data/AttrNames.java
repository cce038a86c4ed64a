/*
 * Loads a table from small integer ids to attribute-name strings, used to look up values in
 * attribute maps by id. `load` reads the asset's first 16 bytes as an XTEA key, decrypts the
 * remaining bytes, and parses the result as XML. Each `c` tag's `n` attribute is numbered in
 * document order. A fixed block of ids 198 to 213 is also filled in. `getName` and `getAttribute`
 * only return names after `load` has run on the instance returned by `getInstance`.
 */
package org.brironor.data;

import android.content.Context;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.InputStream;
import java.util.Map;

import org.brironor.utils.StreamUtil;
import org.brironor.utils.crypto.XteaCipher;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class AttrNames {
    private SparseArray<String> names;

    public static AttrNames instance;

    /**
     * Creates the shared instance lazily on the first call, with an empty table; nothing resolves
     * until `load` has been called on it.
     */
    public static AttrNames getInstance() {
        if (AttrNames.instance == null) {
            AttrNames.instance = new AttrNames();
        }
        return AttrNames.instance;
    }

    public AttrNames() {
        this.names = new SparseArray<String>();
    }

    public final String getName(final int id) {
        return this.names.get(id);
    }

    /**
     * Two-step lookup: the id becomes a name through the table, and the name becomes a key into
     * `attrs`; an id with no entry passes null to `attrs.get`.
     */
    public final String getAttribute(final Map<String, String> attrs, final int key) {
        return attrs.get(this.getName(key));
    }

    public final void load(final Context context) {
        // Any failure in reading, decrypting or parsing is caught and dropped, leaving whatever
        // entries were put before it.
        try {
            // The asset holds a 16-byte key followed by the encrypted body; `readAll` takes
            // everything after the key.
            final InputStream is = context.getAssets().open("ext/attrs.db");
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
            // These fixed entries go in before parsing, so a parsed `c` tag that reaches one of
            // these ids replaces it.
            this.names.put(198, "url");
            this.names.put(199, "topup_pr");
            this.names.put(200, "rcolumn");
            this.names.put(201, "xpreceive");
            this.names.put(202, "perpack");
            this.names.put(203, "invited");
            this.names.put(204, "mustinvite");
            this.names.put(205, "rate");
            this.names.put(206, "devisions");
            this.names.put(207, "ratio");
            this.names.put(208, "isdealer");
            this.names.put(209, "added");
            this.names.put(210, "pots");
            this.names.put(211, "dealerwin");
            this.names.put(212, "pot");
            this.names.put(213, "timesend");
            parser.setInput(dis, null);
            int eventType = parser.getEventType();
            // The numbers are `XmlPullParser` event constants: 1 is `END_DOCUMENT` and 2 is
            // `START_TAG`.
            while (eventType != 1) {
                if (eventType == 2) {
                    final String tagName = parser.getName();
                    if ("c".equalsIgnoreCase(tagName)) {
                        final String name = parser.getAttributeValue(null, "n");
                        // Ids count from 0 across `c` tags only, so the third `c` tag gets id 2
                        // whatever other tags lie between.
                        this.names.put(idx++, name);
                    }
                }
                parser.next();
                eventType = parser.getEventType();
            }
            dis.close();
        } catch (Exception ex) {}
    }
}
