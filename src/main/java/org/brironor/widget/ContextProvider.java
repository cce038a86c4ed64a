/*
 * InstantMessage subclass whose create() builds a new FlyPathView on the Context it was given at
 * construction.
 */
package org.brironor.widget;

import android.content.Context;

import org.brironor.message.InstantMessage;

public final class ContextProvider extends InstantMessage {
    private Context context;

    public ContextProvider(Context context) {
        this.context = context;
    }

    @Override
    protected final Object create() {
        return new FlyPathView(this.context);
    }
}
