/*
 * Turns font sources into Typeface objects and picks the font entry whose weight and italic flag
 * best match a requested style. Stream and resource inputs are first copied into a temporary file
 * made through FontFiles and loaded with Typeface.createFromFile. The matching logic is generic:
 * findBestMatch scores any item through a StyleAccessor, and matchFontFile applies it to
 * FontUriSpec entries.
 */
package app.font;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;

import app.fontprovider.FontUriSpec;
import app.fontres.FontResources;

import java.io.File;
import java.io.InputStream;
import java.util.concurrent.ConcurrentHashMap;

public class FontProviderBase {

    public FontProviderBase() {
        new ConcurrentHashMap<>();
    }

    public Typeface createFromFontInfo(Context context, FontResources.FontFamilySpec family, Resources resources, int style) {
        throw null;
    }

    public Typeface createFromUris(Context context, FontUriSpec[] uris, int style) {
        throw null;
    }

    /**
     * Returns null when no temporary file can be made, when the copy reports failure, or when
     * loading throws a RuntimeException; the finally block removes the temporary file on every one
     * of these paths.
     */
    public Typeface createFromStream(Context context, InputStream inputStream) {
        File tempFile = FontFiles.createTempFile(context);
        if (tempFile == null) {
            return null;
        }
        try {
            if (FontFiles.copyStreamToFile(tempFile, inputStream)) {
                return Typeface.createFromFile(tempFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tempFile.delete();
        }
    }

    public Typeface createFromResource(
            Context context, Resources resources, int id, String path, int style) {
        File tmpFile = FontFiles.createTempFile(context);
        if (tmpFile == null) {
            return null;
        }
        try {
            if (FontFiles.copyResourceToFile(tmpFile, resources, id)) {
                return Typeface.createFromFile(tmpFile.getPath());
            }
            return null;
        } catch (RuntimeException e) {
            return null;
        } finally {
            tmpFile.delete();
        }
    }

    public FontUriSpec matchFontFile(int style, FontUriSpec[] uris) {
        return findBestMatch(uris, style, new FontUriStyleAccessor());
    }

    public interface StyleAccessor<T> {
        int getWeight(T o);
        boolean isItalic(T o);
    }

    /**
     * Maps the style bits to a target weight of 400 or 700 and scores each item as twice the
     * weight gap plus 1 for an italic mismatch, keeping the lowest. For BOLD|ITALIC, a 400 upright
     * entry scores 601 and a 700 upright one scores 1. The strict comparison keeps the earlier
     * item on ties, and an empty array gives null.
     */
    public static <T> T findBestMatch(T[] items, int style, StyleAccessor<T> accessor) {
        final int weight = (style & Typeface.BOLD) == 0 ? 400 : 700;
        final boolean isItalic = (style & Typeface.ITALIC) != 0;

        T best = null;
        int bestScore = Integer.MAX_VALUE;
        for (T v : items) {
            final int score =
                    Math.abs(accessor.getWeight(v) - weight) * 2 + (accessor.isItalic(v) == isItalic ? 0 : 1);
            if (best == null || bestScore > score) {
                best = v;
                bestScore = score;
            }
        }
        return best;
    }
}
