/*
 * Downloads and decodes one image in the background and then hands the result to a BitmapCallback
 * on the main thread. Only the first string passed to execute is used as the URL.
 */
package com.altevel.promotion;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;

import java.io.InputStream;
import java.net.URL;

public final class BitmapLoader extends AsyncTask {
    private BitmapCallback listener;

    public BitmapLoader(BitmapCallback callback) {
        this.listener = callback;
    }

    private static Bitmap loadBitmap(String... params) {
        String imageUrl = params[0];
        Bitmap bitmap = null;
        try {
            URL url = new URL(imageUrl);
            try (InputStream in = url.openStream()) {
                bitmap = BitmapFactory.decodeStream(in);
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
            e.printStackTrace();
        }

        return bitmap;
    }

    @Override
    protected final Object doInBackground(Object[] params) {
        return BitmapLoader.loadBitmap((String[]) params);
    }

    @Override
    protected final void onPostExecute(Object bitmapObject) {
        Bitmap bitmap = (Bitmap) bitmapObject;
        try {
            // Exceptions thrown by the listener are caught and printed, so a failing callback
            // doesn't end the post-execute step.
            listener.onBitmapLoaded(bitmap);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
