package app.data.saves;

import java.util.List;

// typeToken for mounts deserialization
public final class MountListToken extends c7.a_2<List<Mount>> {}
