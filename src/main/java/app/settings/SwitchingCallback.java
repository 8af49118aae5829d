/*
 * Callback whose int kind selects the behavior of apply and parse; onBindEditText and
 * getDeviceType ignore kind. In apply, kind 2 queries the distinct transport contexts that have
 * events and passes the cursor to a kind 3 instance. Kind 3 turns each row into a
 * TransportContext, and any other kind advances the cursor. In parse, kind 6 reads a report file
 * object and any other kind reads a binary image object. GameSettingsFragment uses kind 0 for the
 * fps field.
 */
package app.settings;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Build;
import android.util.Base64;
import android.util.JsonReader;

import androidx.preference.EditTextPreference;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import encoders.JsonEncoder;

import com.google.android.datatransport.Encoding;

import model.BinaryImage;
import model.ReportFile;

import platform.LibraryVersions;

import com.google.android.datatransport.runtime.util.PriorityMapping;

import report.JsonTransform;

import store.SqliteEventStore;

import com.google.android.datatransport.runtime.TransportContext;

public final class SwitchingCallback implements
    LibraryVersions.ValueExtractor, SqliteEventStore.Function, JsonTransform.ObjectParser, EditTextPreference.OnBindEditTextListener {
    /**
     * Fixed at construction; the creator must pick the kind that matches the method the caller
     * will invoke.
     */
    public final int kind;

    public SwitchingCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public Object apply(Object input) {
        switch (this.kind) {
            case 2: {
                SQLiteDatabase db = (SQLiteDatabase) input;
                Encoding encoding = SqliteEventStore.ENCODING;
                // The join keeps only contexts referenced by at least one event, and distinct
                // collapses the duplicates that several events would produce. The column order
                // _id, backend_name, priority, extras matches the indices read by kind 3.
                return (List) SqliteEventStore.withCursor(db.rawQuery("SELECT distinct t._id, t.backend_name, t.priority, t.extras FROM transport_contexts AS t, events AS e WHERE e.context_id = t._id", new String[0]), new SwitchingCallback(3));
            }
            case 3: {
                Cursor cursor = (Cursor) input;
                Encoding encoding = SqliteEventStore.ENCODING;
                ArrayList<TransportContext> backendContexts = new ArrayList<>();
                while (cursor.moveToNext()) {
                    TransportContext.Builder b = TransportContext.builder();
                    // Column 0 (_id) is not read; indices 1 to 3 follow the SELECT order.
                    b.setBackendName(cursor.getString(1));
                    b.setPriority(PriorityMapping.valueOf(cursor.getInt(2)));
                    String string = cursor.getString(3);
                    // Extras are stored as Base64 text and decoded back to bytes; a null column
                    // stays null.
                    b.setExtras(string == null ? null : Base64.decode(string, Base64.DEFAULT));
                    backendContexts.add(b.build());
                }
                return backendContexts;
            }
            default: {
                // Returns a Boolean telling whether the cursor moved to another row.
                return ((Cursor) input).moveToNext();
            }
        }
    }

    @Override
    public void onBindEditText(android.widget.EditText editText) {
        // Kind 0: the fps_limit_value field is parsed as an integer, so it takes digits only.
        editText.setInputType(android.text.InputType.TYPE_CLASS_NUMBER);
    }

    @Override
    public String getDeviceType(Context context) {
        // Tests features in a fixed order: tv, watch, automotive, then embedded on API 26 and
        // later. The first match wins, and no match returns "".
        String deviceType = "";
        if (context.getPackageManager().hasSystemFeature("android.hardware.type.television")) {
            deviceType = "tv";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.watch")) {
            deviceType = "watch";
        } else if (context.getPackageManager().hasSystemFeature("android.hardware.type.automotive")) {
            deviceType = "auto";
        } else if (Build.VERSION.SDK_INT >= 26 && context.getPackageManager().hasSystemFeature("android.hardware.type.embedded")) {
            deviceType = "embedded";
        }
        return deviceType;
    }

    @Override
    public Object parse(JsonReader reader) throws IOException {
        switch (this.kind) {
            case 6: {
                JsonEncoder logger = JsonTransform.ENCODER;
                String fileName = null;
                byte[] contents = null;

                reader.beginObject();
                while (reader.hasNext()) {
                    String nextName = reader.nextName();
                    // getClass() throws NullPointerException on a null name before the string
                    // switch runs.
                    nextName.getClass();
                    switch (nextName) {
                        case "filename": {
                            String nextString = reader.nextString();
                            if (nextString == null) {
                                throw new NullPointerException("Null filename");
                            }
                            fileName = nextString;
                            break;
                        }
                        case "contents": {
                            // Flag 2 is Base64.NO_WRAP.
                            contents = Base64.decode(reader.nextString(), 2);
                            if (contents == null) {
                                throw new NullPointerException("Null contents");
                            }
                            break;
                        }
                        default: {
                            // Unknown properties are skipped, so extra fields do not break
                            // parsing.
                            reader.skipValue();
                            break;
                        }
                    }
                }

                reader.endObject();
                // Collects the names of every missing required field. For example, if both are
                // absent, the message is "Missing required properties: filename contents".
                String missing = "";
                if (fileName == null) {
                    missing = " filename";
                }
                if (contents == null) {
                    missing = missing.concat(" contents");
                }
                if (!missing.isEmpty()) {
                    throw new IllegalStateException("Missing required properties:".concat(missing));
                }
                
                ReportFile app = new ReportFile(fileName, contents);
                return app;
            }
            default: {
                JsonEncoder logger = JsonTransform.ENCODER;

                // Builder fields are assigned as each key is met, so properties may arrive in any
                // order.
                BinaryImage.Builder bsl = new BinaryImage.Builder();
                reader.beginObject();
                while (reader.hasNext()) {
                    String nextName = reader.nextName();

                    nextName.getClass();
                    switch (nextName) {
                        case "size":
                            bsl.size = reader.nextLong();
                            break;
                        case "name": {
                            String nextString = reader.nextString();
                            if (nextString == null) {
                                throw new NullPointerException("Null name");
                            }
                            bsl.name = nextString;
                            break;
                        }
                        case "uuid":
                            byte[] decoded = Base64.decode(reader.nextString(), 2);
                            // The uuid arrives as Base64 and is kept as the UTF-8 text of the
                            // decoded bytes.
                            bsl.uuid = new String(decoded, StandardCharsets.UTF_8);
                            break;
                        case "baseAddress":
                            // baseAddress, like size, is read as a JSON long.
                            bsl.baseAddress = reader.nextLong();
                            break;
                        default:
                            reader.skipValue();
                            break;
                    }
                }

                reader.endObject();
                BinaryImage app2 = bsl.build();
                return app2;
            }
        }
    }
}
