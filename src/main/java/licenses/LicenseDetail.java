package licenses;

/**
 * A licence: its name and, when it has one, the address of its text.
 */
public final class LicenseDetail {
    public String name;
    /**
     * Null when the JSON entry has no url; Gson leaves absent fields unset.
     */
    public String url;
}
