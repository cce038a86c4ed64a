/*
 * Posts the launch parameters on a background thread and passes the reply text to the
 * LaunchCallback on the UI thread. Failures are logged, and then the callback is skipped.
 */
package org.brironor.utils;

import android.os.AsyncTask;
import android.util.Log;

import java.util.Map;

final class LaunchTask extends AsyncTask<Void, Void, String> {
    final Map params;
    final LaunchCallback callback;

    LaunchTask(final Map params, final LaunchCallback callback) {
        super();
        this.params=params;
        this.callback=callback;
    }

    /**
     * Returns null when the post throws; the error is logged under the "LaunchTask" tag.
     */
    private final String fetchLaunch() {
        String output=null;
        try {
            final String requestLog="data: "+(output=GameUtils.postForm("http://launch.example:8820/app/launch", params));
        } catch(Exception ev){
            Log.e("LaunchTask", "launch request failed", ev);
        }
        return output;
    }

    @Override
    protected final String doInBackground(final Void... params) {
        return fetchLaunch();
    }

    @Override
    protected final void onPostExecute(final String result) {
        // A null result is not passed on. Exceptions thrown by the callback are logged and do not
        // propagate.
        if(result!=null && callback!=null)
            try{
                callback.onResult(result);
            }catch(Exception ev){
                Log.e("LaunchTask", "launch result handling failed", ev);
            }
    }
}
