/*
 * Stores a single billing result on the LoginActivity as dataModel, then starts a
 * LoadResourcesTask for that activity, so the task starts with the result already in place.
 */
package org.brironor.root;

import org.brironor.billing.BillingResult;
import org.brironor.billing.OnSingleResultListener;

final class RoomResultListener implements OnSingleResultListener {
    final LoginActivity owner;

    RoomResultListener(LoginActivity activity) {
        this.owner = activity;
    }

    @Override
    public final void onSingleResult(BillingResult billingResult) 
    {
        this.owner.dataModel = billingResult;
        
        new LoadResourcesTask(this.owner).execute(new Void[0]);
    }
}
