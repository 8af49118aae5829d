/*
 * Base stream for reading a single entry. It exposes the entry's FileEntry and a running byte
 * count that subclasses advance through addBytesRead.
 */
package app.io;

import java.io.IOException;
import java.io.InputStream;

public abstract class EntryInputStream extends InputStream {
    public final byte[] singleByte = new byte[1];
    public long bytesRead = 0;

    // -1 marks the end of the stream and is not counted
    public final void addBytesRead(long n) {
        if (n != -1) bytesRead += n;
    }

    public abstract FileEntry getEntry() throws IOException;

    @Override
    public final int read() throws IOException {
        // Routes through the array read into singleByte and masks to 0..255, so a data byte of
        // 0xFF is not confused with the -1 end marker.
        return read(singleByte, 0, 1) != -1 ? singleByte[0] & 0xFF : -1;
    }
}
