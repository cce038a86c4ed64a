/*
 * Callback that receives one string result through onResult.
 */
package org.brironor.base;

public interface StringCallback {
    void onResult(String json);
}
