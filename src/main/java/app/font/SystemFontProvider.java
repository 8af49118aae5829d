/*
 * Builds Typeface objects through the platform font API by grouping loaded Font objects into one
 * FontFamily and wrapping it with Typeface.CustomFallbackBuilder. The resource-list path and the
 * content-URI path both seed the family builder with the first font that loads and add later ones.
 * Each then asks pickBestFont for the font nearest the requested style, so the resulting typeface
 * uses that font's exact style, with styleDistance supplying the score. The stream and match entry
 * points always throw here.
 */
package app.font;

import android.content.ContentResolver;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Typeface;
import android.graphics.fonts.Font;
import android.graphics.fonts.FontFamily;
import android.graphics.fonts.FontStyle;
import android.os.ParcelFileDescriptor;

import app.fontprovider.FontUriSpec;
import app.fontres.FontResources;

import java.io.IOException;
import java.io.InputStream;

public final class SystemFontProvider extends FontProviderBase {

    @Override
    public Typeface createFromFontInfo(
            Context context, FontResources.FontFamilySpec familySpec, Resources resources, int style) {
        try {
            FontFamily.Builder builder = null;
            // A font whose resource fails to load is skipped, so the family holds only the entries
            // that loaded; if none did, the builder stays null and the method returns null.
            for (FontResources.FontFileSpec fontFile : familySpec.entries) {
                try {
                    android.graphics.fonts.Font font =
                            new android.graphics.fonts.Font.Builder(resources, fontFile.resourceId)
                                    .setWeight(fontFile.weight)
                                    .setSlant(fontFile.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                                    .setTtcIndex(fontFile.ttcIndex)
                                    .setFontVariationSettings(fontFile.variationSettings)
                                    .build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException e) {
                    // ignore a font load request
                }
            }

            if (builder == null) {
                return null;
            }

            FontFamily family = builder.build();
            FontStyle bestFontStyle = pickBestFont(family, style).getStyle();

            return new Typeface.CustomFallbackBuilder(family).setStyle(bestFontStyle).build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public Typeface createFromUris(
            Context context, FontUriSpec[] fontUris, int style) {
        ContentResolver resolver = context.getContentResolver();
        try {
            FontFamily.Builder builder = null;
            for (FontUriSpec fontUri : fontUris) {
                // Each URI is opened read-only through the content resolver, and the descriptor is
                // closed when the block ends; a null descriptor or an IOException skips that URI.
                try (ParcelFileDescriptor fd = resolver.openFileDescriptor(fontUri.uri, "r", null)) {
                    if (fd == null) continue;
                    android.graphics.fonts.Font font =
                            new android.graphics.fonts.Font.Builder(fd)
                                    .setWeight(fontUri.weight)
                                    .setSlant(fontUri.italic ? FontStyle.FONT_SLANT_ITALIC : FontStyle.FONT_SLANT_UPRIGHT)
                                    .setTtcIndex(fontUri.ttcIndex)
                                    .build();
                    if (builder == null) {
                        builder = new FontFamily.Builder(font);
                    } else {
                        builder.addFont(font);
                    }
                } catch (IOException e) {}
            }

            if (builder == null) {
                return null;
            }

            FontFamily family = builder.build();
            FontStyle bestFontStyle = pickBestFont(family, style).getStyle();

            return new Typeface.CustomFallbackBuilder(family).setStyle(bestFontStyle).build();
        } catch (Exception e) {
            return null;
        }
    }

    /**
     * Takes FontStyle weight BOLD or NORMAL and italic or upright slant from the style bits,
     * starts from the family's first font, and replaces it only on a strictly lower styleDistance,
     * so ties keep the earlier font. The families built above always hold at least one font, so
     * index 0 exists.
     */
    public static Font pickBestFont(FontFamily family, int style) {
        FontStyle targetStyle = new FontStyle((style & Typeface.BOLD) != 0 ? FontStyle.FONT_WEIGHT_BOLD : FontStyle.FONT_WEIGHT_NORMAL,
                                              (style & Typeface.ITALIC) != 0 ? FontStyle.FONT_SLANT_ITALIC
                                              : FontStyle.FONT_SLANT_UPRIGHT
        );

        Font bestFont = family.getFont(0);
        int bestScore = styleDistance(targetStyle, bestFont.getStyle());
        for (int i = 1; i != family.getSize(); ++i) {
            Font candidate = family.getFont(i);
            int newScore = styleDistance(targetStyle, candidate.getStyle());
            if (newScore < bestScore) {
                bestFont = candidate;
                bestScore = newScore;
            }
        }
        return bestFont;
    }

    // distance is defined as: weight distance + italic penalty * 2
    // weight distance: difference of weight in increments of 100, ranges 0 to 9
    // italic penalty: different italic 1, ranges  0 to 1
    public static int styleDistance(FontStyle x, FontStyle y) {
        // Integer division drops gaps under 100, so weights 400 and 450 give 0. Against a bold
        // italic target, a 400 upright font scores 3 + 2 = 5, a 700 upright font scores 2, and a
        // 400 italic font scores 3.
        final int weightDistance = Math.abs(x.getWeight() - y.getWeight()) / 100;
        final int italicDistance = x.getSlant() == y.getSlant() ? 0 : 2;
        return weightDistance + italicDistance;
    }


    @Override
    public Typeface createFromStream(Context context, InputStream inputStream) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }

    @Override
    public Typeface createFromResource(
            Context context, Resources resources, int id, String path, int style) {
        try {
            // Loads the single resource as its own family and keeps that font's own style, so the
            // style and path arguments do not change the result; any exception gives null.
            android.graphics.fonts.Font font = new Font.Builder(resources, id).build();
            FontFamily family = new FontFamily.Builder(font).build();
            return new Typeface.CustomFallbackBuilder(family)
                    .setStyle(font.getStyle())
                    .build();
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    public FontUriSpec matchFontFile(int style, FontUriSpec[] uris) {
        throw new RuntimeException("Do not use this function in API 29 or later.");
    }
}
