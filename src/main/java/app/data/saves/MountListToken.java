package app.data.saves;

import java.util.List;

// typeToken for mounts deserialization
public final class MountListToken extends com.google.gson.reflect.TypeToken<List<Mount>> {}
