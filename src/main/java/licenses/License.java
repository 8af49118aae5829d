package licenses;

import java.util.List;

/**
 * A library the app ships with, and the licences it comes under.
 */
public final class License {
    public String name;
    public String description;
    public List<LicenseDetail> licenses;

    /** The library's first licence, or null when it lists none. */
    public LicenseDetail getLicense() {
        // A null list and an empty list both give null, so callers check only the result.
        return licenses == null || licenses.isEmpty() ? null : licenses.get(0);
    }
}
