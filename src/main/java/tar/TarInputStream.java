/*
 * Parses a tar stream block by block. getEntry first skips whatever is left of the previous entry,
 * then reads 512-byte headers. It folds GNU long-name ('L') and pax ('x') records into the name of
 * the entry that follows, and skips global pax headers ('g'). The fields remaining and padding are
 * the state that getEntry and read share, so read serves only the current entry's data and the
 * next getEntry resumes at a block boundary. The archive ends at a header whose first byte is
 * zero, or at a short header block, and getEntry then returns null.
 */
package tar;

import app.io.EntryInputStream;
import app.io.FileEntry;

import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

/**
 * Reads a tar archive (ustar, GNU long names, pax paths) entry by entry; read returns the data of
 * the entry getEntry last gave.
 */
public final class TarInputStream extends EntryInputStream {
    public final InputStream in;
    /** Data bytes of the current entry not read yet. */
    public long remaining = 0;
    /** Bytes after the current entry's data up to the next 512-byte block. */
    public long padding = 0;

    public TarInputStream(InputStream inputStream) {
        in = inputStream;
    }

    @Override
    public FileEntry getEntry() throws IOException {
        String longName = null;
        while (true) {
            // Skips the unread data and the block padding of the previous entry; on the first call
            // both are 0.
            skipFully(remaining + padding);
            remaining = padding = 0;
            byte[] header = new byte[512];
            // A zero block, or the end of the stream, ends the archive.
            if (!readFully(header) || header[0] == 0) {
                return null;
            }
            long size = parseOctal(header, 124, 12);
            remaining = size;
            // Data is stored in whole 512-byte blocks. A size of 1000 leaves 1000 % 512 = 488, so
            // there are 24 padding bytes; a size of 1024 gives (512 - 0) % 512 = 0.
            padding = (512 - size % 512) % 512;
            char type = (char) header[156];
            if (type == 'L' || type == 'x') {
                byte[] data = new byte[(int) size];
                int n = 0;
                while (n < data.length) {
                    // Reads through this.read, so remaining drops to 0 and the next loop iteration
                    // skips only the padding.
                    int r = read(data, n, data.length - n);
                    if (r == -1) throw new EOFException();
                    n += r;
                }
                String text = new String(data, StandardCharsets.UTF_8);
                if (type == 'L') {
                    longName = text.indexOf(0) >= 0 ? text.substring(0, text.indexOf(0)) : text;
                } else {
                    // pax records: "<length> <key>=<value>\n"
                    for (String record : text.split("\n")) {
                        int eq = record.indexOf(" path=");
                        if (eq >= 0) longName = record.substring(eq + 6);
                    }
                }
                continue;
            }
            if (type == 'g') {
                continue;
            }
            String name = cString(header, 0, 100);
            // POSIX ustar ("ustar\0") keeps a name prefix at 345.
            if (header[257] == 'u' && header[262] == 0 && header[345] != 0) {
                // Byte 262 is 0 only for the POSIX magic; the GNU magic has a space there, so GNU
                // headers never get the prefix joined.
                name = cString(header, 345, 155) + "/" + name;
            }
            final String entryName = longName != null ? longName : name;
            final boolean directory = type == '5' || entryName.endsWith("/");
            return new FileEntry() {
                @Override
                public String getName() {
                    return entryName;
                }

                @Override
                public boolean isDirectory() {
                    return directory;
                }
            };
        }
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        if (remaining <= 0) {
            return -1;
        }
        int n = in.read(b, off, (int) Math.min(len, remaining));
        if (n == -1) {
            throw new EOFException("Truncated tar entry");
        }
        remaining -= n;
        addBytesRead(n);
        return n;
    }

    @Override
    public void close() throws IOException {
        in.close();
    }

    /**
     * Returns false when the stream ends before a full block, which getEntry treats as the end of
     * the archive.
     */
    private boolean readFully(byte[] block) throws IOException {
        int n = 0;
        while (n < block.length) {
            int r = in.read(block, n, block.length - n);
            if (r == -1) {
                return false;
            }
            n += r;
        }
        return true;
    }

    private void skipFully(long count) throws IOException {
        byte[] buffer = new byte[8192];
        while (count > 0) {
            int r = in.read(buffer, 0, (int) Math.min(buffer.length, count));
            if (r == -1) {
                throw new EOFException("Truncated tar archive");
            }
            count -= r;
        }
    }

    private static String cString(byte[] header, int offset, int length) {
        int end = offset;
        while (end < offset + length && header[end] != 0) end++;
        return new String(header, offset, end - offset, StandardCharsets.UTF_8);
    }

    /**
     * Leading spaces are skipped, a NUL or a space after digits ends the field, and other bytes
     * are ignored; the octal text 1750 yields 1000.
     */
    private static long parseOctal(byte[] header, int offset, int length) {
        long result = 0;
        for (int i = offset; i < offset + length; i++) {
            byte c = header[i];
            if (c >= '0' && c <= '7') {
                result = result * 8 + (c - '0');
            } else if (c == 0 || (c == ' ' && result > 0)) {
                break;
            }
        }
        return result;
    }
}
