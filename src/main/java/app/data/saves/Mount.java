/*
 * One drive mapping for a game box: a drive root string, a path and a numeric type. The int
 * constructor builds the default C:\ hard disk at /drive_c, the folder GameBox.createDirectories
 * creates. MountSerializer writes type, root and path, with null strings as explicit JSON null.
 * MountDeserializer reads them back into a fresh Mount.
 */
package app.data.saves;


import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

/**
 * One locical drive of the game
 */
public final class Mount {
    public String root;
    /**
     * For the default mount this is the folder name under the box directory, written with a
     * leading slash.
     */
    public String path;
    public int type;

    /**
     * Used by MountDeserializer, which then sets every field.
     */
    public Mount() {

    }

    public Mount(int v) {
        root = "C:\\";
        path = "/drive_c";
        type = Mount.TYPE_HARDDISK;
    }

    /**
     * getMainMount looks for this value.
     */
    public static final int TYPE_HARDDISK = 1;

    /**
     * Always writes all three keys, and nulls become JsonNull instead of being left out, which the
     * deserializer relies on.
     */
    public static final class MountSerializer implements JsonSerializer<Mount> {

        @Override
        public final JsonElement serialize(Mount mount, Type typeOfSrc, JsonSerializationContext context) {
            JsonObject obj = new JsonObject();
            // The stored number is the IntMapper.ordinal form of type, not the raw field value.
            obj.addProperty("type", IntMapper.ordinal(mount.type));
            String root = mount.root;
            JsonElement rootValue;
            if (root == null) {
                rootValue = JsonNull.INSTANCE;
            } else {
                rootValue = new JsonPrimitive(root);
            }
            if (rootValue == null) {
                rootValue = JsonNull.INSTANCE;
            }
            obj.add("root", rootValue);

            String path = mount.path;
            JsonElement pathValue;
            if (path == null) {
                pathValue = JsonNull.INSTANCE;
            } else {
                pathValue = new JsonPrimitive(path);
            }
            if (pathValue == null) {
                pathValue = JsonNull.INSTANCE;
            }
            obj.add("path", pathValue);
            return obj;
        }

    }

    /**
     * Expects the "type", "root" and "path" keys that MountSerializer always writes.
     */
    public static final class MountDeserializer implements JsonDeserializer<Mount> {

        @Override
        public final Mount deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) {
            JsonObject jsonObj = json.getAsJsonObject();
            Mount mount = new Mount();
            // The stored index selects from IntMapper.values(2), undoing the write's mapping.
            mount.type = IntMapper.values(2)[jsonObj.get("type").getAsInt()];
            JsonElement jsonRoot = jsonObj.get("root");
            // JSON null is checked explicitly because calling getAsString() on it would throw.
            mount.root = jsonRoot instanceof JsonNull ? null : jsonRoot.getAsString();
            JsonElement jsonPath = jsonObj.get("path");
            mount.path = jsonPath instanceof JsonNull ? null : jsonPath.getAsString();
            return mount;
        }

    }

    /**
     * Shows type through IntMapper.name, not as the raw number.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("Mount[type=");
        sb.append(IntMapper.name(type));
        sb.append(",root=");
        sb.append(root);
        sb.append(",path=");
        sb.append(path);
        sb.append("]");
        return sb.toString();
    }
}
