package org.brironor.chat;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

import org.brironor.utils.XmlParser;

import java.util.ArrayList;

public final class EmoticonLoader {

    /**
     * Reads the emoticon XML from assets and returns the emoticons collected, scaled for this
     * display's density.
     */
    public static final ArrayList<Emoticon> loadEmoticons(String xmlfile, Context context) {
        ArrayList<Emoticon> emoticons = new ArrayList<Emoticon>();

        // Get display metrics
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        wm.getDefaultDisplay().getMetrics(outMetrics);

        try {
            // Parse emoticon xml file
            XmlParser myxmlpp = new XmlParser();
            myxmlpp.setHandler(new EmoticonCollector(context, outMetrics.density, emoticons));
            myxmlpp.setInput(context.getAssets().open(xmlfile), "utf-8");
            myxmlpp.parse();
        }
        catch (Exception e) {
        }

        return emoticons;
    }

}
