/*
 * Callbacks a gift form uses for its contact button and for returning a chosen number.
 */
package org.brironor.ui;

import android.view.View;

public interface GiftSendListener {
    void onContactButtonClicked(View view);

    void onNumberSelected(String number);
}
