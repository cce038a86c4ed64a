/*
 * Callback receiving all consume results in one list, as NotifyResultsTask delivers them.
 */
package org.brironor.billing;

import java.util.List;

public interface OnResultsListener {
    void onResults(List<BillingResult> results);
}
