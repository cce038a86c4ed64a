/*
 * Runs on the worker thread that PaymentClient.verifyAsync starts. It builds and encrypts the same
 * kind of key=value text that verifyPurchase sends, without the session label, receipt or
 * transaction fields, and posts it. It then hands the PaymentResult to the listener by posting a
 * CallbackTask to the Handler.
 */
package org.brironor.model;

import android.content.Context;
import android.os.Handler;

import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.service.CampaignReceiver;
import org.brironor.utils.AesEncryptor;
import org.brironor.utils.GameUtils;
import org.json.JSONArray;
import org.json.JSONObject;

final class VerifyTask implements Runnable {
    final Context context;
    final Handler handler;
    final VerifyListener listener;

    VerifyTask(Context context, Handler handler, VerifyListener listener) {
        this.context = context;
        this.handler = handler;
        this.listener = listener;
    }

    @Override
    public final void run() {
        try {
            final Context ctx = context;
            java.util.Map<String, String> payment_params = new java.util.HashMap();
            AesEncryptor aes_encryptor = new AesEncryptor(AttrNames.getInstance().getName(172));
            StringBuffer sbuffer = new StringBuffer();
            // Uses ExtNames entry 118 here, where verifyPurchase uses 117.
            sbuffer.append(AttrNames.getInstance().getName(169)).append("=")
                    .append(ExtNames.getInstance().getName(118));
            sbuffer.append("&").append(AttrNames.getInstance().getName(118)).append("=android");
            sbuffer.append("&").append(AttrNames.getInstance().getName(170)).append("=8");
            sbuffer.append("&").append(AttrNames.getInstance().getName(117)).append("=")
                    .append(CampaignReceiver.referrer);
            sbuffer.append("&").append(AttrNames.getInstance().getName(171)).append("=")
                    .append(CampaignReceiver.campaign);
            sbuffer.append("&").append(AttrNames.getInstance().getName(177)).append("=")
                    .append(ctx.getApplicationContext().getPackageName());
            payment_params.put(AttrNames.getInstance().getName(146),
                    aes_encryptor.encrypt(sbuffer.toString()));
            String response = GameUtils.postForm("https://pay.gamestore.example/iap/index.php",
                    payment_params);
            JSONObject json_resp = new JSONObject(response);
            PaymentResult result = new PaymentResult(json_resp);
            // Only code 0 reads the "data" array; if it is missing, getJSONArray throws and the
            // catch below reports a failure instead.
            if (result.code == 0) {
                JSONArray data = json_resp.getJSONArray("data");
                if (listener != null)
                    handler.post(new CallbackTask(listener, result, data, response));
            } else {
                // Any other code reaches the listener with null data but with the raw reply.
                if (listener != null)
                    handler.post(new CallbackTask(listener, result, null, response));
            }
        } catch (Exception e) {
            // On any exception the listener gets code 3 with an empty message, and both data and
            // raw reply are null; with no listener nothing is posted.
            if (listener != null)
                handler.post(new CallbackTask(listener, new PaymentResult(""), null, null));
        }
    }
}
