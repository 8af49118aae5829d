package app.data.files;

import android.graphics.Bitmap;

import java.io.File;
import java.util.Date;

/**
 * One save slot: its folder, and the name, date and picture read from its SAVE.DAT.
 */
public final class FileEntry {
    /**
     * The picture size in pixels. parse needs at least 224 * 133 = 29792 bytes, or the loop
     * indexes past the array.
     */
    public static final int IMAGE_WIDTH = 224;
    public static final int IMAGE_HEIGHT = 133;

    public final File file;
    public String saveName;
    public Date saveDate;
    public Bitmap data;
    public boolean hasError;

    public FileEntry(File file) {
        this.file = file;
    }

    /**
     * Turns the slot's 224 x 133 picture (one palette index a pixel) into a bitmap. The palette
     * lives in the game's own data files, so each index is shown as a grey level.
     */
    public static Bitmap parse(byte[] bytes) {
        int[] pixels = new int[IMAGE_WIDTH * IMAGE_HEIGHT];
        for (int i = 0; i < pixels.length; i++) {
            // & 0xFF maps the signed byte to 0..255, e.g. byte -1 gives 255.
            int level = bytes[i] & 0xFF;
            // Fully opaque, with the same level in red, green and blue.
            pixels[i] = 0xFF000000 | (level << 16) | (level << 8) | level;
        }
        return Bitmap.createBitmap(pixels, IMAGE_WIDTH, IMAGE_HEIGHT, Bitmap.Config.ARGB_8888);
    }
}
