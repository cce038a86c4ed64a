/*
 * Sends card details and session fields as a form POST on a background thread, then passes the
 * server's text reply to a ResultCallback on the UI thread. Any failure leads to a null result,
 * and then no callback happens.
 */
package org.brironor.utils;

import android.os.AsyncTask;

import java.util.HashMap;
import java.util.Map;

import org.brironor.model.SessionInfo;

/**
 * Each instance runs once through AsyncTask.execute, which HelpUtils.fetchCardListing calls.
 */
final class CardListingTask extends AsyncTask<Void, Void, String> {
    final SessionInfo request;
    final ResultCallback callback;

    CardListingTask(final SessionInfo request, final ResultCallback callback) {
        super();
        this.request=request;
        this.callback=callback;
    }

    /**
     * Builds the form from SessionInfo fields. refreshTimestamp is called before buildSignature
     * because timestamp is put first. Any exception, including one from building the parameters,
     * is swallowed and gives null.
     */
    private final String fetchCardListing() {
        String output=null;

        try {
            Map<String, Object> postParams=new HashMap<String, Object>();
            postParams.put("uid", request.token);
            postParams.put("cardcode", request.secretA);
            postParams.put("cardserial", request.secretB);
            postParams.put("cardtype", request.secretC);

            postParams.put("dtid", request.gameTypeId);
            postParams.put("spid", request.providerId);
            postParams.put("idconnect", request.connectionId);
            postParams.put("timestamp", request.refreshTimestamp());
            postParams.put("signal",request.buildSignature());

            output=GameUtils.postForm("http://api.example:8888/listing", postParams);
        } catch(Exception ev){
        }
        return output;
    }

    @Override
    protected final String doInBackground(final Void... params) {
        return fetchCardListing();
    }

    @Override
    protected final void onPostExecute(final String result) {
        // A null result, which covers every request failure, is dropped silently. Exceptions
        // thrown by the callback are swallowed as well.
        if(result!=null && callback!=null)
            try {
                callback.onResult(result);
            } catch(Exception ev) {
            }
    }
}
