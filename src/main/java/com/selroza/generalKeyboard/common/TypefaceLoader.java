/*
 * Loads a bold OpenType font from the app's assets, creating a new Typeface on each call.
 */
package com.selroza.generalKeyboard.common;

import android.content.Context;
import android.graphics.Typeface;

public class TypefaceLoader
{
    public static Typeface loadTypeface(Context context){
         return Typeface.createFromAsset(context.getAssets(), "font/UDC1.04_Bold.otf");
    }
}
