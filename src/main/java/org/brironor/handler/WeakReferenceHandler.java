/*
 * Handler that keeps its target only through a weak reference, so queued messages do not keep it
 * alive; after the target is collected messages are dropped, and any Throwable from dispatch is
 * swallowed.
 */
package org.brironor.handler;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

public abstract class WeakReferenceHandler<T> extends Handler{
    private WeakReference<T> ref;
    protected abstract void dispatch(T target, Message message);

    public WeakReferenceHandler(T target){
        this.ref = new WeakReference<T>(target);
    }

    @Override
    public void handleMessage(Message msg) {
        if(ref.get()==null) return;
        try{
            dispatch( ref.get(), msg );
        }catch(Throwable e ) {
        }
    }
}
