/*
 * Copies font data into a new temp file in the app cache. Failure is reported as a null file or a
 * false result instead of an exception, so callers must check the return value of each step.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Temp files in the cache dir that fonts are copied into, since Typeface loads from a path.
 */
public final class FontFiles {

    public static File createTempFile(Context context) {
        try {
            // A null suffix gives the default .tmp ending. The name starts with "font" and gets a
            // unique part, so two calls do not return the same file.
            return File.createTempFile("font", null, context.getCacheDir());
        } catch (IOException e) {
            return null;
        }
    }

    public static boolean copyStreamToFile(File file, InputStream in) {
        // Opened with append set to false, so an existing file is overwritten from the start. The
        // output is closed both on success and on error, while the input stream is left for the
        // caller to close.
        try (FileOutputStream out = new FileOutputStream(file, false)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static boolean copyResourceToFile(File file, Resources resources, int id) {
        // The raw resource stream is closed here in either case, and an IOException while closing
        // also gives false.
        try (InputStream in = resources.openRawResource(id)) {
            return copyStreamToFile(file, in);
        } catch (IOException e) {
            return false;
        }
    }
}
