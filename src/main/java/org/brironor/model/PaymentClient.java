/*
 * Verifies purchases remotely. verifyPurchase, on the caller's thread, packs app, session,
 * campaign and receipt values into one key=value text, encrypts it, posts it as a form field and
 * wraps the JSON reply in a PaymentResult; verifyAsync hands a similar request to VerifyTask on a
 * new thread.
 */
package org.brironor.model;

import android.content.Context;
import android.os.Handler;

import com.songbai.online.R;

import java.util.HashMap;
import java.util.Map;

import org.brironor.data.AttrNames;
import org.brironor.data.ExtNames;
import org.brironor.handler.service.CampaignReceiver;
import org.brironor.registry.GameState;
import org.brironor.utils.AesEncryptor;
import org.brironor.utils.GameUtils;
import org.json.JSONObject;

public final class PaymentClient {

    public static final PaymentResult verifyPurchase(Context context, String receiptData,
            String transactionInfo) {
        try {
            // With no session there is no label to send, so the code 3 error result returns before
            // any request.
            if (GameState.session == null)
                return new PaymentResult(context.getResources().getString(R.string.iab_error_msg));
            AesEncryptor aes_encryptor = new AesEncryptor(AttrNames.getInstance().getName(172));
            Map<String, String> payment_params = new HashMap();
            StringBuffer sbuffer = new StringBuffer();
            // Pairs are joined as key=value with "&" and values are appended unchanged, so a null
            // referrer or campaign appears as the text "null".
            sbuffer.append(AttrNames.getInstance().getName(169)).append("=")
                    .append(ExtNames.getInstance().getName(117));
            sbuffer.append("&").append(AttrNames.getInstance().getName(118)).append("=android");
            sbuffer.append("&").append(AttrNames.getInstance().getName(170)).append("=8");
            sbuffer.append("&").append(AttrNames.getInstance().getName(35)).append("=")
                    .append(GameState.session.label);
            sbuffer.append("&").append(AttrNames.getInstance().getName(117)).append("=")
                    .append(CampaignReceiver.referrer);
            sbuffer.append("&").append(AttrNames.getInstance().getName(171)).append("=")
                    .append(CampaignReceiver.campaign);
            sbuffer.append("&").append(AttrNames.getInstance().getName(177)).append("=")
                    .append(context.getApplicationContext().getPackageName());
            sbuffer.append("&").append(AttrNames.getInstance().getName(146)).append("=")
                    .append(receiptData);
            sbuffer.append("&").append(AttrNames.getInstance().getName(100)).append("=")
                    .append(transactionInfo);
            // The whole text is encrypted into one parameter, named by the same AttrNames entry
            // used for the receipt pair inside it.
            payment_params.put(AttrNames.getInstance().getName(146),
                    aes_encryptor.encrypt(sbuffer.toString()));
            String response = GameUtils.postForm("https://pay.gamestore.example/iap/index.php",
                    payment_params);
            JSONObject json_resp = new JSONObject(response);
            return new PaymentResult(json_resp);
        } catch (Exception e) {
            return new PaymentResult(context.getResources().getString(R.string.iab_error_msg));
        }
    }

    public static final void verifyAsync(Context context, VerifyListener listener) {
        // new Handler() binds to the calling thread's Looper, so call this from a thread that has
        // one; the listener then runs on that thread.
        Handler handler = new Handler();
        new Thread(new VerifyTask(context, handler, listener)).start();
    }
}
