/*
 * Adapts java.util.zip.ZipInputStream to EntryInputStream: getEntry moves to the next zip entry
 * and wraps its name and directory flag, and read returns that entry's bytes and reports each
 * count to addBytesRead.
 */
package zip;

import app.io.EntryInputStream;
import app.io.FileEntry;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Reads a zip archive entry by entry; read returns the data of the entry getEntry last gave.
 */
public final class ZipArchiveInputStream extends EntryInputStream {
    public final ZipInputStream zip;

    public ZipArchiveInputStream(InputStream inputStream) {
        zip = new ZipInputStream(inputStream);
    }

    @Override
    public FileEntry getEntry() throws IOException {
        // getNextEntry first skips any unread data of the previous entry and returns null after
        // the last one.
        final ZipEntry entry = zip.getNextEntry();
        if (entry == null) {
            return null;
        }
        return new FileEntry() {
            @Override
            public String getName() {
                return entry.getName();
            }

            @Override
            public boolean isDirectory() {
                return entry.isDirectory();
            }
        };
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        int n = zip.read(b, off, len);
        addBytesRead(n);
        return n;
    }

    @Override
    public void close() throws IOException {
        // Closing the zip stream also closes the stream passed in.
        zip.close();
    }
}
