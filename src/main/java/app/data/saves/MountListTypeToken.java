package app.data.saves;

import java.util.List;

// typeToken for mounts serialization
public final class MountListTypeToken extends c7.a_2<List<Mount>> {}
