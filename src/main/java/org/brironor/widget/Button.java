/*
 * Button that, when inflated from XML, sets subpixel and linear text flags and loads a typeface
 * named by a custom attribute, falling back to a default font file.
 */
package org.brironor.widget;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.AttributeSet;

/**
 * Wrapper around {@link android.widget.Button} that supports fonts.
 * 
 * The font file is chosen by the typeface attribute in the
 * res-auto namespace of the XML layout.
 * 
 * @see android.widget.TextView
 * @see FontFactory#getTypeface(String)
 */
public class Button extends android.widget.Button {
    public static String namespace = "http://schemas.android.com/apk/res-auto";
    private static String typefaceAttr = "typeface";
    
    public Button(Context context) {
        super(context);
        applyTypeface(context, null);
    }
    
    public Button(Context context, AttributeSet attrs) { 
        super(context, attrs); 
        applyTypeface(context, attrs);
    } 
    public Button(Context context, AttributeSet attrs, int defStyle) { 
        super(context, attrs, defStyle); 
        applyTypeface(context, attrs);
    }    
    
    private void applyTypeface(Context context, AttributeSet attrs) {
        // The code-only constructor passes null attrs, so such buttons keep the platform font and
        // paint flags.
        if(attrs != null) {
            String fontFace = attrs.getAttributeValue(namespace, typefaceAttr);
            
            if(fontFace == null) {
                // Used when the layout gives no typeface attribute in the namespace above.
                fontFace = "ROBOTO-CONDENSED.TTF";
            }
            
            setPaintFlags(getPaintFlags() | Paint.SUBPIXEL_TEXT_FLAG | Paint.LINEAR_TEXT_FLAG);
                    
            FontFactory factory = FontFactory.getInstance(context);
            
            Typeface typeface = factory.getTypeface(fontFace);
            // When FontFactory returns null for the name, the inherited typeface is kept.
            if (typeface != null) {
                setTypeface(typeface);
            }
        }
    }
}
