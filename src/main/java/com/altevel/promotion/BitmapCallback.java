/*
 * Receives a downloaded image, or null when BitmapLoader's download or decoding failed.
 */
package com.altevel.promotion;

import android.graphics.Bitmap;

public interface BitmapCallback {
    void onBitmapLoaded(Bitmap bitmap);
}
