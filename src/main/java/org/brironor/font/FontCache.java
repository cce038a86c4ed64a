/*
 * Loads and serves the game's bitmap glyph sets, one map of character label to Glyph for each of
 * six colour styles. load() reads, for one font folder, six XML format files under
 * font/<name>/format/ and, for each font element, loads the named image from the matching images/
 * subfolder. getFontMap() then hands out one of those maps by a small numeric style code. All maps
 * live in one lazily created shared instance, so load() must run before lookups return any glyphs.
 */
package org.brironor.font;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.brironor.utils.GameUtils;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

public final class FontCache
{
    /**
     * Created on the first getInstance() call; the check and the assignment are not synchronized.
     */
    private static FontCache              instance        = null;

    public static FontCache getInstance()
    {
        if (instance == null)
            instance = new FontCache();
        return instance;
    }

    /**
     * Each map is filled by one format file in load(). The constructor sizes are only initial
     * HashMap capacities and do not limit entries.
     */
    private Map<String, Glyph>            regularFonts    = new HashMap<String, Glyph>(100);
    private Map<String, Glyph>            whiteFonts      = new HashMap<String, Glyph>(100);
    private Map<String, Glyph>            yellowFonts     = new HashMap<String, Glyph>(100);
    private Map<String, Glyph>            goldYellowFonts = new HashMap<String, Glyph>(16);
    private Map<String, Glyph>            goldWhiteFonts  = new HashMap<String, Glyph>(16);
    private Map<String, Glyph>            xpFonts         = new HashMap<String, Glyph>(15);

    /**
     * Parses one format file at the asset path format. Each font element becomes a Glyph, built
     * from its w, h and margin attributes and the bitmap at res plus its image attribute, and is
     * stored under its char attribute. An exception stops parsing that file. Glyphs put before it
     * stay in the map, and nothing reaches the caller.
     */
    private static void loadFont(Context context, Map<String, Glyph> container, String res, String format) {
        InputStream in = null;
        try {
            in = context.getAssets().open(format);
            XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
            factory.setNamespaceAware(true);
            XmlPullParser xpp = factory.newPullParser();

            if (in != null) {
                xpp.setInput(in, null);
                int eventType = xpp.getEventType();
                while (eventType != XmlPullParser.END_DOCUMENT)
                {
                    if (eventType == XmlPullParser.START_TAG)
                    {
                        String nodeName = xpp.getName();
                        // Only the tag name is matched, ignoring case. Other elements and their
                        // attributes are skipped.
                        if (nodeName.equalsIgnoreCase("font"))
                        {
                            String label = xpp.getAttributeValue(null, "char");
                            // A missing or non-numeric w, h or margin makes parseInt throw, which
                            // ends loading of this file at this element.
                            int width = Integer.parseInt(xpp.getAttributeValue(null, "w"));
                            int height = Integer.parseInt(xpp.getAttributeValue(null, "h"));
                            int margin = Integer.parseInt(xpp.getAttributeValue(null, "margin"));
                            String resName = xpp.getAttributeValue(null, "image");
                            // The image attribute is appended to the folder path. For res
                            // "font/x/images/r/" and image "a.png", the asset read is
                            // font/x/images/r/a.png.
                            Bitmap bitmap = GameUtils.loadAssetBitmap(context, res + resName);
                            Glyph glyph = new Glyph(width, height, margin, label, bitmap);
                            // A repeated char label replaces the glyph stored earlier under that
                            // label.
                            container.put(label, glyph);
                        }
                    }
                    xpp.next();
                    eventType = xpp.getEventType();
                }
                in.close();
            }
        }
        catch(Exception ex) {
        }
        finally {
            if (in != null) {
                try {
                    in.close();
                }
                catch(Exception ex) {
                }
            }
        }
    }

    /**
     * Calling this again with another font name puts that font's glyphs into the same maps. Labels
     * that already exist are overwritten, and the others remain.
     */
    public void load(Context context, String fontName)
    {
        FontCache.loadFont(context, regularFonts, "font/" + fontName + "/images/r/", "font/" + fontName + "/format/f_r.xml");
        FontCache.loadFont(context, whiteFonts, "font/" + fontName + "/images/w/", "font/" + fontName + "/format/f_w.xml");
        FontCache.loadFont(context, yellowFonts, "font/" + fontName + "/images/y/", "font/" + fontName + "/format/f_y.xml");
        FontCache.loadFont(context, goldYellowFonts, "font/" + fontName + "/images/gold-y/", "font/" + fontName + "/format/fg_y.xml");
        FontCache.loadFont(context, goldWhiteFonts, "font/" + fontName + "/images/gold-w/", "font/" + fontName + "/format/fg_w.xml");
        FontCache.loadFont(context, xpFonts, "font/" + fontName + "/images/xp/", "font/" + fontName + "/format/fxp_x.xml");
    }

    public Map<String, Glyph> getFontMap(byte label)
    {
        // Codes 1 to 6 pick a map. Any other code, for example 0 or 7, falls through the switch
        // and keeps this yellow default, the same map as code 1.
        Map<String, Glyph> ret = yellowFonts;
        switch (label)
        {
        case 1:
            ret = yellowFonts;
            break;
        case 2:
            ret = regularFonts;
            break;
        case 3:
            ret = whiteFonts;
            break;
        case 4:
            ret = goldWhiteFonts;
            break;
        case 5:
            ret = goldYellowFonts;
            break;
        case 6:
            ret = xpFonts;
            break;
        }

        return ret;
    }
}
