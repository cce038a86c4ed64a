/*
 * Receives XML start tags from `XmlParser` and turns each `card` tag into a `TurnState` in the map
 * it was given. End tags and text are ignored. The `card` field only holds the object during a
 * single `onStartTag` call.
 */
package org.brironor.data;

import android.text.TextUtils;
import android.util.SparseArray;

import java.util.HashMap;

import org.brironor.model.TurnState;
import org.brironor.utils.XmlHandler;

final class CardXmlListener implements XmlHandler {
    final CardLoader loader;
    final SparseArray cards;
    String lname;
    TurnState card;

    CardXmlListener(CardLoader cardLoader, SparseArray cards) {
        this.loader = cardLoader;
        this.cards = cards;
        this.lname = null;
        this.card = null;
    }

    @Override
    public final void onStartTag(final String tag, final HashMap<String, String> attrs) {
        if (tag.equals("card")) {
            this.card = new TurnState();
            this.lname = attrs.get("name");
            this.card.setName(this.lname);
            this.card.setTag(attrs.get("t"));
            this.card.setRemark(attrs.get("src"));
            final String v = attrs.get("v");
            final String v2 = attrs.get("v2");
            // A missing or non-numeric `v` attribute makes `parseInt` throw
            // `NumberFormatException` out of the parse.
            this.card.setTurn(Integer.parseInt(v));
            // One card can sit under two keys. With `v="5" v2="18"` it is stored at both 5 and 18
            // with score 18. With `v="7"` and no `v2` it is stored only at 7, with score 7.
            this.cards.put(this.card.getTurn(), this.card);
            if (!TextUtils.isEmpty(v2)) {
                this.card.setScore(Integer.parseInt(v2));
                this.cards.put(this.card.getScore(), this.card);
            } else {
                this.card.setScore(this.card.getTurn());
            }
            this.card = null;
        }
    }

    @Override
    public final void onEndTag(final String tag) {
    }

    @Override
    public final void onText(final String text) {
    }
}
