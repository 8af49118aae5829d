/*
 * Abstract file-like view of a document: its name, directory flag, URI, size and children.
 */
package app.documents;

import android.net.Uri;

public abstract class ActivityResult {

    public abstract String getName();
    public abstract boolean isDirectory();
    public abstract Uri getUri();
    public abstract long getLength();
    public abstract ActivityResult[] listFiles();
}
