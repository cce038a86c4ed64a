/*
 * Loads game resources on a background thread before login goes on. onPreExecute sets landscape
 * and full screen on the UI thread. doInBackground reads chat logs, text tables, fonts sized to
 * the display, card images from an encrypted asset, and card data. onPostExecute starts sound,
 * then auto-logs in on result 0 or finishes the activity otherwise. Only an OutOfMemoryError
 * yields 1; any other failure is swallowed and still returns 0.
 */
package org.brironor.root;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.Display;
import android.view.WindowManager;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.util.Map;

import org.brironor.chat.ChatLogStore;
import org.brironor.registry.GameState;
import org.brironor.font.FontCache;
import org.brironor.data.AttrNames;
import org.brironor.data.CardLoader;
import org.brironor.data.ExtNames;
import org.brironor.sound.SoundManager;
import org.brironor.utils.ImageCache;
import org.brironor.utils.StreamUtil;
import org.brironor.utils.crypto.XteaCipher;

final class LoadResourcesTask extends AsyncTask {

	final LoginActivity activity;
	LoadResourcesTask(LoginActivity activity) {
		this.activity = activity;
	}

	@Override
	protected void onPostExecute(Object result) {
		// The Integer from loadResources: 0 for success, 1 after running out of memory.
		Integer code = (Integer) result;
		super.onPostExecute(code);

		activity.getApplicationContext();
		LoginActivity.doNothing();
		SoundManager.init(activity);
		
		if (code.intValue() == 0)
			activity.autoLogin();
		else
			activity.finish();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		
		activity.preferLandscapeMode();
		activity.requestFullScreen();
	}

	private Integer loadResources() {
		int result = 0;
		try {
			GameState.lastScreenId = Integer.MIN_VALUE;
			LoginActivity activity = this.activity;

			// init chatlog
			ChatLogStore.init(activity);
			ChatLogStore.getInstance().load(activity);

			ImageCache.getInstance().loadVersions();

			// read static text
			ExtNames.getInstance().load(activity);
			AttrNames.getInstance().load(activity);

			Display currentDisplay = ((WindowManager) activity.getSystemService("window")).getDefaultDisplay();
		    int dw = currentDisplay.getWidth();
		    int dh = currentDisplay.getHeight();
		    // orientation-independent measure
		    int maxi = Math.max(dw, dh);
		    String resRoot;
		    // The asset folder is chosen by the longer screen side, so either orientation maps
		    // alike: 1280x720 gives 1280, over 800, so "1280x768"; 800x480 gives 800, not over 800
		    // but at least 480, so "800x480"; anything under 480 gets "320x240".
		    if (maxi > 800)
		    	resRoot = "1280x768";
		    else if (maxi >= 480)
		    	resRoot = "800x480";
		    else
		    	resRoot = "320x240";
		    
			// Fonts come from the chosen resolution folder, as do the card images below.
			FontCache.getInstance().load(activity, resRoot);

			ImageCache.getInstance();
			// Decoded card images go into this shared map, keyed by name.
			Map<String, Bitmap> map = GameState.imageCache;
			
			DataInputStream stream = null;
			try {
				stream = new DataInputStream(activity.getAssets().open(resRoot + "/cards/cards.io"));
				// the first 16 bytes are the key for the encrypted rest
				byte[] keyBytes = new byte[16];
				int r = stream.read(keyBytes, 0, keyBytes.length);
				// Everything after the key is read whole and decrypted in one pass before any
				// record is parsed.
				byte[] origin = StreamUtil.readAll(stream);
				stream.close();
				XteaCipher xtea = new XteaCipher(keyBytes);
				byte[] result2 = xtea.decrypt(origin);
				stream = new DataInputStream(new ByteArrayInputStream(result2));

				// Each record is a modified-UTF name, an int length, then that many image bytes;
				// records are read until the buffer is used up.
				while (stream.available() > 0) {
					String name = stream.readUTF();
					int count = stream.readInt();
					byte[] bytes = new byte[count];
					int offset = 0;
					// read may return fewer bytes than asked, so it loops until count bytes are
					// in; -1 before that means a truncated record.
					while (offset < count) {
						r = stream.read(bytes, offset, count - offset);
						if (r == -1) {
							throw new IOException("====== ERROR READ DATA FROM INPUTSTREAM ======");
						}
						offset += r;
					}
					
					// Bytes that don't decode give a null bitmap and are skipped, so no null
					// enters the map.
					Bitmap bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
					if (bitmap != null) {
						map.put(name, bitmap);
					}
				}
				stream.close();
			} catch (Exception ex) {
				// no resource to load
				if (stream != null) {
					try {
						stream.close();
					} catch (IOException ignored) {
					}
				}
			}

			// Runs even when the image asset failed, since that failure is caught above.
			CardLoader loader = new CardLoader();
			loader.load(activity);

		} catch (OutOfMemoryError ex) {
			// Only running out of memory returns 1, which makes onPostExecute finish the activity.
			result = 1;
		} catch (Throwable ex) {
			// ignore
		}
	
		return result;
	}
	
	@Override
	protected Object doInBackground(Object[] args) {
		// The Integer result is handed to onPostExecute on the UI thread.
		return loadResources();
	}
}
