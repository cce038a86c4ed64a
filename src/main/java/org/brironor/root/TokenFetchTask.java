/*
 * Registers the device for Google Cloud Messaging on a background thread. The token it gets is
 * then saved in private shared preferences on the main thread.
 */
package org.brironor.root;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;

import com.google.android.gms.gcm.GoogleCloudMessaging;

import org.brironor.base.Application;

final class TokenFetchTask extends AsyncTask {
    private static String fetchToken() {
        try {
            // The token is stored in the static GcmBroadcastReceiver.token field, which is how
            // onPostExecute reads it. A failure only prints the stack trace and leaves the field
            // as it was.
            GcmBroadcastReceiver.token = GoogleCloudMessaging.getInstance(Application.getInstance()).register("YOUR_GCM_SENDER_ID");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    protected final Object doInBackground(Object[] input) {
        return fetchToken();
    }

    @Override
    protected final void onPostExecute(Object msg) {
        String result = (String) msg;
        // Nothing is saved when the token is null or empty. commit writes synchronously, on the
        // main thread.
        if (GcmBroadcastReceiver.token != null && GcmBroadcastReceiver.token.length() != 0) {
            SharedPreferences.Editor editor = Application.getInstance().getSharedPreferences("tokenid", Context.MODE_PRIVATE).edit();
            editor.putString("token", GcmBroadcastReceiver.token);
            editor.commit();
            super.onPostExecute(result);
            System.out.println("load token");
        }
    }
}
