/*
 * Loads typefaces by file name from the app's "font/" asset folder and caches them in one shared
 * instance. The context passed on the first getInstance call is kept; contexts passed later are
 * ignored.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import java.util.HashMap;

public final class FontFactory
{
    private static FontFactory instance;
    private Context context;
    private HashMap<String, Typeface> typefaceCache = new HashMap<String, Typeface>();
 
    private FontFactory(Context context)
    {
        this.context = context;
    }
    
    public static FontFactory getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new FontFactory(context);
        }
     
        return instance;
    }
    
    public final Typeface getTypeface(String name)
    {
        Typeface typeface = typefaceCache.get(name);
     
        if (typeface == null)
        {
            try
            {
                // On failure the error is logged and null is returned without caching, so the same
                // name is tried again on the next call.
                typeface = Typeface.createFromAsset(context.getResources().getAssets(), "font/" + name);
                typefaceCache.put(name, typeface);
            }
            catch (Exception e)
            {
                Log.e("FontFactory", "Could not get typeface: " + e.getMessage() + " with name: " + name);
                return null;
            }
        }
     
        return typeface;
    }
}
