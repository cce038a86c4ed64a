/*
 * Callbacks for a round: its start, a placed bet with its parameters and amount, a touch on a bet
 * that returns a boolean, and its end.
 */
package org.brironor.widget;

import android.view.View;

import org.brironor.registry.IdLookup;

import java.util.Map;

public interface GameEventListener {
    void onRoundStart();

    void onBetPlaced(SitGroup menu, Map<String, String> betParams, String targetId, IdLookup betTypeLookup, String amount);

    boolean onBetTouched(View view, int amount, String betId);

    void onRoundEnd();
}
