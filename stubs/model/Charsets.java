package model;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * Stands in for the crash reporter's report model's charset constants.
 */
public final class Charsets {
    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private Charsets() {
    }
}
