/*
 * Declares image-blur routines implemented in the native library JNI_ImageBlur, which is loaded
 * once when the class is first used.
 */
package com.BellaDor.ExamHelper.common;

import android.graphics.Bitmap;

public class ImageBlur {
    public static native void blurIntArray(int[] pixels, int width, int height, int radius);

    public static native void blurBitMap(Bitmap bitmap, int radius);

    static {
        System.loadLibrary("JNI_ImageBlur");
    }
}
