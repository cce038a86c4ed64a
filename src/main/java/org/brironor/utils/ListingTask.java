/*
 * Posts a listing request built from SessionInfo on a background thread and gives the reply text
 * to a ResultCallback on the UI thread. A failed request gives null, and then no callback happens.
 */
package org.brironor.utils;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.brironor.model.SessionInfo;

final class ListingTask extends AsyncTask<Void, Void, String> {
    final SessionInfo request;
    final ResultCallback callback;

    ListingTask(final SessionInfo request, final ResultCallback callback) {
        super();
        this.request=request;
        this.callback=callback;
    }

    /**
     * The form holds language, type (sent as a string), session ids, platform and connection id.
     * refreshTimestamp runs before buildSignature. Any exception gives null.
     */
    private final String fetchListing() {
        String output=null;

        try {
            Map<String, Object> postParams=new HashMap<String, Object>();
            postParams.put("lang", request.countryCode);
            postParams.put("type", ""+request.type);

            postParams.put("uid", request.token);
            postParams.put("dtid", request.gameTypeId);
            postParams.put("spid", request.providerId);
            postParams.put("platform", request.platform);
            postParams.put("idconnect", request.connectionId);
            postParams.put("timestamp", request.refreshTimestamp());
            postParams.put("signal",request.buildSignature());

            final String requestLog="data: "+(output=GameUtils.postForm("http://api.example:8888/listing", postParams));
        } catch(Exception ev){
        }
        return output;
    }

    @Override
    protected final String doInBackground(final Void... params) {
        return fetchListing();
    }

    @Override
    protected final void onPostExecute(final String result) {
        // Exceptions from the callback are swallowed so that they do not escape onPostExecute.
        if(result!=null && callback!=null)
            try {
                callback.onResult(result);
            } catch(Exception ev) {
            }
    }
}
