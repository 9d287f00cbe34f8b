/*
 * Holds a font's display name and asset path, loading the Typeface from the app's assets on first
 * request and caching it for later calls.
 */
package com.renbevo.bubble;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

public class FontInfo {
    public String fontName = "";
    private Typeface typeface = null;
    private String assetPath = "";

    public Typeface getTypeface(Context context) {
        Typeface ret = null;
        try {
            if (typeface == null) {
                typeface = Typeface.createFromAsset(context.getAssets(), assetPath);
            }
            ret = typeface;
        } catch (Exception e) {
            // Any load error, such as a missing asset, ends up here and leaves ret null.
            Log.e("Error:FontInfo", "" + e.toString());

        }

        // After a failed load, the cache holds Typeface.DEFAULT, so later calls return it without
        // retrying the asset; this call still returns null.
        if (ret == null) {
            typeface = Typeface.DEFAULT;
        }

        return ret;
    }

    public FontInfo(String name) {
        this.fontName = name;
    }

    public FontInfo(String name, String asset) {
        this.fontName = name;
        this.assetPath = asset;
    }

    public FontInfo(String name, String asset, String boldAsset, String italicAsset, String boldItalicAsset) {
        this.fontName = name;
        this.assetPath = asset;

    }
}
