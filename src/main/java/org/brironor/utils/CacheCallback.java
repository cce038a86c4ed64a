/*
 * Callback that ImageCache uses to hand back a loaded image, either as raw bytes or as a decoded
 * bitmap.
 */
package org.brironor.utils;

public interface CacheCallback {
	public void onImageLoaded(int type, String url, String version, Object value);
}
