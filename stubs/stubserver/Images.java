// Stand-in server for the app's backend: plain placeholder images for GET /img/<name>.png
// (optional ?w=&h=, default 160x160): one solid colour, picked from the name, so different
// pictures are told apart. The PNG is written here (zlib via java.util.zip), no art involved.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Images {

    private static final Pattern NAME = Pattern.compile("[A-Za-z0-9_.-]{1,80}");
    private static final int DEFAULT_SIZE = 160;
    private static final int MAX_SIZE = 1024;
    /** Distinct mid-tone colours that keep white or black text readable. */
    private static final int[] PALETTE = {
            0xE57373, 0xF06292, 0xBA68C8, 0x9575CD, 0x7986CB, 0x64B5F6,
            0x4FC3F7, 0x4DD0E1, 0x4DB6AC, 0x81C784, 0xAED581, 0xFFB74D,
    };

    private final Map<String, byte[]> mCache = new ConcurrentHashMap<>();

    /** The PNG for a name, or null for a name that is not a plain word. */
    public byte[] png(String name, int width, int height) {
        if (!NAME.matcher(name).matches()) {
            return null;
        }
        int w = clamp(width);
        int h = clamp(height);
        String key = name + "@" + w + "x" + h;
        byte[] png = mCache.get(key);
        if (png == null) {
            png = solidPng(w, h, PALETTE[Math.floorMod(name.hashCode(), PALETTE.length)]);
            mCache.put(key, png);
        }
        return png;
    }

    private static int clamp(int size) {
        return size <= 0 ? DEFAULT_SIZE : Math.min(size, MAX_SIZE);
    }

    static byte[] solidPng(int width, int height, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            try (DeflaterOutputStream zip = new DeflaterOutputStream(raw)) {
                byte[] row = new byte[1 + width * 3];
                for (int x = 0; x < width; x++) {
                    row[1 + x * 3] = (byte) (rgb >> 16);
                    row[2 + x * 3] = (byte) (rgb >> 8);
                    row[3 + x * 3] = (byte) rgb;
                }
                for (int y = 0; y < height; y++) {
                    zip.write(row);
                }
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            DataOutputStream data = new DataOutputStream(out);
            data.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
            ByteArrayOutputStream header = new ByteArrayOutputStream();
            DataOutputStream ihdr = new DataOutputStream(header);
            ihdr.writeInt(width);
            ihdr.writeInt(height);
            ihdr.writeByte(8);  // bits per sample
            ihdr.writeByte(2);  // truecolour
            ihdr.writeByte(0);  // deflate
            ihdr.writeByte(0);  // adaptive filtering
            ihdr.writeByte(0);  // no interlace
            chunk(data, "IHDR", header.toByteArray());
            chunk(data, "IDAT", raw.toByteArray());
            chunk(data, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(DataOutputStream out, String type, byte[] body) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        out.writeInt(body.length);
        out.write(name);
        out.write(body);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(body);
        out.writeInt((int) crc.getValue());
    }
}
