/*
 * Part of the stand-in comic platform server: writes cmh files in the layout the cmh reader
 * (com.android.zkyc.download.ReadFileData) reads: 6 version bytes (161, 160, 0, 0, 0, 0),
 * 30 reserved bytes, the script length (4 bytes) and script, the file count (2 bytes) and
 * 20-byte entries (name, quality, width, height, num, bodyPos, bodySize), each of the two
 * blocks encrypted with the cmmh factor; then the page bodies: JPEGs at one of the qualities
 * 40..100 whose header (up to and with the SOS segment) is stripped, as the reader rebuilds it.
 */
package standin;

import com.android.zkyc.utils.ByteUtil;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.IIOImage;
import javax.imageio.ImageIO;
import javax.imageio.ImageWriteParam;
import javax.imageio.ImageWriter;

public class CmhWriter {

    /** A cmh file of the given pages, each a picture in the colour, at a JPEG quality of 40..100 (step 5). */
    public static byte[] build(int pages, int width, int height, Color color, int quality) throws IOException {
        byte[][] bodies = new byte[pages][];
        for (int i = 0; i < pages; i++) {
            bodies[i] = strippedJpeg(PlatformServer.drawPicture(width, height, MacfWriter.shade(color, i), i), quality);
        }
        // script: version, offsets of the page records from byte 14 (3 bytes each, 0 ends), records
        int framnum = 3; // the page size, then two frames: the upper and the lower half
        int recordSize = (framnum - 1) * 19 + 21;
        int first = 14 + 3 * (pages + 1);
        byte[] script = new byte[first + pages * recordSize];
        script[0] = 1;
        for (int i = 0; i < pages; i++) {
            int p = first + i * recordSize;
            put(script, 14 + 3 * i, p, 3);
            script[p + 5] = (byte) framnum;
            put(script, p + 17, width, 2);
            put(script, p + 19, height, 2);
            int[][] frames = {{0, 0, width, height / 2}, {0, height / 2, width, height - height / 2}};
            for (int j = 1; j < framnum; j++) {
                for (int k = 0; k < 4; k++) {
                    put(script, p + j * 19 + 13 + 2 * k, frames[j - 1][k], 2);
                }
            }
        }
        byte[] head = new byte[6 + 30];
        head[0] = (byte) 161;
        head[1] = (byte) 160;
        byte[] block1 = new byte[4 + script.length];
        put(block1, 0, script.length, 4);
        System.arraycopy(script, 0, block1, 4, script.length);
        byte[] block2 = new byte[2 + 20 * pages];
        put(block2, 0, pages, 2);
        int pos = head.length + block1.length + block2.length;
        for (int i = 0; i < pages; i++) {
            int e = 2 + 20 * i;
            String name = i < 10 ? "k000" + i + "0" : i < 100 ? "k00" + i + "0" : "k0" + i + "0";
            System.arraycopy(name.getBytes("US-ASCII"), 0, block2, e, 6);
            block2[e + 6] = (byte) quality;
            put(block2, e + 7, width, 2);
            put(block2, e + 9, height, 2);
            block2[e + 11] = (byte) i;
            put(block2, e + 12, pos, 4);
            put(block2, e + 16, bodies[i].length, 4);
            pos += bodies[i].length;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(head);
        out.write(crypt(block1));
        out.write(crypt(block2));
        for (byte[] body : bodies) {
            out.write(body);
        }
        return out.toByteArray();
    }

    /** The JPEG of the picture at the quality, without its header up to and with the SOS segment. */
    static byte[] strippedJpeg(BufferedImage img, int quality) throws IOException {
        ImageWriter writer = ImageIO.getImageWritersByFormatName("jpeg").next();
        ImageWriteParam param = writer.getDefaultWriteParam();
        param.setCompressionMode(ImageWriteParam.MODE_EXPLICIT);
        param.setCompressionQuality(quality / 100f);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        writer.setOutput(ImageIO.createImageOutputStream(jpeg));
        writer.write(null, new IIOImage(img, null, null), param);
        writer.dispose();
        byte[] b = jpeg.toByteArray();
        int i = 2;
        while ((b[i + 1] & 0xff) != 0xDA) {
            i += 2 + ((b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff));
        }
        i += 2 + ((b[i + 2] & 0xff) << 8 | (b[i + 3] & 0xff));
        return java.util.Arrays.copyOfRange(b, i, b.length);
    }

    private static byte[] crypt(byte[] data) {
        for (int i = 0; i < data.length; i++) {
            data[i] ^= ByteUtil.CRYPT_FACTOR_CMMH[i % 128];
        }
        return data;
    }

    private static void put(byte[] b, int at, int value, int bytes) {
        for (int k = 0; k < bytes; k++) {
            b[at + k] = (byte) (value >>> (8 * k));
        }
    }
}
