/*
 * Builds the emoticon list from an XML file in the app assets. It reads the display density, gives
 * the XML parser an EmoticonCollector that appends into the result list, and parses the file as
 * UTF-8.
 */
package org.brironor.chat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.WindowManager;

import org.brironor.utils.XmlParser;

import java.io.InputStream;
import java.util.ArrayList;

public final class EmoticonLoader {

    public static final ArrayList<Emoticon> loadEmoticons(String xmlfile, Context context) {
        ArrayList<Emoticon> emoticons = new ArrayList<Emoticon>();

        // Get display metrics
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        try {
            // Parse emoticon xml file
            XmlParser myxmlpp = new XmlParser();
            // The collector fills the same list that is returned below. Entries parsed before a
            // failure are therefore kept, and the caller gets a possibly empty list rather than
            // null.
            myxmlpp.setHandler(new EmoticonCollector(context, outMetrics.density, emoticons));
            InputStream in = context.getAssets().open(xmlfile);
            try {
                myxmlpp.setInput(in, "utf-8");
                myxmlpp.parse();
            } finally {
                in.close();
            }
        }
        catch (Exception e) {
            Log.e("EmoticonLoader", "Failed to load emoticons from " + xmlfile, e);
        }

        return emoticons;
    }

}
