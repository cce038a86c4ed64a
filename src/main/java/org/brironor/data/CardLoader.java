/*
 * Builds the card lookup tables that live in `GameState.cardCache`. For each asset index 0 to 11
 * it reads the first 16 bytes as an XTEA key and decrypts the rest. The plaintext is then streamed
 * as UTF-8 XML through `XmlParser`, with a `CardXmlListener` that puts each card into that index's
 * map.
 */
package org.brironor.data;

import android.content.Context;
import android.util.SparseArray;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

import org.brironor.model.TurnState;
import org.brironor.registry.GameState;
import org.brironor.utils.StreamUtil;
import org.brironor.utils.XmlParser;
import org.brironor.utils.crypto.XteaCipher;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Fills GameState.cardCache slots 0 to 11, one per asset, ext/0.io to ext/11.io.
 */
public final class CardLoader {
    public final void load(final Context context) throws IOException, XmlPullParserException {
        for (int i = 0; i < 12; ++i) {
            final SparseArray<TurnState> cards = new SparseArray();
            // The empty map is put in the cache before its asset is read. A failure leaves this
            // slot partly filled and later slots unset. The exception propagates to the caller.
            GameState.cardCache.put(i, cards);
            // `%s` with the loop index gives names such as `ext/3.io` for i = 3.
            final DataInputStream dis = new DataInputStream(context.getAssets().open(String.format("ext/%s.io", new Object[] { i })));
            final byte[] key = new byte[16];
            dis.read(key, 0, 16);
            final byte[] xbytes = StreamUtil.readAll(dis);
            dis.close();
            final XteaCipher cipher = new XteaCipher(key);
            final byte[] bbytes = cipher.decrypt(xbytes);
            final DataInputStream dis2 = new DataInputStream(new ByteArrayInputStream(bbytes));
            final XmlParser xmlParser = new XmlParser();
            xmlParser.setHandler(new CardXmlListener(this, cards));
            xmlParser.setInput(dis2, "UTF-8");
            xmlParser.parse();
            dis2.close();
        }
    }
}
