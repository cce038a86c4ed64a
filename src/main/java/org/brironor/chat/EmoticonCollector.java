/*
 * Handles each emoticon entry found while parsing the emoticon XML. It opens the named image under
 * the emotion assets folder, decodes it, scales it to a fixed density-dependent size and appends
 * an Emoticon to the list that EmoticonLoader passed in.
 */
package org.brironor.chat;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

final class EmoticonCollector extends EmoticonEntryHandler {

    final Context context;
    final float density;
    final ArrayList list;

    EmoticonCollector(Context context, float density, ArrayList list) {
        this.context = context;
        this.density = density;
        this.list = list;
    }

    @Override
    public final void addEmoticon(String path, String text, String hint) {
        // An asset that cannot be opened or read raises an IOException, which the empty handler
        // below swallows, so that entry is simply missing from the list.
        try {
            AssetManager am = this.context.getAssets();
            InputStream is = am.open(String.format("%s/%s", "emotion", path));

            Bitmap original;
            try {
                original = BitmapFactory.decodeStream(is);
            } finally {
                is.close();
            }

            // Converts 35 by 24 density-independent units to pixels, rounding to nearest: at
            // density 1.5 this gives 53 by 36 pixels.
            int width = (int)(35 * this.density + 0.5f);
            int height = (int)(24 * this.density + 0.5f);
            Bitmap scaled = Bitmap.createScaledBitmap(original, width, height, true);

            // The code is upper-cased here because EmoticonSpanner upper-cases each
            // case-insensitive match before looking it up.
            Emoticon emoticon = new Emoticon(scaled, text.toUpperCase(), hint);
            this.list.add(emoticon);
        }
        catch (IOException e) {
        }
    }

}
