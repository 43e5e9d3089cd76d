/*
 * Converts WebP image bytes into JPEG bytes by way of an Android Bitmap.
 */
package com.android.maqi.lib.utils;

import android.graphics.Bitmap;

import com.google.webp.libwebp;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.IntBuffer;

public class WebpToByte {

    // Decodes WebP data and re-encodes it as JPEG bytes.
    public byte[] webpToBitmap(byte[] bs) {
        int[] widthStream = {0};
        int[] heightStream = {0};
        byte[] srcByteArray = libwebp.WebPDecodeARGB(bs, bs.length,
                widthStream, heightStream);
        // ByteBuffer reads big-endian, so each ARGB byte quad becomes one 0xAARRGGBB color int,
        // the form Bitmap expects.
        int[] colors = new int[srcByteArray.length / 4];
        ByteBuffer byteBuf = ByteBuffer.wrap(srcByteArray);
        IntBuffer intBuf = byteBuf.asIntBuffer();
        intBuf.get(colors);
        // RGB_565 drops alpha before the JPEG step.
        Bitmap bitmap = Bitmap.createBitmap(colors, widthStream[0],
                heightStream[0], Bitmap.Config.RGB_565);
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        // Quality 50; output stays null if the stream calls throw.
        bitmap.compress(Bitmap.CompressFormat.JPEG, 50, bos);
        byte[] output = null;
        try {
            if (bos != null) {
                bos.flush();
                bos.close();
                output = bos.toByteArray();
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return output;
    }
}
