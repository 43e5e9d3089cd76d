/*
 * Part of the stand-in comic platform server: builds the macf file of a chapter in the
 * layout LoaderJsonForMacf reads (4-byte big-endian script length, the script macf.js
 * encrypted with Tools.cryptFile, then the resources at the ByteStart/ByteLength the
 * script gives). Pages are pictures it draws: static pages of one frame, and in a chapter
 * marked "animated" a second page whose frames move and fade, with a frame sound and a
 * background sound (short WAV tones).
 */
package standin;

import com.android.maqi.lib.utils.Tools;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MacfWriter {

    public static final int WIDTH = 480, HEIGHT = 640, ANIMATION_STEPS = 20;

    private final List<byte[]> resources = new ArrayList<byte[]>();
    private int offset;

    /** The whole file for a catalog chapter, its pictures in the comic's colour. */
    public static byte[] build(JsonObject chapter, Color color) throws IOException {
        return new MacfWriter().write(chapter, color);
    }

    private byte[] write(JsonObject chapter, Color color) throws IOException {
        String id = chapter.get("chapter_id").getAsString();
        int pages = chapter.get("pages").getAsInt();
        boolean animated = chapter.has("animated") && chapter.get("animated").getAsBoolean();
        // resources are placed after the script, whose length is only known at the end: lay them out relative, then shift
        JsonObject head = new JsonObject();
        JsonObject size = new JsonObject();
        size.addProperty("Width", WIDTH);
        size.addProperty("Heigth", HEIGHT);
        head.add("ScreenSize", size);
        head.addProperty("MainVersion", 1);
        head.addProperty("Name", chapter.get("chapter_name").getAsString());
        head.addProperty("Chapter", chapter.get("chapter_number").getAsString());
        JsonArray scenes = new JsonArray();
        for (int p = 0; p < pages; p++) {
            JsonObject scene = new JsonObject();
            scene.addProperty("Width", WIDTH);
            scene.addProperty("Height", HEIGHT);
            JsonArray frames = new JsonArray();
            if (animated && p == 1) {
                scene.addProperty("Length", ANIMATION_STEPS * 40);
                frames.add(frame(id + "_p" + p + "_bg.png", picture(WIDTH, HEIGHT, color, p, false), 0, 0, WIDTH, HEIGHT, 255, 0, 255, 0));
                JsonObject mover = frame(id + "_p" + p + "_mover.png", picture(120, 120, color.darker(), 0, true), 20, 260, 120, 120, 255, 320, 255, 1);
                JsonObject sound = new JsonObject();
                sound.addProperty("AudioPath", id + "_p" + p + "_hit.wav");
                putResource(sound, wav(660, 300));
                sound.addProperty("Stime", 400); // 40 ms a step: step 10
                mover.getAsJsonArray("Audios").add(sound);
                frames.add(mover);
                frames.add(frame(id + "_p" + p + "_fade.png", picture(160, 80, Color.WHITE, 1, true), 160, 60, 160, 80, 0, 0, 255, 2));
            } else {
                frames.add(frame(id + "_p" + p + ".png", picture(WIDTH, HEIGHT, shade(color, p), p, false), 0, 0, WIDTH, HEIGHT, 255, 0, 255, 0));
                frames.get(0).getAsJsonObject().getAsJsonArray("Animate").remove(1); // one step: a still page
            }
            scene.add("MFrame", frames);
            scenes.add(scene);
        }
        if (animated) {
            JsonObject sound = new JsonObject();
            sound.addProperty("FileName", id + "_bg.wav");
            sound.addProperty("IsLoop", true);
            putResource(sound, wav(440, 800));
            head.add("Sound", sound);
        }
        JsonObject script = new JsonObject();
        script.add("Fileheader", head);
        script.add("MSence", scenes);
        // shift every ByteStart past the length field and the script (its own length changes with the digits)
        byte[] json;
        int base = 0;
        while (true) {
            json = script.toString().getBytes("UTF-8");
            int needed = 4 + json.length;
            if (needed == base) {
                break;
            }
            shift(script, needed - base);
            base = needed;
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) (json.length >>> 24), (byte) (json.length >>> 16), (byte) (json.length >>> 8), (byte) json.length});
        out.write(Tools.cryptFile(json));
        for (byte[] r : resources) {
            out.write(r);
        }
        return out.toByteArray();
    }

    private JsonObject frame(String pic, byte[] data, int x, int y, int w, int h, int opacity, int dx, int endOpacity, int z) {
        JsonObject frame = new JsonObject();
        frame.addProperty("Name", pic);
        frame.addProperty("Pic", pic);
        frame.addProperty("FType", "pic");
        frame.addProperty("Width", w);
        frame.addProperty("Height", h);
        frame.addProperty("X", x);
        frame.addProperty("Y", y);
        frame.addProperty("Zindex", z);
        putResource(frame, data);
        JsonArray animate = new JsonArray();
        animate.add(step(0, x, y, w, h, opacity));
        animate.add(step(ANIMATION_STEPS, x + dx, y, w, h, endOpacity));
        frame.add("Animate", animate);
        frame.add("Audios", new JsonArray());
        return frame;
    }

    private static JsonObject step(int stime, int x, int y, int w, int h, int opacity) {
        JsonObject a = new JsonObject();
        a.addProperty("Stime", stime);
        a.addProperty("X", x);
        a.addProperty("Y", y);
        a.addProperty("W", w);
        a.addProperty("H", h);
        a.addProperty("Opacity", opacity);
        a.addProperty("A", opacity);
        return a;
    }

    private void putResource(JsonObject owner, byte[] data) {
        owner.addProperty("ByteStart", offset);
        owner.addProperty("ByteLength", data.length);
        resources.add(data);
        offset += data.length;
    }

    private static void shift(com.google.gson.JsonElement e, int by) {
        if (e.isJsonObject()) {
            JsonObject o = e.getAsJsonObject();
            if (o.has("ByteStart")) {
                o.addProperty("ByteStart", o.get("ByteStart").getAsInt() + by);
            }
            for (String key : o.keySet()) {
                shift(o.get(key), by);
            }
        } else if (e.isJsonArray()) {
            for (com.google.gson.JsonElement c : e.getAsJsonArray()) {
                shift(c, by);
            }
        }
    }

    static Color shade(Color c, int page) {
        float[] hsb = Color.RGBtoHSB(c.getRed(), c.getGreen(), c.getBlue(), null);
        return Color.getHSBColor((hsb[0] + page * 0.12f) % 1f, hsb[1], hsb[2]);
    }

    private static byte[] picture(int w, int h, Color color, int figure, boolean transparent) throws IOException {
        if (!transparent) {
            return PlatformServer.picture(w, h, color, figure);
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = img.createGraphics();
        g.setColor(color);
        if (figure == 0) {
            g.fillOval(0, 0, w, h);
        } else {
            g.fillRoundRect(0, 0, w, h, h / 2, h / 2);
        }
        g.dispose();
        return PlatformServer.encode(img, "png");
    }

    /** A mono 16-bit 8 kHz tone as a WAV file. */
    static byte[] wav(int hz, int millis) {
        int samples = 8000 * millis / 1000;
        byte[] out = new byte[44 + samples * 2];
        java.nio.ByteBuffer b = java.nio.ByteBuffer.wrap(out).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes()).putInt(36 + samples * 2).put("WAVEfmt ".getBytes()).putInt(16)
                .putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes()).putInt(samples * 2);
        for (int i = 0; i < samples; i++) {
            b.putShort((short) (8000 * Math.sin(2 * Math.PI * hz * i / 8000)));
        }
        return out;
    }
}
