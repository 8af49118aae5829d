package report;

import android.util.JsonReader;

import java.io.IOException;

import encoders.JsonEncoder;

/**
 * Stands in for the crash reporter's report JSON transform: its encoder and the parsers that read
 * report parts back from JSON.
 */
public final class JsonTransform {
    public static final JsonEncoder ENCODER = new JsonEncoder();

    private JsonTransform() {
    }

    public interface ObjectParser {
        Object parse(JsonReader reader) throws IOException;
    }
}
