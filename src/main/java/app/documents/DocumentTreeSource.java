/*
 * Treats a document URI reached through a tree grant as a browsable node. Name, directory flag and
 * size come from single-column queries. listFiles asks the children URI for document IDs and wraps
 * each child as another DocumentTreeSource, so callers can walk the tree recursively.
 */
package app.documents;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.DocumentsContract.Document;
import android.util.Log;

import java.util.ArrayList;

public final class DocumentTreeSource extends ActivityResult {

    public final Context context;
    public final Uri uri;

    public DocumentTreeSource(Context context, Uri uri) {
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
        return Document.MIME_TYPE_DIR.equals(mimeType);
    }
    
    @Override
    public final Uri getUri() {
        return uri;
    }

    @Override
    public final long getLength() {
        return DocumentFileUtils.getFileSize(context, uri);
    }

    @Override
    public final ActivityResult[] listFiles() {
        ContentResolver resolver = context.getContentResolver();
        // This node's document ID, combined with the tree URI, addresses its children.
        String documentId = DocumentsContract.getDocumentId(uri);
        Uri childrenUri = DocumentsContract.buildChildDocumentsUriUsingTree(uri, documentId);
        ArrayList<Uri> results = new ArrayList<>();
        
        Cursor c = null;
        try {
            // Only document IDs are fetched, and each child URI is then built under the original
            // tree URI.
            c = resolver.query(childrenUri, new String[]{
                DocumentsContract.Document.COLUMN_DOCUMENT_ID
            }, null, null, null);
            while (c.moveToNext()) {
                String id = c.getString(0);
                Uri documentUri = DocumentsContract.buildDocumentUriUsingTree(uri, id);
                results.add(documentUri);
            }
        } catch (Exception e) {
            Log.w("DocumentFile", "Failed query: " + e);
        } finally {
            closeQuietly(c);
        }
        
        // URIs are collected first and wrapped afterwards, so the array length equals the number
        // of rows read.
        ActivityResult[] files = new ActivityResult[results.size()];
        for (int i = 0; i < files.length; i++) {
            files[i] = new DocumentTreeSource(context, results.get(i));
        }
        return files;
    }
    
    /**
     * Closes a non-null cursor, rethrowing runtime exceptions and ignoring any others.
     */
    public static void closeQuietly(Cursor cursor) {
        if (cursor != null) {
            try {
                cursor.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }
}
