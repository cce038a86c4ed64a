package org.brironor.billing.util;

import android.content.Context;

import org.brironor.billing.TitleFormatter;

/**
 * The client's in-app billing helper: a billing session (TitleFormatter) with the store's service.
 * base64Key is the store's public key; the receipt is checked by the pay server instead.
 */
public final class BillingHelper extends TitleFormatter {
    public BillingHelper(Context context, String base64Key) {
        super(context, base64Key);
    }
}
