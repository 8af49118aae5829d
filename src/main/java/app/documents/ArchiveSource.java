/*
 * Wraps a single document URI. Name, type and size each come from a separate content-resolver
 * query, and listing children is not supported.
 */
package app.documents;

import android.content.Context;
import android.net.Uri;
import android.provider.DocumentsContract.Document;

public final class ArchiveSource extends ActivityResult {

    public final Context context;
    public final Uri uri;

    public ArchiveSource(Context context, Uri uri) {
        this.context = context;
        this.uri = uri;
    }

    @Override
    public final String getName() {
        return DocumentFileUtils.queryColumn(context, uri, "_display_name");
    }

    @Override
    public final boolean isDirectory() {
        String mimeType = DocumentFileUtils.queryColumn(context, uri, "mime_type");
        // When the query fails, the mime type is null and the result is false, because equals is
        // called on the constant.
        return Document.MIME_TYPE_DIR.equals(mimeType);
    }

    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final long getLength() {
        // Returns 0 when the size is unavailable or the query fails.
        return DocumentFileUtils.getFileSize(context, uri);
    }

    @Override
    public final ActivityResult[] listFiles() {
        throw new UnsupportedOperationException();
    }
}
