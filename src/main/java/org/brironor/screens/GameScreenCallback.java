package org.brironor.screens;

import android.content.Context;

import org.brironor.handler.card.Command;

/**
 * What a table screen gives its layouts and dialogs: card and seat sizes in pixels, the screen
 * sides, its context, and the in-table replies it handles.
 */
public interface GameScreenCallback {
    int getCardWidth();

    int getCardHeight();

    int getResizeCardWidth();

    int getResizeCardHeight();

    int getCardHMargin();

    int getCardVMargin();

    int getGroupHMargin();

    int getGroupVMargin();

    int getCardSelectMargin();

    int getLayerDistance();

    int getTransparentCardWidth();

    int getDimenX86();

    int getDimenY44();

    int getDimenY72();

    int getLongSide();

    int getShortSide();

    Context getHostContext();

    void onBuyIn(Command command);

    void onStoreItems(Command command);

    void onRoomList(Command command);

    void onShowMessage(Command command);

    void onSeatChat(Command command);

    void onTransferResult(Command command);
}
