package encoders;

import com.google.firebase.encoders.DataEncoder;
import com.google.firebase.encoders.json.JsonDataEncoderBuilder;

/**
 * Stands in for the crash reporter's report JSON encoder, built on the served JSON data encoder.
 */
public final class JsonEncoder {
    public final DataEncoder encoder = new JsonDataEncoderBuilder().ignoreNullValues(true).build();
}
