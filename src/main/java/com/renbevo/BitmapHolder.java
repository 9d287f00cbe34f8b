/*
 * Holds one bitmap in a public static field that any class can set and read.
 */
package com.renbevo;

import android.graphics.Bitmap;

public class BitmapHolder {
    public static Bitmap bitmap;
}
