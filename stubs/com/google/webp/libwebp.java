/*
 * Stand-in for the libwebp JNI binding: decodes WebP data through the platform's
 * BitmapFactory and hands back ARGB bytes (4 per pixel, big-endian ints).
 */
package com.google.webp;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.nio.ByteBuffer;

public class libwebp {

    public static byte[] WebPDecodeARGB(byte[] data, long data_size, int[] width, int[] height) {
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, (int) data_size);
        if (bitmap == null) {
            return new byte[0];
        }
        width[0] = bitmap.getWidth();
        height[0] = bitmap.getHeight();
        int[] pixels = new int[width[0] * height[0]];
        bitmap.getPixels(pixels, 0, width[0], 0, 0, width[0], height[0]);
        ByteBuffer buf = ByteBuffer.allocate(pixels.length * 4);
        buf.asIntBuffer().put(pixels);
        return buf.array();
    }
}
