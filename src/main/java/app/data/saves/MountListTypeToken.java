package app.data.saves;

import java.util.List;

// typeToken for mounts serialization
public final class MountListTypeToken extends com.google.gson.reflect.TypeToken<List<Mount>> {}
