/*
 * Turns a JSON reply into a launch of ChargeActivity, passing one string field of the reply as the
 * "json_charging_list" extra.
 */
package org.brironor.base;

import android.content.Intent;
import android.os.Bundle;

import org.brironor.root.ChargeActivity;

import org.brironor.utils.ResultCallback;
import org.json.JSONObject;

final class ChargingHandler implements ResultCallback {

    final GameActivity activity;

    ChargingHandler(GameActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onResult(String json) {
        try {
            JSONObject result = new JSONObject(json);
            // Only an "ec" of exactly 0 opens the screen; a missing field, another code, bad JSON
            // or an absent attribute ends in the catch and nothing starts.
            if (result.has("ec") && result.getInt("ec") == 0) {
                Bundle extras = new Bundle();
                extras.putString("json_charging_list",
                        result.getString(activity.getAttrName(146)));
                Intent intent = new Intent(activity, ChargeActivity.class);
                intent.putExtras(extras);
                activity.startActivity(intent);
            }
        } catch (Exception e) {
            // ignored
        }
    }
}
